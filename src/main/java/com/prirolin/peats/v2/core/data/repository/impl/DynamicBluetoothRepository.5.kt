package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

// The dynamic low-pass, Dolby, Dolby mode and space members forward each call to the
// current repository.
@Singleton
class DynamicBluetoothRepository @Inject constructor(
    private val applicationScope: CoroutineScope,
    private val sppRepository: BluetoothRepositorySPP,
    private val blePacketV1Repository: BluetoothRepositoryBlePacketV1,
    private val bleStandardRepository: BluetoothRepositoryBleStandard,
    private val a2dpOnlyRepository: BluetoothRepositoryA2DPOnly
) : BluetoothRepository {

    /**
     * TAG is not used by any member of this class.
     */
    companion object {
        private val TAG = DynamicBluetoothRepository::class.java.simpleName
    }

    /**
     * Every member reads this without a check, so any call before it is assigned throws
     * UninitializedPropertyAccessException. Nothing in this class assigns it.
     */
    private lateinit var currentRepository: BluetoothRepository

    override suspend fun setDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> {
        return currentRepository.setDynamicLowPass(dynamicLowPass)
    }

    /**
     * Kept apart from setDynamicLowPass because each repository may encode the Cove Pro variant
     * differently.
     */
    override suspend fun setCoveProDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> {
        return currentRepository.setCoveProDynamicLowPass(dynamicLowPass)
    }

    override suspend fun getDynamicLowPass(): Result<Unit> {
        return currentRepository.getDynamicLowPass()
    }

    /**
     * Forwards onBaseInfo unchanged, so whether and when it runs depends on the current
     * repository.
     */
    override suspend fun readDeviceInfo(address: String, onBaseInfo: suspend (emulatorV5: String, singleMic: String) -> Unit) {
        currentRepository.readDeviceInfo(address, onBaseInfo)
    }

    /**
     * These getters resolve currentRepository on each read, so a collector that got the flow
     * earlier keeps following the old repository after a switch.
     */
    override val supportsDolby: StateFlow<Boolean>
        get() = currentRepository.supportsDolby

    override suspend fun setSupportsDolby(supportsDolby: Boolean): Result<Unit> {
        return currentRepository.setSupportsDolby(supportsDolby)
    }

    override val dolby: StateFlow<Boolean>
        get() = currentRepository.dolby

    override suspend fun setDolby(dolby: Boolean): Result<Unit> {
        return currentRepository.setDolby(dolby)
    }

    override suspend fun getDolby(): Result<Unit> {
        return currentRepository.getDolby()
    }

    override val dolbyMode: StateFlow<BluetoothRepository.DolbyMode>
        get() = currentRepository.dolbyMode

    override suspend fun setDolbyMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        return currentRepository.setDolbyMode(dolbyMode)
    }

    override val space: StateFlow<Boolean>
        get() = currentRepository.space

    override suspend fun setSpace(space: Boolean): Result<Unit> {
        return currentRepository.setSpace(space)
    }

    override suspend fun getSpace(): Result<Unit> {
        return currentRepository.getSpace()
    }

    override val spaceMode: StateFlow<BluetoothRepository.DolbyMode>
        get() = currentRepository.spaceMode

    /**
     * The argument is named dolbyMode but is forwarded as the space mode.
     */
    override suspend fun setSpaceMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        return currentRepository.setSpaceMode(dolbyMode)
    }

}
