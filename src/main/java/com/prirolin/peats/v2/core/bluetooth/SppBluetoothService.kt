/*
 * Runs classic Bluetooth discovery and turns each found device into a Flow item, opens an RFCOMM
 * link to a bonded device, and moves raw bytes over that link. connect fills the shared socket,
 * inputStream and outputStream fields, and disconnect closes and clears them. sendData and
 * receiveData only work once connect has succeeded, and they stop working once those fields are
 * cleared. The two atomic flags stop a second connect or a second reader loop from starting while
 * one is running. Most failures are also written to btLogDataSource, often from fire-and-forget IO
 * coroutines that the caller does not wait for.
 */
package com.prirolin.peats.v2.core.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource
import com.prirolin.peats.v2.core.bluetooth.utils.DisconnectReason
import com.prirolin.peats.v2.core.bluetooth.utils.ErrorSeverity
import com.prirolin.peats.v2.core.model.data.SpDevice
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.random.Random
import kotlin.text.HexFormat
import kotlin.text.toHexString
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * One instance holds at most one connection at a time, because every connect attempt first tears
 * down whatever socket the fields still hold.
 */
class SppBluetoothService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val btLogDataSource: BTScanConnLogRecordDataSource
) : BluetoothService {
  private val sppUuid = BluetoothDataSource.SPP_UUID
  /**
   * Replaced on every connect attempt and set back to null by disconnect or by a failed attempt,
   * so null means there is no usable link.
   */
  private var socket: BluetoothSocket? = null
  private var inputStream: InputStream? = null
  private var outputStream: OutputStream? = null
  /**
   * True while the single reader coroutine from receiveData is running; the loop's finally block
   * resets it, so a later call can start reading again.
   */
  private val isReceiving = AtomicBoolean(false)
  /**
   * Acts as a lock for connect: it is taken with compareAndSet and released in connect's finally
   * block.
   */
  private val isConnecting = AtomicBoolean(false)
  /**
   * Incremented only when every attempt in a connect call fails, and reset to 0 when a connect
   * call succeeds.
   */
  private val consecutiveFailures = AtomicInteger(0)
  /**
   * Counts connect calls that fail in a row; it is pre-incremented in the final-failure retry log
   * and cleared on success.
   */
  private var connectionRetryCount = 0

  /**
   * The attempt numbers passed to the helpers below run from 1 to MAX_RETRIES.
   */
  companion object {
    // 重试机制参数
    private const val MAX_RETRIES = 3
    // 连接超时时间 12 秒
    private const val CONNECTION_TIMEOUT_MS = 12000L
    /**
     * Doubled for each attempt: attempt 1 waits 1500 ms, attempt 2 waits 3000 ms and attempt 3
     * waits 6000 ms, each plus jitter.
     */
    private const val BASE_RETRY_DELAY_MS = 1500L // 基础重试延迟 1.5 秒
    private const val MAX_JITTER_MS = 500L // 最大随机抖动 500ms
  }

  // 连接方式枚举
  private enum class ConnectionMethod {
    STANDARD,    // 标准 RFCOMM 方式
    REFLECTION,  // 反射方式（兼容性更好）
    INSECURE     // Insecure RFCOMM 方式
  }

  /**
   * Each collection starts a new discovery and emits one SpDevice for each ACTION_FOUND broadcast.
   * The flow completes when this scan's discovery finishes, or immediately with no items if the
   * adapter is missing or off.
   */
  override fun scanConnectedDevices(): Flow<SpDevice> = callbackFlow {
    // 记录系统蓝牙状态和电池优化状态（仅用于调试，不影响功能）
    btLogDataSource.logSystemBluetoothStatus()
    btLogDataSource.logBatteryAndPowerSavingStatus()
    
    // If this check fails, the flow is closed before any receiver is registered, so awaitClose is
    // never reached and nothing needs to be unregistered.
    val bluetoothAdapter = context.getBluetoothAdapter()
    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
      Timber.e("Bluetooth is not supported or not enabled")
      // 记录蓝牙不可用错误（仅用于调试）
      CoroutineScope(Dispatchers.IO).launch {
        btLogDataSource.logConnectionError(
          deviceAddress = "Unknown",
          errorType = "BLUETOOTH_UNAVAILABLE",
          errorMessage = "Bluetooth is not supported or not enabled",
          disconnectReason = DisconnectReason.ABNORMAL_DEVICE_ERROR,
          severity = ErrorSeverity.CRITICAL
        )
      }
      close()
      return@callbackFlow
    }

    // 记录扫描开始时间（仅用于调试日志）
    val scanStartTime = System.currentTimeMillis()
    
    // A new receiver is made for each collection, so its discoveryStarted flag tracks only this
    // scan.
    val receiver = object : BroadcastReceiver() {
      private var discoveryStarted = false

      override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
          BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
            discoveryStarted = true
          }
          BluetoothDevice.ACTION_FOUND -> {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            device?.let {
              Timber.d("Device found: ${it.name} (${it.address})")
              // trySend does not suspend, and its result is ignored. The name can be null, so
              // SpDevice receives whatever the platform reports.
              trySend(SpDevice(it.address, it.name))
            }
          }
          BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
            // A finish that arrives before this scan has started belongs to the cancelled earlier
            // discovery.
            if (!discoveryStarted) return
            Timber.d("Bluetooth scanning finished")
            // 记录扫描完成（仅用于调试日志）
            val scanDuration = System.currentTimeMillis() - scanStartTime
            btLogDataSource.logBleScanResults(
              results = emptyList(),
              scanStartTime = scanStartTime,
              scanDuration = scanDuration,
              filterCriteria = "SPP_CLASSIC_DEVICES"
            )
            // Closing the channel completes the flow for the collector and runs the awaitClose
            // block below.
            close()
          }
        }
      }
    }

    val filter = IntentFilter().apply {
      addAction(BluetoothDevice.ACTION_FOUND)
      addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
      addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
    }
    // The receiver is registered before discovery starts so that the DISCOVERY_STARTED broadcast
    // for this scan is not missed.
    context.registerReceiver(receiver, filter)

    // Any discovery already running is cancelled first; its DISCOVERY_FINISHED is then ignored
    // through the discoveryStarted check.
    if (bluetoothAdapter.isDiscovering) {
      bluetoothAdapter.cancelDiscovery()
    }
    bluetoothAdapter.startDiscovery()
    Timber.i("Starting Bluetooth device scan...")

    // Runs both on close() and when the collector cancels, so discovery is always stopped and the
    // receiver is always unregistered exactly once.
    awaitClose {
      Timber.i("Stopping Bluetooth scan")
      bluetoothAdapter.cancelDiscovery()
      context.unregisterReceiver(receiver)
    }
  }

  /**
   * 创建 Socket（支持多种连接方式）
   */
  private fun createSocket(device: BluetoothDevice, method: ConnectionMethod): BluetoothSocket? {
    // Any exception becomes null; connect turns that null into an IOException, so the failure
    // counts as an ordinary failed attempt.
    return try {
      when (method) {
        ConnectionMethod.STANDARD -> {
          Timber.d("使用标准 RFCOMM 方式创建 Socket")
          device.createRfcommSocketToServiceRecord(sppUuid)
        }
        ConnectionMethod.REFLECTION -> {
          Timber.d("使用反射方式创建 Socket (兼容性更好)")
          // Calls the non-public createRfcommSocket method with a fixed channel 1 instead of
          // looking up a service by sppUuid.
          device.javaClass.getMethod("createRfcommSocket", Int::class.java)
            .invoke(device, 1) as BluetoothSocket
        }
        ConnectionMethod.INSECURE -> {
          Timber.d("使用 Insecure RFCOMM 方式创建 Socket (放宽安全限制)")
          device.createInsecureRfcommSocketToServiceRecord(sppUuid)
        }
      }
    } catch (e: Exception) {
      Timber.e(e, "创建 Socket 失败: method=$method")
      null
    }
  }

  /**
   * 选择连接方式（根据重试次数）
   */
  private fun selectConnectionMethod(attempt: Int): ConnectionMethod {
    // Attempts 1 and 2 use STANDARD, 3 and 4 use REFLECTION, and 5 and above use INSECURE. Because
    // MAX_RETRIES is 3, connect uses STANDARD, STANDARD and then REFLECTION.
    return when {
      attempt <= 2 -> ConnectionMethod.STANDARD
      attempt <= 4 -> ConnectionMethod.REFLECTION
      else -> ConnectionMethod.INSECURE
    }
  }

  /**
   * 计算重试延迟（指数退避 + 随机抖动）
   */
  private fun calculateRetryDelay(attempt: Int): Long {
    // attempt must be at least 1. For attempt 2 the result is 1500 × 2 = 3000 plus a random jitter
    // from 0 to 499 ms, giving 3000 to 3499 ms.
    val baseDelay = BASE_RETRY_DELAY_MS * (1 shl (attempt - 1))
    val jitter = Random.nextLong(0, MAX_JITTER_MS)
    return baseDelay + jitter
  }

  /**
   * 检查设备状态是否就绪
   * 在连接前进行预检查，避免无效的连接尝试
   */
  private fun checkDeviceState(device: BluetoothDevice): Boolean {
    // Returns true only if the device is bonded and the adapter exists and is enabled. Any
    // exception thrown while reading this state also gives false.
    return try {
      // 检查设备是否已配对
      val bondState = device.bondState
      if (bondState != BluetoothDevice.BOND_BONDED) {
        Timber.w("设备未配对: ${device.address}")
        // 记录预检查失败（仅用于调试）
        CoroutineScope(Dispatchers.IO).launch {
          btLogDataSource.logConnectionError(
            deviceAddress = device.address,
            errorType = "DEVICE_NOT_BONDED",
            errorMessage = "设备未配对，bondState=${device.bondState}",
            disconnectReason = DisconnectReason.ABNORMAL_DEVICE_ERROR,
            severity = ErrorSeverity.MEDIUM
          )
        }
        return false
      }
      
      // 检查蓝牙适配器是否可用
      val adapter = context.getBluetoothAdapter()
      if (adapter == null || !adapter.isEnabled) {
        Timber.w("蓝牙适配器不可用")
        CoroutineScope(Dispatchers.IO).launch {
          btLogDataSource.logConnectionError(
            deviceAddress = device.address,
            errorType = "BLUETOOTH_ADAPTER_UNAVAILABLE",
            errorMessage = "蓝牙适配器为空或未启用",
            disconnectReason = DisconnectReason.ABNORMAL_DEVICE_ERROR,
            severity = ErrorSeverity.HIGH
          )
        }
        return false
      }
      
      Timber.d("设备状态检查通过: ${device.address}")
      true
    } catch (e: Exception) {
      Timber.e(e, "设备状态检查失败: ${device.address}")
      false
    }
  }

  /**
   * Blocks the calling thread for up to three 12-second connect waits plus the backoff sleeps, so
   * it must run off the main thread. It returns true only after a socket has connected and both
   * streams have been stored.
   */
  override fun connect(address: String): Boolean {
    // Start a new log session for this connection attempt
    btLogDataSource.startNewSession()
    
    // 防止并发连接请求
    if (!isConnecting.compareAndSet(false, true)) {
      Timber.w("已有连接请求正在处理中，忽略此次连接请求: $address")
      // 记录并发连接异常（仅用于调试）
      CoroutineScope(Dispatchers.IO).launch {
        btLogDataSource.logConnectionError(
          deviceAddress = address,
          errorType = "CONNECTION_IN_PROGRESS",
          errorMessage = "已有连接请求正在处理中",
          disconnectReason = DisconnectReason.ABNORMAL_UNKNOWN,
          severity = ErrorSeverity.LOW
        )
      }
      return false
    }
    

    try {
      val startTime = System.currentTimeMillis()
      val bluetoothAdapter = context.getBluetoothAdapter()
      // getRemoteDevice throws IllegalArgumentException for a malformed address. That exception is
      // not caught here; it leaves connect after the finally block has released the lock.
      val device = bluetoothAdapter?.getRemoteDevice(address)
      val deviceName = device?.name ?: "Unknown"

      // device can only be null here when the adapter itself is null.
      if (device == null) {
        Timber.e("无法获取设备: $address")
        // 记录设备获取失败（仅用于调试）
        CoroutineScope(Dispatchers.IO).launch {
          btLogDataSource.logConnectionError(
            deviceAddress = address,
            errorType = "DEVICE_NOT_FOUND",
            errorMessage = "无法获取蓝牙设备对象",
            disconnectReason = DisconnectReason.ABNORMAL_DEVICE_ERROR,
            severity = ErrorSeverity.HIGH
          )
        }
        return false
      }

      // 预检查：确保设备状态就绪
      if (!checkDeviceState(device)) {
        Timber.e("设备状态检查失败: $address")
        return false
      }

      // 取消蓝牙发现模式，避免干扰连接
      bluetoothAdapter?.cancelDiscovery()

      // 尝试3次连接
      for (attempt in 1..MAX_RETRIES) {
        try {
          // 根据重试次数选择连接方式
          val connectionMethod = selectConnectionMethod(attempt)
          Timber.i("尝试连接设备: $address (第 $attempt/$MAX_RETRIES 次, 方式: $connectionMethod)")
          
          // Clears any socket and streams left from an earlier connection or attempt. It passes
          // the normal reason, so errors while closing them are not logged.
          disconnect(address)
          
          // 创建 Socket
          socket = createSocket(device, connectionMethod)
          if (socket == null) {
            throw IOException("创建 Socket 失败: method=$connectionMethod")
          }
          
          Timber.i("正在连接设备: $address (超时: ${CONNECTION_TIMEOUT_MS}ms)")

          // 添加连接超时机制
          var connected = false
          var connectError: Exception? = null
          // socket.connect() blocks with no timeout of its own, so it runs on a separate thread
          // and join limits how long the caller waits. The flags it writes can be read safely here
          // once that thread has ended.
          val connectionThread = Thread {
            try {
              socket?.connect()
              connected = true
            } catch (e: Exception) {
              connectError = e
            }
          }
          
          connectionThread.start()
          connectionThread.join(CONNECTION_TIMEOUT_MS)
          
          // There are three outcomes. If the thread ended with an error, that error is rethrown.
          // If the thread is still blocked, it is interrupted and the socket is closed to unblock
          // connect(), then a TimeoutException is thrown. If the thread connected, the code
          // continues.
          if (!connected) {
            if (connectionThread.isAlive) {
              // 连接超时
              connectionThread.interrupt()
              socket?.close()
            }
            throw connectError ?: TimeoutException("连接超时 (${CONNECTION_TIMEOUT_MS}ms)")
          }
          
          // Both streams come from the socket that just connected; sendData and receiveData rely
          // on them not being null.
          inputStream = socket?.inputStream
          outputStream = socket?.outputStream
          
          val connectionTime = System.currentTimeMillis() - startTime
          Timber.i("成功连接到设备: $address (耗时: ${connectionTime}ms, 方式: $connectionMethod)")
          
          // 记录成功连接（仅用于调试日志，不影响功能）
          CoroutineScope(Dispatchers.IO).launch {
            btLogDataSource.logSppConnectionAttempt(
              deviceAddress = address,
              deviceName = deviceName,
              isSuccess = true,
              connectionTimeMs = connectionTime,
              attemptNumber = attempt,
              maxAttempts = MAX_RETRIES,
              connectionMethod = connectionMethod.name
            )
            // Clear session data after successful connection
            btLogDataSource.endSession()
          }
          
          // Clears both failure counters, so a later failure streak starts again from zero.
          consecutiveFailures.set(0)
          connectionRetryCount = 0
          return true
          
        } catch (e: Exception) {
          val errorMessage = e.message ?: "Unknown error"
          Timber.w(e, "连接设备失败 [$address] (第 $attempt/$MAX_RETRIES 次): $errorMessage")
          
          // 发生异常时关闭socket
          try {
            socket?.close()
          } catch (ex: Exception) {
            Timber.e(ex, "关闭socket失败")
          }
          socket = null
          inputStream = null
          outputStream = null
          
          // 如果不是最后一次尝试，等待后重试
          if (attempt < MAX_RETRIES) {
            // 使用指数退避 + 随机抖动计算延迟
            val delay = calculateRetryDelay(attempt)
            Timber.d("${delay}ms 后重试连接 (带抖动的指数退避)")
            
            // 记录重试（仅用于调试日志，不影响功能）
            btLogDataSource.logConnectionRetry(
              deviceAddress = address,
              retryCount = attempt,
              retryReason = "连接失败: $errorMessage",
              retryDelayMs = delay,
              maxRetries = MAX_RETRIES,
              previousError = errorMessage
            )
            
            try {
              Thread.sleep(delay)
            } catch (ie: InterruptedException) {
              // Restores the interrupt flag and stops retrying; the loop then ends and connect
              // returns false.
              Thread.currentThread().interrupt()
              break
            }
          } else {
            // 所有重试都失败了
            Timber.e(e, "连接设备最终失败: $address (尝试了 $MAX_RETRIES 次)")
            consecutiveFailures.incrementAndGet()
            
            val deviceInfo = btLogDataSource.getDeviceInfo(address)
            val exceptionType = btLogDataSource.getExceptionInfo(e).first
            
            // 分析错误原因，映射到断开原因和严重程度
            val (disconnectReason, errorSeverity) = when {
              errorMessage.contains("timeout", ignoreCase = true) -> 
                DisconnectReason.ABNORMAL_IO_TIMEOUT to ErrorSeverity.HIGH
              errorMessage.contains("socket", ignoreCase = true) ||
              errorMessage.contains("Broken pipe") -> 
                DisconnectReason.ABNORMAL_SOCKET_ERROR to ErrorSeverity.HIGH
              else -> 
                DisconnectReason.ABNORMAL_CONNECTION_LOST to ErrorSeverity.CRITICAL
            }
            
            // 记录最终失败
            CoroutineScope(Dispatchers.IO).launch {
              // 1. 记录SPP连接尝试
              btLogDataSource.logSppConnectionAttempt(
                deviceAddress = address,
                deviceName = deviceName,
                isSuccess = false,
                errorMessage = errorMessage,
                connectionTimeMs = System.currentTimeMillis() - startTime,
                attemptNumber = attempt,
                maxAttempts = MAX_RETRIES,
                exceptionClass = exceptionType,
                deviceBondState = deviceInfo?.first,
                deviceType = deviceInfo?.second,
                connectionMethod = selectConnectionMethod(attempt).name
              )
            }
            
            // 2. 记录最终失败的重试信息
            btLogDataSource.logConnectionRetry(
              deviceAddress = address,
              retryCount = ++connectionRetryCount,
              retryReason = "连接失败 (尝试了 $MAX_RETRIES 次): $errorMessage",
              retryDelayMs = calculateRetryDelay(MAX_RETRIES),
              maxRetries = MAX_RETRIES,
              previousError = errorMessage
            )
          }
        }
      }
      
      // Reached after every attempt has failed or after an interrupted backoff sleep.
      return false
    } finally {
      // 总是释放连接锁
      isConnecting.set(false)
      // 未建立连接时结束日志会话
      if (socket?.isConnected != true) {
        btLogDataSource.endSession()
      }
    }
  }

  /**
   * Each resource is closed inside its own try block, so a failure on one does not stop the others
   * from closing. The fields are cleared afterwards in every case.
   */
  fun disconnect(address: String, reason: DisconnectReason = DisconnectReason.NORMAL_APP_DISCONNECT): Boolean {
    return try {
      Timber.i("Disconnecting from device: $address (reason: ${reason.description})")
      
      // 分别清理资源以避免部分失败导致的资源泄漏
      try {
        inputStream?.close()
      } catch (e: Exception) {
        Timber.e(e, "Error closing input stream")
        // 仅在异常断开时记录（用于调试）
        if (!reason.isNormal) {
          CoroutineScope(Dispatchers.IO).launch {
            btLogDataSource.logConnectionError(
              deviceAddress = address,
              errorType = "INPUT_STREAM_CLOSE_ERROR",
              errorMessage = e.message,
              disconnectReason = DisconnectReason.ABNORMAL_SOCKET_ERROR,
              severity = ErrorSeverity.LOW
            )
          }
        }
      }
      
      try {
        outputStream?.close()
      } catch (e: Exception) {
        Timber.e(e, "Error closing output stream")
        // 仅在异常断开时记录（用于调试）
        if (!reason.isNormal) {
          CoroutineScope(Dispatchers.IO).launch {
            btLogDataSource.logConnectionError(
        deviceAddress = address,
        errorType = "OUTPUT_STREAM_CLOSE_ERROR",
        errorMessage = e.message,
        disconnectReason = DisconnectReason.ABNORMAL_SOCKET_ERROR,
        severity = ErrorSeverity.LOW
            )
          }
        }
      }
      
      try {
        socket?.close()
      } catch (e: Exception) {
        Timber.e(e, "Error closing socket")
        // 仅在异常断开时记录（用于调试）
        if (!reason.isNormal) {
          CoroutineScope(Dispatchers.IO).launch {
            btLogDataSource.logConnectionError(
        deviceAddress = address,
        errorType = "SOCKET_CLOSE_ERROR",
        errorMessage = e.message,
        disconnectReason = DisconnectReason.ABNORMAL_SOCKET_ERROR,
        severity = ErrorSeverity.MEDIUM
            )
          }
        }
      }
      
      // 无论是否出错都要重置引用
      inputStream = null
      // Clearing inputStream also ends the receiveData loop at its next check, and closing the
      // stream above usually makes a blocked read fail first.
      outputStream = null
      socket = null
      
      Timber.d("Disconnected from device: $address")
      true
    } catch (e: Exception) {
      Timber.e(e, "Error while disconnecting from device $address")
      // 仅在异常断开时记录（用于调试）
      if (!reason.isNormal) {
        CoroutineScope(Dispatchers.IO).launch {
          btLogDataSource.logConnectionError(
            deviceAddress = address,
            errorType = "DISCONNECT_ERROR",
            errorMessage = e.message,
            disconnectReason = reason,
            severity = ErrorSeverity.HIGH
          )
        }
      }
      false
    }
  }

  /**
   * Callers that use the interface always disconnect with the normal reason, so close errors are
   * not logged.
   */
  override fun disconnect(address: String): Boolean {
    return disconnect(address, DisconnectReason.NORMAL_APP_DISCONNECT)
  }

  @OptIn(ExperimentalStdlibApi::class)
  override fun sendData(address: String, data: ByteArray): Boolean {
    // Both checks must pass before anything is written. A cleared stream or an unconnected socket
    // returns false without throwing.
    if (outputStream == null) {
      Timber.e("Cannot send data: output stream is null")
      return false
    }
    
    // 验证连接状态
    if (socket?.isConnected != true) {
      Timber.e("Cannot send data: socket is not connected")
      // 记录发送数据时socket未连接（仅用于调试）
      CoroutineScope(Dispatchers.IO).launch {
        btLogDataSource.logConnectionError(
          deviceAddress = address,
          errorType = "SOCKET_NOT_CONNECTED",
          errorMessage = "Socket disconnected before send",
          disconnectReason = DisconnectReason.ABNORMAL_CONNECTION_LOST,
          severity = ErrorSeverity.MEDIUM
        )
      }
      return false
    }
    
    return try {
      val startTime = TimeSource.Monotonic.markNow()
      // The field is copied to a local because another thread may set it to null between checks.
      // If that happens, the write or flush is skipped and the method still returns true.
      val outputStreamLocal = outputStream
      if (outputStreamLocal != null) {
        outputStreamLocal.write(data)
      }
      val outputStreamLocal2 = outputStream
      if (outputStreamLocal2 != null) {
        outputStreamLocal2.flush()
      }
      val duration = startTime.elapsedNow()
      Timber.d("[SPP TX] 发送数据: ${data.toHexString(HexFormat.UpperCase)}, 耗时: ${duration}")
      true
    } catch (e: IOException) {
      Timber.e(e, "IOException while sending data to device $address, disconnecting immediately")

      // Socket send failed, immediately disconnect and clean up resources
      disconnect(address, DisconnectReason.ABNORMAL_SOCKET_ERROR)
      // 记录发送错误
      val exceptionType = btLogDataSource.getExceptionInfo(e).first
      CoroutineScope(Dispatchers.IO).launch {
        btLogDataSource.logConnectionError(
          deviceAddress = address,
          errorType = "SEND_DATA_IO_EXCEPTION",
          errorMessage = e.message ?: "IOException during sendData",
          disconnectReason = DisconnectReason.ABNORMAL_SOCKET_ERROR,
          severity = ErrorSeverity.HIGH,
          exceptionClass = exceptionType
        )
      }

      false
    } catch (e: Exception) {
      Timber.e(e, "Error while sending data to device $address")
      false
    }
  }

  @OptIn(ExperimentalStdlibApi::class)
  override fun receiveData(onData: (ByteArray) -> Unit) {
    if (inputStream == null) {
      Timber.e("Cannot receive data: no active connection")
      return
    }

    // getAndSet returns the previous value, so a second call made while the loop is running sees
    // true and leaves.
    if (isReceiving.getAndSet(true)) {
      Timber.w("Already receiving data, ignoring duplicate call")
      return
    }

    Timber.i("Starting data reception")
    CoroutineScope(Dispatchers.IO).launch {
      // Each read delivers at most 1024 bytes. One message from the device can therefore arrive
      // split across several callbacks, or several messages can arrive in one.
      val buffer = ByteArray(1024)
      try {
        while (isReceiving.get() && inputStream != null) {
          val inputStreamLocal = inputStream
          if (inputStreamLocal == null) break
          
          // A read exception becomes -1, so the loop below ends the same way as at end of stream.
          val length = withContext(Dispatchers.IO) {
            try {
              inputStreamLocal.read(buffer)
            } catch (e: Exception) {
              Timber.e(e, "Error reading from input stream")
              -1
            }
          }
          
          // read returns -1 at end of stream, for example after the socket is closed; either case,
          // or a read error, ends the loop.
          if (length <= 0) {
            Timber.w("Read returned $length, stopping reception")
            break
          }
          
          // The buffer is reused for every read, so each callback gets its own copy of exactly the
          // bytes read. A 7-byte read gives a 7-byte array.
          val data = buffer.copyOf(length)
          // An exception thrown by onData is caught by the outer catch and ends reception.
          onData(data)
          Timber.d("[SPP RX] 收到数据: ${data.toHexString(HexFormat.UpperCase)}")
        }
      } catch (e: Exception) {
        Timber.e(e, "Exception during data reception")
      } finally {
        isReceiving.set(false)
        Timber.i("Data reception stopped")
      }
    }
  }
}
