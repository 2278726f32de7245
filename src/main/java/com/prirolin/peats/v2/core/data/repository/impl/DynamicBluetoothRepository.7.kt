package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.SealDetectionEnum
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

// Delegates the repository's calls, suspending and flow-based, to the currently
// selected BluetoothRepository.
@Singleton
class DynamicBluetoothRepository @Inject constructor(
    private val fakeBluetoothRepository: FakeBluetoothRepository,
    private val btsppBluetoothRepository: BtsppBluetoothRepository,
) : BluetoothRepository {

    /**
     * Starts on btsppBluetoothRepository. The var is never reassigned here, so
     * fakeBluetoothRepository is injected but every call reaches the BTSPP repository unless code
     * elsewhere changes this field.
     */
    private var currentRepository: BluetoothRepository = btsppBluetoothRepository

    /**
     * 获取当前仓库名称
     */
    override fun getCurrentRepositoryName(): String {
        // Reports the selected repository's name rather than this wrapper's.
        return currentRepository.getCurrentRepositoryName()
    }

    // 委托接口方法到当前仓库
    override suspend fun setActiveTransparencyScene(scene: Int): Result<Unit> {
        return currentRepository.setActiveTransparencyScene(scene)
    }

    /**
     * The getters return Result<Unit>, not the value; the value arrives through the matching
     * StateFlow, such as enabledLeAudio.
     */
    override suspend fun getActiveTransparencyScene(): Result<Unit> {
        return currentRepository.getActiveTransparencyScene()
    }

    /**
     * The getter reads currentRepository on each access, so a collector that grabbed this
     * StateFlow earlier keeps observing the old repository's flow if currentRepository is later
     * switched. The same holds for the other StateFlow properties.
     */
    override val enabledLeAudio: StateFlow<Boolean>
        get() = currentRepository.enabledLeAudio

    override suspend fun setEnabledLeAudio(enabled: Boolean): Result<Unit> {
        return currentRepository.setEnabledLeAudio(enabled)
    }

    override suspend fun getEnabledLeAudio(): Result<Unit> {
        return currentRepository.getEnabledLeAudio()
    }

    override val enableFallDetection: StateFlow<Boolean>
        get() = currentRepository.enableFallDetection

    override suspend fun setEnableFallDetection(enabled: Boolean): Result<Unit> {
        return currentRepository.setEnableFallDetection(enabled)
    }

    override suspend fun getEnableFallDetection(): Result<Unit> {
        return currentRepository.getEnableFallDetection()
    }

    override val earbudColor: StateFlow<Int>
        get() = currentRepository.earbudColor

    override suspend fun getEarbudColor(): Result<Unit> {
        return currentRepository.getEarbudColor()
    }

    override val fitStatus: StateFlow<SealDetectionEnum>
        get() = currentRepository.fitStatus

    override suspend fun startSealDetection() : Result<Unit> {
        return currentRepository.startSealDetection()
    }

    override suspend fun stopSealDetection() : Result<Unit> {
        return currentRepository.stopSealDetection()
    }

    override suspend fun setInitialized(initialized: Boolean): Result<Unit> {
        return currentRepository.setInitialized(initialized)
    }

    override suspend fun getInitialized(): Result<Unit> {
        return currentRepository.getInitialized()
    }

    /**
     * Returns nothing, so a failure shows only as an exception thrown by the selected repository.
     */
    override suspend fun sendCommonCmd(byteArray: ByteArray, payload: ByteArray) {
        currentRepository.sendCommonCmd(byteArray, payload)
    }
}
