/*
 * Links the seal-test screen to the repositories. sealDetectionState is the repository's StateFlow
 * passed straight through, and connectedDevice is shared while collected. Start and stop each
 * launch one repository call in viewModelScope. Exceptions from either call are caught and logged,
 * so callers see outcomes through the state flow rather than through errors.
 */
package com.prirolin.peats.v2.feature.sealdetection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.SealDetectionRepository
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum
import com.prirolin.peats.v2.core.model.data.SpDevice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Ear-tip fit test: starts seal detection on the earbuds and follows its result.
 */
@HiltViewModel
class SealDetectionViewModel @Inject constructor(
    private val sealDetectionRepository: SealDetectionRepository,
    deviceRepository: DeviceRepository,
) : ViewModel() {
    /**
     * Not wrapped in stateIn: the repository already returns a StateFlow, so its value can be read
     * at once, which the screen's dispose check relies on.
     */
    val sealDetectionState: StateFlow<SealDetectionEnum?> = sealDetectionRepository.getSealDetectionState()

    /**
     * 5.seconds.inWholeMilliseconds is 5000, keeping the device upstream five seconds after the
     * last collector leaves.
     */
    val connectedDevice: StateFlow<SpDevice?> = deviceRepository.getConnectedDevice().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5.seconds.inWholeMilliseconds),
        initialValue = null,
    )

    /**
     * Returns the launched Job; the screen ignores it.
     */
    fun startSealDetection(): Job = viewModelScope.launch {
        try {
            sealDetectionRepository.startSealDetection()
        } catch (e: Exception) {
            Timber.e(e, "start seal detection failed")
        }
    }

    /**
     * Called from the screen's dispose step. It runs in viewModelScope, so it can finish after the
     * page is gone while the view model lives.
     */
    fun stopSealDetection(): Job = viewModelScope.launch {
        try {
            sealDetectionRepository.stopSealDetection()
        } catch (e: Exception) {
            Timber.e(e, "stop seal detection failed")
        }
    }
}
