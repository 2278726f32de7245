/*
 * Backs an equalizer detail screen: init loads one EQ group by id into both eqDetail and uiState,
 * and the like, unlike, collect and uncollect calls then patch the cached group from each server
 * response. connectedDevice mirrors the repository's device flow. applyEq passes an Equalizer to
 * the equalizer repository. Each patch copies from _eqDetail, so it leaves null alone until the
 * detail has loaded. Errors in the patch calls are only logged, while a load error becomes an
 * Error state.
 */
package com.prirolin.peats.v2.feature.explore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqSpaceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.model.data.EQGroup
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.network.model.dto.request.CollectEQRequest
import com.prirolin.peats.v2.core.network.model.dto.request.LikeEQRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

@HiltViewModel
class DetailsViewModel @Inject constructor(
    private val eqSpaceRepository: EqSpaceRepository,
    private val userDataRepository: UserDataRepository,
    private val deviceRepository: DeviceRepository,
    private val equalizerRepository: EqualizerRepository,
) : ViewModel() {

    /**
     * The like and collect patches write only this flow, so the group held in uiState's Success
     * stays as first loaded.
     */
    private val _eqDetail: MutableStateFlow<EQGroup?> = MutableStateFlow(null)
    val eqDetail = _eqDetail.asStateFlow()

    /**
     * Eagerly starts collecting when the view model is built, so the value is current before any
     * screen subscribes; it holds null until the repository emits.
     */
    val connectedDevice = deviceRepository.getConnectedDevice()
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            null
        )


    // create a state flow for EQDetailUiState
    private val _uiState = MutableStateFlow<EQDetailUiState>(EQDetailUiState.Loading)
    /**
     * Stays Loading until detailsEQ gets its first emission or an error.
     */
    val uiState: StateFlow<EQDetailUiState> = _uiState.asStateFlow()

    fun init(productId: Int) = viewModelScope.launch {
        detailsEQ(productId)
    }

    fun likeEQ(eqSpaceId: Int) = viewModelScope.launch {
        // first() reads the current user once and suspends until userData has emitted.
        val userId = userDataRepository.userData.first().userId
        val request = LikeEQRequest(eqSpaceId, userId = userId)
        eqSpaceRepository
            .likeEQ(request)
            .catch {
                Timber.w(it)
            }
            .collect {
                // A count of 5 becomes 6; a null likesTimes stays null. The returned id is kept as
                // likeId for a later cannelLikeEQ call.
                _eqDetail.value = _eqDetail.value?.copy(
                    upvote = true,
                    likeId = it.id,
                    likesTimes = _eqDetail.value?.likesTimes?.plus(1),
                )
            }
    }

    fun cannelLikeEQ(likeId: Int) = viewModelScope.launch {
        eqSpaceRepository
            .cancelLikeEQ(likeId)
            .catch {
                Timber.w(it)
            }
            .collect {
                // A count of 6 becomes 5; nothing stops it from going below zero.
                _eqDetail.value = _eqDetail.value?.copy(
                    upvote = false,
                    likeId = null,
                    likesTimes = _eqDetail.value?.likesTimes?.minus(1),
                )
            }
    }

    fun collectEQ(eqSpaceId: Int) = viewModelScope.launch(Dispatchers.IO) {
        val userId = userDataRepository.userData.first().userId
        val request = CollectEQRequest(eqSpaceId, userId = userId)
        eqSpaceRepository
            .collectEQ(request)
            .catch {
                Timber.w(it)
            }
            .collect {
                // The response value itself is stored as favoritesId, which cancelCollectEQ later
                // takes.
                _eqDetail.value = _eqDetail.value?.copy(
                    collect = true,
                    favoritesId = it,
                )
            }
    }

    fun cancelCollectEQ(favoritesId: Int) = viewModelScope.launch(Dispatchers.IO) {
        eqSpaceRepository
            .cancelCollectEQ(favoritesId)
            .catch {
                Timber.w(it)
            }
            .collect {
                _eqDetail.value = _eqDetail.value?.copy(
                    collect = false,
                    favoritesId = null,
                )
            }
    }

    /**
     * Launched without waiting, so callers get only the Job.
     */
    fun applyEq(customOffsetEqualizer: Equalizer) = viewModelScope.launch(Dispatchers.IO) {
        equalizerRepository.applyCustomEqualizer(customOffsetEqualizer)
    }

    /**
     * Each emission replaces both the cached detail and uiState; an error after a success replaces
     * Success with Error.
     */
    private suspend fun detailsEQ(id: Int) = withContext(Dispatchers.IO) {
        eqSpaceRepository.getEqDetail(id = id).catch {
            // update ui state to error
            _uiState.value = EQDetailUiState.Error(it)
            Timber.w(it)
        }.collect {
            _eqDetail.value = it
            _uiState.value = EQDetailUiState.Success(it)
        }
    }
}
