package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

/**
 * Forwards the device settings to the repository currently in use.
 */
@Singleton
class DynamicBluetoothRepository @Inject constructor(
    private val huaweiBluetoothRepository: Provider<HuaweiBluetoothRepository>,
    private val oplusBluetoothRepository: Provider<OplusBluetoothRepository>,
    private val mockBluetoothRepository: Provider<MockBluetoothRepository>,
    private val bluetoothUtil: BluetoothUtil,
    private val sessionRepository: SessionRepository,
) : BluetoothRepository {

    /**
     * Starts on the mock repository, so every call has a target before any vendor repository is
     * chosen. Only the mock provider is resolved here. The Huawei and Oplus providers are not
     * resolved at construction.
     */
    private var currentRepository: BluetoothRepository = mockBluetoothRepository.get()
    /**
     * This is a getter, not a stored flow. It reads currentRepository on each access, so a
     * collector keeps the flow of whichever repository was current when it subscribed. Re-read the
     * property after a switch.
     */
    override val enabledLdac: StateFlow<Boolean> get() = currentRepository.enabledLdac
    override suspend fun setEnabledLdac(enabled: Boolean) = currentRepository.setEnabledLdac(enabled)
    /**
     * The get calls return only Result<Unit>. The value itself arrives through the matching
     * StateFlow.
     */
    override suspend fun getEnabledLdac(): Result<Unit> = currentRepository.getEnabledLdac()

    override val enableInEarDetection: StateFlow<Boolean> get() = currentRepository.enableInEarDetection
    override suspend fun setEnableInEarDetection(enabled: Boolean) = currentRepository.setEnableInEarDetection(enabled)
    override suspend fun getEnableInEarDetection(): Result<Unit> = currentRepository.getEnableInEarDetection()

    override val disabledTouchControl: StateFlow<Boolean> get() = currentRepository.disabledTouchControl
    override suspend fun setDisabledTouchControl(enabled: Boolean) = currentRepository.setDisabledTouchControl(enabled)
    override suspend fun getDisabledTouchControl(): Result<Unit> = currentRepository.getDisabledTouchControl()

    // ANC相关
    override val activeAncScene: StateFlow<Int>
        get() = currentRepository.activeAncScene

    override val enableEnvironmentAdaptive: StateFlow<Boolean>
        get() = currentRepository.enableEnvironmentAdaptive

    /**
     * The scene is passed through unchecked. Any range rules belong to the current repository.
     */
    override suspend fun setActiveAncScene(scene: Int): Result<Unit> {
        return currentRepository.setActiveAncScene(scene)
    }

    override suspend fun getActiveAncScene(): Result<Unit> {
        return currentRepository.getActiveAncScene()
    }

    override suspend fun setEnableEnvironmentAdaptive(enabled: Boolean): Result<Unit> {
        return currentRepository.setEnableEnvironmentAdaptive(enabled)
    }

    override suspend fun getEnableEnvironmentAdaptive(): Result<Unit> {
        return currentRepository.getEnableEnvironmentAdaptive()
    }

    // 通透模式相关
    override val activeTransparencyScene: StateFlow<Int>
        get() = currentRepository.activeTransparencyScene

}
