package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothDevice
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val bluetoothDeviceManager: BluetoothDeviceManager,
    private val ioDispatcher: CoroutineDispatcher
) : BluetoothRepository {
    companion object

    // 当前连接的设备
    private var currBluetoothDevice: BluetoothDevice? = null

    private var onBaseInfo: (suspend (address: String, version: String) -> Unit)? = null


    // QCY设备不支持此功能
    override suspend fun setDeviceConnectStatus(address: String, targetIsConnected: Boolean): Result<Unit> {
        return Result.failure(Exception("QCY 设备不支持此操作"))
    }

    override suspend fun getHistoricalConnectedDevices(): Result<Unit> {
        return Result.failure(Exception("QCY 设备不支持此操作"))
    }

    override suspend fun setMovieModeEnabled(enabled: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持电影模式"))
    }

    override suspend fun getMovieModeEnabled(): Result<Unit> {
        return Result.failure(Exception("此设备不支持电影模式"))
    }

    override suspend fun setDynamicEqEnabled(enabled: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态EQ"))
    }

    override suspend fun getDynamicEqEnabled(): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态EQ"))
    }

    override suspend fun setLeftEarRing(earRing: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持耳机响铃功能"))
    }

    override suspend fun getLeftEarRing(): Result<Unit> {
        return Result.failure(Exception("此设备不支持耳机响铃功能"))
    }

    override suspend fun setRightEarRing(earRing: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持耳机响铃功能"))
    }

    override suspend fun getRightEarRing(): Result<Unit> {
        return Result.failure(Exception("此设备不支持耳机响铃功能"))
    }

    override suspend fun setDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态低音"))
    }

    override suspend fun setCoveProDynamicLowPass(dynamicLowPass: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态低音"))
    }

    override suspend fun getDynamicLowPass(): Result<Unit> {
        return Result.failure(Exception("此设备不支持动态低音"))
    }

    /**
     * 获取设备信息
     * @param address 设备地址
     * @return 设备信息
     */
    override suspend fun readDeviceInfo(
        address: String,
        onBaseInfo: suspend (address: String, version: String) -> Unit
    ): BluetoothDevice? {
        // The callback is stored in a field before reading starts, so readBaseInfo and anything it
        // triggers can report the base info through it; it stays set after this call returns.
        return withContext(ioDispatcher) {
            try {
                this@QcyBluetoothRepository.onBaseInfo = onBaseInfo
                Timber.d("读取设备信息: $address")
                // 添加超时机制，10秒后超时
                withTimeoutOrNull(10000L) {
                    readBaseInfo(address)
                }
                // 如果上面方法中成功设置了设备信息，现在直接返回
                try {
                    // A device cached by readBaseInfo wins; only when none was set is the manager
                    // asked for the device at this address.
                    return@withContext currBluetoothDevice ?: this@QcyBluetoothRepository.bluetoothDeviceManager.getBluetoothDevice(address)
                } catch (e: Exception) {
                    Timber.e(e, "读取设备信息失败")
                }
                // Reached only when the manager lookup throws; the error is logged and null is
                // returned rather than propagated.
                return@withContext null
            } catch (e: Exception) {
                Timber.e(e, "读取设备信息失败")
            }
            return@withContext null
        }
    }



    override suspend fun setSupportsDolby(supportsDolby: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持杜比音效"))
    }

    override suspend fun setDolby(dolby: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持杜比音效"))
    }

    override suspend fun getDolby(): Result<Unit> {
        return Result.failure(Exception("此设备不支持杜比音效"))
    }

    override suspend fun setDolbyMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        return Result.failure(Exception("此设备不支持杜比音效"))
    }

    override suspend fun setSpace(space: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持空间音效"))
    }

    override suspend fun getSpace(): Result<Unit> {
        return Result.failure(Exception("此设备不支持空间音效"))
    }

    override suspend fun setSpaceMode(dolbyMode: BluetoothRepository.DolbyMode): Result<Unit> {
        return Result.failure(Exception("此设备不支持空间音效"))
    }

    override suspend fun setEnableEnvironmentAdaptive(enabled: Boolean): Result<Unit> {
        return Result.failure(Exception("此设备不支持环境自适应功能"))
    }

    override suspend fun getEnableEnvironmentAdaptive(): Result<Unit> {
        return Result.failure(Exception("此设备不支持环境自适应功能"))
    }

    /**
     * 设置LDAC
     * @param enabled 是否启用LDAC
     * @return 设置操作的结果
     */
    override suspend fun setEnabledLdac(enabled: Boolean): Result<Unit> {
        return withContext(ioDispatcher) {
            setEnabledLdacInternal(enabled)
        }
    }

    /**
     * 获取LDAC状态
     * @return 获取操作的结果
     */
    override suspend fun getEnabledLdac(): Result<Unit> {
        // The outer switch to the IO dispatcher is immediately followed by a hop to Main for the
        // actual read.
        return withContext(ioDispatcher) {
            try {
                // getEnabledLdacOnMain is run on the main dispatcher; the LDAC value is not
                // returned here, only success or the caught exception.
                withContext(Dispatchers.Main) {
                    getEnabledLdacOnMain()
                }
                // Success means the main-thread call returned without throwing.
                Result.success(Unit)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
