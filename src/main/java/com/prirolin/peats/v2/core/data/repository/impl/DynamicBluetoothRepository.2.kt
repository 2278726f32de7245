package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

// Delegates the noise control, touch control, key function, wear detection and drainage
// calls to the current repository.
@Singleton
class DynamicBluetoothRepository : BluetoothRepository {

    /**
     * Never assigned in this class, so every member below throws
     * UninitializedPropertyAccessException until something sets it. Because the class is a
     * singleton, whatever sets it changes the target for all callers at once.
     */
    private lateinit var currentRepository: BluetoothRepository

    override suspend fun setNoiseControlMode(mode: NoiseControlMode): Result<Unit> =
        currentRepository.setNoiseControlMode(mode)

    /**
     * Returns Result<Unit>, not the mode, so the value must arrive some other way than this
     * return.
     */
    override suspend fun getNoiseControlMode(): Result<Unit> = currentRepository.getNoiseControlMode()

    /**
     * A getter rather than a stored value, so each read returns the current repository's flow. A
     * collector started earlier keeps the old flow after a switch and must collect again.
     */
    override val touchControlEnabled: StateFlow<Boolean?>
        get() = currentRepository.touchControlEnabled

    override suspend fun setTouchControlEnabled(enabled: Boolean): Result<Unit> =
        currentRepository.setTouchControlEnabled(enabled)

    override suspend fun getTouchControlEnabled(): Result<Unit> = currentRepository.getTouchControlEnabled()

    override val keyFunctionsEnum: StateFlow<List<Pair<KeyOptionEnum, KeyFunctionEnum?>>>
        get() = currentRepository.keyFunctionsEnum

    override suspend fun setKeyFunction(operation: KeyOptionEnum, function: KeyFunctionEnum): Result<Unit> =
        currentRepository.setKeyFunction(operation, function)

    override suspend fun getKeyFunction(): Result<Unit> = currentRepository.getKeyFunction()

    override suspend fun resetKeyFunctions(): Result<Unit> = currentRepository.resetKeyFunctions()

    override val wearDetectionEnabled: StateFlow<Boolean?>
        get() = currentRepository.wearDetectionEnabled

    override suspend fun setWearDetectionEnabled(enabled: Boolean): Result<Unit> =
        currentRepository.setWearDetectionEnabled(enabled)

    override suspend fun getWearDetectionEnabled(): Result<Unit> = currentRepository.getWearDetectionEnabled()

    override val enableDrainage: StateFlow<Boolean?>
        get() = currentRepository.enableDrainage

    override suspend fun startDrainage(enabled: Boolean): Result<Unit> =
        currentRepository.startDrainage(enabled)
}
