package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.ConnectionState
import com.prirolin.peats.v2.core.network.Dispatchers as Dispatcher
import com.prirolin.peats.v2.core.network.PaDispatchers as PeatsDispatcher
import java.io.IOException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

@Singleton
class QcyBluetoothRepository @Inject constructor(
    private val bluetoothDataSource: BluetoothDataSource,
    @Dispatcher(PeatsDispatcher.IO) private val ioDispatcher: CoroutineDispatcher
) : BluetoothRepository {

    companion object {
        private const val CONNECT_TIMEOUT_MS = 10000L
    }

    // 使用 Mutex 来同步连接相关的操作
    private val connectionMutex = Mutex()

    // 用于标记是否有一个正在进行的连接尝试
    private val isConnecting = AtomicBoolean(false)

    // 当前连接的设备地址
    private var currClassicMac: String? = null

    // 当前 BLE 设备地址
    private var currBleMac: String? = null

    // 连接状态流
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Disconnected)
    override val connectionState: StateFlow<ConnectionState> = _connectionState

    /**
     * 连接到指定的蓝牙设备（线程安全版本）
     * @param address 设备地址
     * @param connectionType 连接类型（传统蓝牙、BLE）
     * @return 连接结果，成功时返回设备地址，失败时返回错误信息
     */
    override suspend fun connect(address: String, connectionType: BluetoothDataSource.ConnectionType): Result<String> =
        withContext(ioDispatcher) {
            // 尝试获取锁，防止并发连接请求
            connectionMutex.withLock {
                // 如果已经有正在进行的连接，直接返回失败
                if (isConnecting.get()) {
                    // The check reads isConnecting while holding the mutex, so a request made
                    // while the flag is still set fails at once rather than waiting.
                    Timber.w("已有正在进行的连接请求，忽略此次连接: $address")
                    return@withContext Result.failure(
                        IOException("已有连接请求正在处理中")
                    )
                }

                // 如果已连接到相同设备，直接返回成功
                if (_connectionState.value is ConnectionState.Connected &&
                    currClassicMac == address
                ) {
                    Timber.d("已经连接到目标设备: $address")
                    return@withContext Result.success(address)
                }

                // 标记为正在连接
                isConnecting.set(true)
                // 更新连接状态为正在连接
                updateConnectionState(ConnectionState.Connecting)

                // Every exit from this try, success or failure, yields the Result of the outer
                // withLock, which in turn becomes the return value of connect.
                try {
                    Timber.d("开始连接设备: $address")

                    // Any BLE device address held from earlier is passed to connectBleDevice on
                    // the main thread before the classic connection starts; its result is only
                    // logged and does not stop the attempt.
                    currBleMac?.let {
                        withContext(Dispatchers.Main) {
                            val bleRes = connectBleDevice(it)
                            Timber.d("断开BLE连接结果: $bleRes ")
                        }
                    }

                    // 创建一个CompletableDeferred，用于等待连接结果
                    val connectionDeferred = kotlinx.coroutines.CompletableDeferred<Result<String>>()

                    // 在主线程上执行连接操作
                    withContext(Dispatchers.Main) {
                        // The callback may run later on any thread; complete() only takes the
                        // first result, so a callback arriving after a timeout changes nothing.
                        bluetoothDataSource.connectAndNotify(address) { result ->
                            connectionDeferred.complete(result)
                        }
                    }

                    // On success this block's value is the awaited Result, returned as is;
                    // isConnecting and connectionState are not changed on this path.
                    try {
                        // 设置超时并等待连接结果
                        withTimeout(CONNECT_TIMEOUT_MS) {
                            // await() waits up to CONNECT_TIMEOUT_MS, i.e. 10000 ms or 10 s, and
                            // the mutex stays held for that whole wait, so other callers queue
                            // behind it.
                            connectionDeferred.await()
                        }
                    } catch (e: TimeoutCancellationException) {
                        // 在超时时，执行取消连接操作
                        withContext(Dispatchers.Main) {
                            // onConnectTimeout is called on the main thread to cancel the pending
                            // connection before the failure is reported.
                            onConnectTimeout()
                        }

                        isConnecting.set(false)
                        updateConnectionState(
                            ConnectionState.Failure(
                                TimeoutException("连接超时")
                            )
                        )
                        Result.failure(TimeoutException("连接超时"))
                    }
                } catch (e: Exception) {
                    // Exceptions thrown by the BLE call or the connect call end up here, leave the
                    // connecting flag cleared, and are returned as a failed Result instead of
                    // being rethrown.
                    Timber.e(e, "连接过程出错")
                    isConnecting.set(false)
                    updateConnectionState(ConnectionState.Failure(e))
                    Result.failure(e)
                }
            }
        }

}
