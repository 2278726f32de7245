package com.prirolin.peats.v2.feature.findheadphones

import com.prirolin.peats.v2.core.data.repository.FindHeadphoneRepository
import com.prirolin.peats.v2.core.doman.CheckNineDashLineDisputeUseCase
import com.prirolin.peats.v2.core.i18n.ResourceProvider
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * Each repository stream is caught separately, so a failing ring or battery source falls back to
 * false or Battery.EMPTY instead of ending the whole combined state.
 */
private fun findHeadphoneUiState(
    findHeadPhoneRepo: FindHeadphoneRepository,
    resourceProvider: ResourceProvider,
    checkNineDashLineDisputeUseCase: CheckNineDashLineDisputeUseCase,
): Flow<FindHeadphoneUiState> =
    combine(
        findHeadPhoneRepo.leftRingState.catch { emit(false) },
        findHeadPhoneRepo.rightRingState.catch { emit(false) },
        findHeadPhoneRepo.battery.catch { emit(Battery.EMPTY) },
        findHeadPhoneRepo.headphoneLocation
            .flatMapLatest { location ->
                findHeadPhoneRepo.reverseGeocodeStr(location)
                    .map { location to it }
                    // 逆地理编码失败时，保留位置并使用默认描述
                    .catch {
                        // flatMapLatest drops the geocode of an older location when a newer one
                        // arrives, so the description always matches the latest location.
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
            appLanguage = resourceProvider.currentLocale
        )
    }.asResult().map { result ->
        when (result) {
            is Result.Error -> FindHeadphoneUiState.Error(result.exception)
            is Result.Loading -> FindHeadphoneUiState.Loading
            is Result.Success -> {
                // The combined Success is unpacked and rebuilt here so the nine-dash-line flag is
                // evaluated on every emission, not just once.
                val (
                    isLeftRing,
                    isRightRing,
                    battery,
                    location,
                    locationDescription
                ) = result.data

                // The flag is the negation of the use case result, so the dispute is shown only
                // when the check returns false.
                FindHeadphoneUiState.Success(
                    isLeftRing = isLeftRing,
                    isRightRing = isRightRing,
                    battery = battery,
                    location = location,
                    locationDescription = locationDescription,
                    showNineDashLineDispute = !checkNineDashLineDisputeUseCase(),
                    appLanguage = resourceProvider.currentLocale
                )
            }
            else -> FindHeadphoneUiState.Error(Throwable("Unknown Error"))
        }
    }
