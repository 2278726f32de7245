package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.data.model.BasicDeviceInfo
import com.prirolin.peats.v2.core.data.model.NoiseControlMode
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/**
 * Routes Bluetooth repository calls to whichever implementation is currently
 * selected by the device name.
 */
@Singleton
class DynamicBluetoothRepository @Inject constructor(
    private val defaultRepository: DefaultBluetoothRepositoryImpl,
    private val qcyRepository: QcyBluetoothRepository
) : BluetoothRepository {

    /**
     * Starts on the default implementation, so every call before the first switchRepository goes
     * to defaultRepository.
     */
    private var currentRepository: BluetoothRepository = defaultRepository

    /**
     * Delegation is resolved at call time, so a flow obtained before a switch stays bound to the
     * old implementation.
     */
    override fun scanDevices(): Flow<SpDevice> = currentRepository.scanDevices()

    override fun observeConnectionState(): Flow<ConnectionState> = currentRepository.observeConnectionState()

    /**
     * 根据设备名称切换蓝牙仓库实现
     */
    fun switchRepository(deviceName: String) {
        // Matching is a case-insensitive substring test, so "qcy-buds" or "MyCapsule3Pro" both
        // select the QCY implementation; an empty name selects the default.
        val isQcyDevice = deviceName.contains("Capsule3", ignoreCase = true) ||
                         deviceName.contains("QCY", ignoreCase = true)

        // The previous reference is kept so the log can report whether the implementation actually
        // changed; switching to the same one is a no-op apart from logging.
        val previousRepository = currentRepository
        val oldRepository = currentRepository::class.java.simpleName
        currentRepository = if (isQcyDevice) {
            qcyRepository
        } else {
            defaultRepository
        }
        val newRepository = currentRepository::class.java.simpleName

        Timber.d("设备名称: $deviceName, 是否QCY: $isQcyDevice")
        Timber.d("蓝牙仓库切换: $oldRepository -> $newRepository")

        // 验证切换是否成功
        if (previousRepository != currentRepository) {
            Timber.d("已切换到新的仓库实现: $newRepository")
        }
    }

    /**
     * Connect, disconnect and the getters below should run after switchRepository for the target
     * device, or they reach the wrong implementation.
     */
    override suspend fun connect_0E7RQCE(address: String, type: BluetoothDataSource.ConnectionType): Result<String> =
        currentRepository.connect_0E7RQCE(address, type)

    override suspend fun disconnect_IoAF18A(): Result<Unit> =
        currentRepository.disconnect_IoAF18A()

    override suspend fun updateLocalState_0E7RQCE(featureCmd: Int, value: Int): Result<Unit> =
        currentRepository.updateLocalState_0E7RQCE(featureCmd, value)

    override suspend fun getDeviceBasicInfo_IoAF18A(): Result<Unit> =
        currentRepository.getDeviceBasicInfo_IoAF18A()

    /**
     * The StateFlow comes from whichever implementation is current when this is called; a
     * collector keeps that flow after a later switch and sees no values from the new
     * implementation.
     */
    override fun getDeviceBasicInfo(): StateFlow<BasicDeviceInfo?> =
        currentRepository.getDeviceBasicInfo()

    override suspend fun getBattery_IoAF18A(): Result<Unit> =
        currentRepository.getBattery_IoAF18A()

    override fun getBatteryInfo(): StateFlow<Battery?> =
        currentRepository.getBatteryInfo()

    override suspend fun setGameMode_gIAlu_s(enabled: Boolean): Result<Unit> =
        currentRepository.setGameMode_gIAlu_s(enabled)

    override suspend fun getGameMode_IoAF18A(): Result<Unit> =
        currentRepository.getGameMode_IoAF18A()

    override fun getGameModeEnabled(): StateFlow<Boolean> =
        currentRepository.getGameModeEnabled()

    override suspend fun setEqMode_gIAlu_s(equalizer: Equalizer): Result<Unit> =
        currentRepository.setEqMode_gIAlu_s(equalizer)

    @Deprecated(
        "这里只能从手机本地获取eqId，根据EqId从网络获取的Eq数据中查询查询",
        ReplaceWith("")
    )
    override suspend fun getEqMode_IoAF18A(): Result<Unit> =
        currentRepository.getEqMode_IoAF18A()


    override fun getCurrentEqMode(): StateFlow<Equalizer?> =
        currentRepository.getCurrentEqMode()

    override fun getNoiseControlMode(): StateFlow<NoiseControlMode?> =
        currentRepository.getNoiseControlMode()

}
