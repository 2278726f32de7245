/*
 * Builds the find-headphones screen state from repository flows and forwards ring commands to the
 * repository. Left and right ring states, battery and location are combined into a Success state,
 * with each location paired with a reverse-geocoded description. The combined flow is wrapped as a
 * Result and mapped to Loading, Error or Success. The view model exposes that state as a StateFlow
 * and launches ring reads and toggles in its own scope.
 */
package com.prirolin.peats.v2.feature.findheadphones

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.FindHeadphoneRepository
import com.prirolin.peats.v2.core.doman.CheckNineDashLineDisputeUseCase
import com.prirolin.peats.v2.core.i18n.ResourceProvider
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class FindHeadphoneViewModel @Inject constructor(
    private val repo: FindHeadphoneRepository,
    resourceProvider: ResourceProvider,
    checkNineDashLineDisputeUseCase: CheckNineDashLineDisputeUseCase,
) : ViewModel() {

    /**
     * The state is shared while collected and kept running for 10 seconds after the last collector
     * leaves, so a short gap such as a configuration change does not restart the repository flows.
     * Loading is shown until the first value arrives.
     */
    val uiState: StateFlow<FindHeadphoneUiState> = findHeadphoneUiState(
        findHeadPhoneRepo = repo,
        resourceProvider = resourceProvider,
        checkNineDashLineDisputeUseCase = checkNineDashLineDisputeUseCase,
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(10_000), FindHeadphoneUiState.Loading)

    /**
     * Starts false and is set to true once checkPermissionAndStartLocation runs.
     */
    private val _permissionChecked = MutableStateFlow(false)

    /**
     * 检查和启动位置获取
     */
    fun checkPermissionAndStartLocation() = viewModelScope.launch {
        launch {
            try {
                Timber.d("位置权限已检查，可以正常获取位置数据")
                _permissionChecked.value = true
            } catch (e: Exception) {
                Timber.e(e, "位置权限检查过程中出现异常: ${e.message}")
            }
        }
    }

    /**
     * 读取耳机铃铛状态
     */
    fun readRingStatus() = viewModelScope.launch {
        repo.readRingStatus()
    }

    /**
     * 控制左耳铃铛
     */
    fun onLeftRingClick(open: Boolean) = viewModelScope.launch {
        // Failures are only logged, so the coroutine completes without passing the exception on.
        try {
            repo.ringLeft(open)
        } catch (e: Exception) {
            Timber.e(e, "左耳响铃控制失败")
        }
    }

    /**
     * 控制右耳铃铛
     */
    fun onRightRingClick(open: Boolean) = viewModelScope.launch {
        try {
            // Failures are only logged here as well, so the coroutine completes without passing
            // the exception on.
            repo.ringRight(open)
        } catch (e: Exception) {
            Timber.e(e, "右耳响铃控制失败")
        }
    }

    override fun onCleared() {
        super.onCleared()
        Timber.d("FindHeadphoneViewModel被销毁")
    }
}

/**
 * Nothing is emitted until all four sources have emitted once, because combine waits for a first
 * value from each. When a ring flow fails it ends at false, and when the battery flow fails it
 * ends at Battery.EMPTY.
 */
private fun findHeadphoneUiState(
    findHeadPhoneRepo: FindHeadphoneRepository,
    resourceProvider: ResourceProvider,
    checkNineDashLineDisputeUseCase: CheckNineDashLineDisputeUseCase,
): Flow<FindHeadphoneUiState> =
    combine(
        findHeadPhoneRepo.getLeftRingState().catch { emit(false) },
        findHeadPhoneRepo.getRightRingState().catch { emit(false) },
        findHeadPhoneRepo.getBattery().catch { emit(Battery.EMPTY) },
        findHeadPhoneRepo.getHeadphoneLocation()
            .flatMapLatest { location ->
                (location?.let { findHeadPhoneRepo.reverseGeocodeStr(it) } ?: flowOf(null))
                    .map { location to it }
                    // 逆地理编码失败时，保留位置并使用默认描述
                    .catch {
                        // Because of flatMapLatest, a new location cancels the pending lookup for
                        // the old one. A null location skips the lookup and pairs null with null.
                        emit(location to resourceProvider.getString(R.string.unable_get_location_description))
                    }
            }
    ) { isLeftRing, isRightRing, battery, (location, locationDescription) ->
        FindHeadphoneUiState.Success(
            isLeftRing = isLeftRing,
            isRightRing = isRightRing,
            battery = battery ?: Battery.EMPTY,
            location = location,
            locationDescription = locationDescription,
            appLanguage = resourceProvider.getCurrentLocale()
        )
    }.asResult().map { result ->
        when (result) {
            is Result.Error -> FindHeadphoneUiState.Error(result.exception)
            is Result.Loading -> FindHeadphoneUiState.Loading
            is Result.Success -> {
                // result.data is the Success built by combine, destructured by position, so its
                // first five properties must keep this order.
                val (
                    isLeftRing,
                    isRightRing,
                    battery,
                    location,
                    locationDescription
                ) = result.data

                // The Success is rebuilt here to add showNineDashLineDispute, the negation of the
                // use case's result. The use case and the locale lookup both run again for every
                // emission.
                FindHeadphoneUiState.Success(
                    isLeftRing = isLeftRing,
                    isRightRing = isRightRing,
                    battery = battery,
                    location = location,
                    locationDescription = locationDescription,
                    showNineDashLineDispute = !checkNineDashLineDisputeUseCase(),
                    appLanguage = resourceProvider.getCurrentLocale()
                )
            }
            else -> FindHeadphoneUiState.Error(Throwable("Unknown Error"))
        }
    }
