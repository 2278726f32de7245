package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

// Forwards device connection, movie mode, dynamic EQ and ear ring calls to the current repository.
@Singleton
class DynamicBluetoothRepository : BluetoothRepository {
    /**
     * Every call and property read goes to whatever repository this holds at that moment, so
     * replacing it redirects all later calls without touching the callers.
     */
    private var currentRepository: BluetoothRepository


    override suspend fun setDeviceConnectStatus(address: String, targetIsConnected: Boolean): Result<Unit> =
        currentRepository.setDeviceConnectStatus(address, targetIsConnected)

    override suspend fun getHistoricalConnectedDevices(): Result<Unit> =
        currentRepository.getHistoricalConnectedDevices()

    /**
     * A getter rather than a stored value, so each read returns the current repository's flow. A
     * collector started earlier keeps the old flow and sees nothing from a replacement until it
     * reads the property again.
     */
    override val movieModeEnabled: StateFlow<Boolean> get() = currentRepository.movieModeEnabled

    override suspend fun setMovieModeEnabled(enabled: Boolean): Result<Unit> =
        currentRepository.setMovieModeEnabled(enabled)

    /**
     * Returns Result<Unit> with no value, so callers read the state from movieModeEnabled rather
     * than from this result.
     */
    override suspend fun getMovieModeEnabled(): Result<Unit> =
        currentRepository.getMovieModeEnabled()

    override val dynamicEqEnabled: StateFlow<Boolean> get() = currentRepository.dynamicEqEnabled

    override suspend fun setDynamicEqEnabled(enabled: Boolean): Result<Unit> =
        currentRepository.setDynamicEqEnabled(enabled)

    override suspend fun getDynamicEqEnabled(): Result<Unit> =
        currentRepository.getDynamicEqEnabled()

    override val leftEarRing: StateFlow<Boolean> get() = currentRepository.leftEarRing

    override suspend fun setLeftEarRing(earRing: Boolean): Result<Unit> =
        currentRepository.setLeftEarRing(earRing)

    override suspend fun getLeftEarRing(): Result<Unit> =
        currentRepository.getLeftEarRing()

    override val rightEarRing: StateFlow<Boolean> get() = currentRepository.rightEarRing

    override suspend fun setRightEarRing(earRing: Boolean): Result<Unit> =
        currentRepository.setRightEarRing(earRing)

    override suspend fun getRightEarRing(): Result<Unit> =
        currentRepository.getRightEarRing()

    override val dynamicLowPass: StateFlow<Boolean> get() = currentRepository.dynamicLowPass
}
