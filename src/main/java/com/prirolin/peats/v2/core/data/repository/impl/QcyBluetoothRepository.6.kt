package com.prirolin.peats.v2.core.data.repository.impl

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.prirolin.peats.v2.core.network.Dispatchers as Dispatcher
import com.prirolin.peats.v2.core.network.PaDispatchers as PeatsDispatcher
import com.prirolin.peats.v2.core.data.model.KeyFunctionEnum
import com.prirolin.peats.v2.core.data.model.KeyOptionEnum
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The wear detection and drainage methods below fail immediately without touching Bluetooth.
 * Callers must treat a failure there as "unsupported", not as a link error.
 */
@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter,
    private val notificationManager: NotificationManager,
    @Dispatcher(PeatsDispatcher.IO) private val ioDispatcher: CoroutineDispatcher,
) : BluetoothRepository {

    // ==================== 触摸控制 ====================

    /**
     * 查询触摸控制设置
     */
    override suspend fun getTouchControlEnabled(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            // The send is switched to Dispatchers.Main. Any exception thrown there propagates back
            // through withContext and becomes Result.failure, so callers never see a thrown
            // exception.
            withContext(Dispatchers.Main) {
                getTouchControlEnabledMain(this@QcyBluetoothRepository)
            }
            // Success only means the query was sent without throwing. The setting itself is not
            // returned here, since the result type is Unit.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ==================== 按键功能配置 ====================

    /**
     * 设置按键功能
     */
    override suspend fun setKeyFunction(operation: KeyOptionEnum, function: KeyFunctionEnum): Result<Unit> = withContext(ioDispatcher) {
        // Unlike the getters, this returns the helper's Result directly. Whether it reaches the
        // main thread or catches exceptions depends on that helper.
        return@withContext setKeyFunctionIo(operation, function, this@QcyBluetoothRepository)
    }

    /**
     * 查询按键功能
     */
    override suspend fun getKeyFunction(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            withContext(Dispatchers.Main) {
                getKeyFunctionMain(this@QcyBluetoothRepository)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 重置按键功能：两次在主线程发送，中间间隔 500 毫秒
     */
    override suspend fun resetKeyFunctions(): Result<Unit> = withContext(ioDispatcher) {
        return@withContext try {
            withContext(Dispatchers.Main) {
                resetKeyFunctionsMain1(this@QcyBluetoothRepository)
            }
            // The pause separates the two reset sends; it runs on ioDispatcher, so the main thread
            // is never blocked while waiting. Removing it sends both back to back.
            delay(500)
            withContext(Dispatchers.Main) {
                resetKeyFunctionsMain2(this@QcyBluetoothRepository)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // ==================== 佩戴检测和排水功能 ====================

    /**
     * QCY不支持佩戴检测功能
     */
    @Suppress("UNUSED_PARAMETER")
    override suspend fun setWearDetectionEnabled(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持佩戴检测功能"))

    /**
     * Returns the same failure as the setter, so the UI can hide the feature.
     */
    override suspend fun getWearDetectionEnabled(): Result<Unit> = Result.failure(Exception("此设备不支持佩戴检测功能"))

    /**
     * QCY不支持排水功能
     */
    @Suppress("UNUSED_PARAMETER")
    override suspend fun startDrainage(enabled: Boolean): Result<Unit> = Result.failure(Exception("此设备不支持排水功能"))

    override suspend fun getDrainageStatus(): Result<Unit> = Result.failure(Exception("此设备不支持排水功能"))

    companion object {
    }
}
