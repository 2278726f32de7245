/*
 * Routes Bluetooth traffic to an SPP or a BLE service, chosen on each connect call and kept in two
 * mutable fields that sendData and disconnect read later. Bytes from either transport are pushed
 * into one shared flow. SPP bytes are read on a coroutine in a private IO scope, and each chunk
 * first passes two prefix checks that rewrite the byte at index 3 in known bad frames. Before any
 * successful connect, sendData and disconnect use the SPP service with an empty address.
 */
package com.prirolin.peats.v2.core.bluetooth

import com.prirolin.peats.v2.core.model.data.SpDevice
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.text.toHexString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The opt-in covers the toHexString call used to log received SPP bytes.
 */
@OptIn(ExperimentalStdlibApi::class)
@Singleton
class BluetoothDataSourceImpl @Inject constructor(
    private val sppBluetoothService: SppBluetoothService,
    private val bleBluetoothService: BleBluetoothService
) : BluetoothDataSource {

    // 创建独立的协程作用域，用于传统蓝牙接收流程
    private val dataScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 内部维护一个SharedFlow，用于传统蓝牙数据处理
    private val _dataFlow = MutableSharedFlow<ByteArray>(
        replay = 0,  // 不需要重放旧数据
        extraBufferCapacity = 64  // 设置更大的缓冲区以避免数据丢失
    )

    /**
     * With replay 0, collectors see only bytes emitted after they subscribe. With no collectors,
     * tryEmit still succeeds and the bytes are lost.
     */
    override val dataFlow: SharedFlow<ByteArray> = _dataFlow.asSharedFlow()

    /**
     * Device discovery comes from the BLE service, whatever transport is later passed to connect.
     */
    override val readyToConnectDeviceFlow: Flow<SpDevice> = bleBluetoothService.scanConnectedDevices()

    private var _type: BluetoothDataSource.ConnectionType = BluetoothDataSource.ConnectionType.SPP
    private var _deviceAddress: String = ""

    override suspend fun connect(deviceAddress: String, type: BluetoothDataSource.ConnectionType): Result<String> {
        return try {
            val success = when (type) {
                is BluetoothDataSource.ConnectionType.SPP -> {
                    connectSPP(deviceAddress)
                }

                is BluetoothDataSource.ConnectionType.BLE -> {
                    connectBLE(deviceAddress)
                }
            }

            // On failure, the stored type and address keep their earlier values. Later sends
            // therefore still target the last good connection.
            if (success) {
                _deviceAddress = deviceAddress
                _type = type
                Result.success(deviceAddress)
            } else {
                Result.failure(Exception("Connection failed!!"))
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception during connect")
            Result.failure(e)
        }
    }

    override suspend fun disconnect(): Result<Unit> {
        return try {
            // 取消所有进行中的协程
            dataScope.coroutineContext.job.cancelChildren()
            // Picks the service from the type of the last successful connect. Cancelling the
            // scope's children first stops the SPP receive coroutine. BLE delivery does not run in
            // dataScope.
            when (_type) {
                is BluetoothDataSource.ConnectionType.SPP -> {
                    sppBluetoothService.disconnect(_deviceAddress)
                }
                is BluetoothDataSource.ConnectionType.BLE -> {
                    bleBluetoothService.disconnect(_deviceAddress)
                }
            }
            // Only the address is cleared. The type stays, so a later sendData goes to the same
            // service with an empty address.
            _deviceAddress = ""
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "Exception during disconnect")
            Result.failure(e)
        }
    }

    override suspend fun sendData(data: ByteArray): Result<Unit> {
        // A false return from either service becomes an IOException failure. A thrown exception is
        // only logged and wrapped, never rethrown.
        return withContext(Dispatchers.IO) {
            try {
                val success = when (_type) {
                    is BluetoothDataSource.ConnectionType.SPP -> {
                        sppBluetoothService.sendData(_deviceAddress, data)
                    }
                    is BluetoothDataSource.ConnectionType.BLE -> {
                        bleBluetoothService.sendData(_deviceAddress, data)
                    }
                }

                if (success) {
                    Result.success(Unit)
                } else {
                    Result.failure(IOException("Failed to send data, connection may be lost"))
                }
            } catch (e: IOException) {
                Timber.e(e, "IOException during sendData: ${e.message}")
                Result.failure(e)
            } catch (e: Exception) {
                Timber.e(e, "Exception during sendData")
                Result.failure(e)
            }
        }
    }

    /**
     * BLE notifications go straight to the flow with no frame fixes, and the result of tryEmit is
     * ignored.
     */
    private fun connectBLE(deviceAddress: String): Boolean {
        return try {
            val success = bleBluetoothService.connect(deviceAddress)
            if (success) {
                // 连接成功，接收 BLE 通知数据
                bleBluetoothService.receiveData { data -> _dataFlow.tryEmit(data) }
            }
            success
        } catch (e: Exception) {
            Timber.e(e, "Error connecting to BLE device: $deviceAddress")
            false
        }
    }

    /**
     * connect returns as soon as the socket call succeeds. Reading happens later on dataScope, so
     * the first chunks may arrive before anyone collects.
     */
    private fun connectSPP(device: String): Boolean {
        return try {
            val success = sppBluetoothService.connect(device)
            if (success) {
                // 连接成功，开始接收数据
                dataScope.launch {
                    try {
                        Timber.d("开始SPP数据接收")
                        sppBluetoothService.receiveData { data ->
                            try {
                                Timber.d("[SPP] 收到数据: ${data.toHexString()}")
                                // 修复已知的错误数据格式
                                val fixedData = fixMimiProHSErrorData(fixOperaErrorData(data))
                                // tryEmit fails only while collectors lag and all 64 buffer slots
                                // are full. The chunk is then dropped, not retried.
                                if (!_dataFlow.tryEmit(fixedData)) {
                                    Timber.w("Buffer full, data dropped")
                                } else {
                                    Timber.v("数据已发送到Flow")
                                }
                            } catch (e: Throwable) {
                                Timber.e(e, "Error processing received data")
                            }
                        }
                    } catch (e: Throwable) {
                        Timber.e(e, "Error in SPP data collection")
                    }
                }
            }
            success
        } catch (e: Exception) {
            Timber.e(e, "Error connecting to SPP device: $device")
            false
        }
    }

    // 已知错误数据的固定模式 (Opera05)
    private val OPERA05_ERROR_PATTERN = byteArrayOf(
        0xFF.toByte(), 0x04, 0x00, 0x22, 0x00, 0x0A, 0x83.toByte(), 0x09, 0x4F
    )
    /**
     * Replaces the byte at index 3 of a chunk that matches the Opera05 prefix.
     */
    private val CORRECT_LENGTH_BYTE: Byte = 0x17

    // MimiProHS错误数据模式
    private val MIMIPROHS_ERROR_PATTERN = byteArrayOf(
        0xFF.toByte(), 0x04, 0x00, 0x01, 0x00, 0x0A, 0x83.toByte()
    )
    /**
     * Replaces the byte at index 3 of a chunk that matches the MimiProHS prefix.
     */
    private val MIMIPROHS_CORRECT_LENGTH_BYTE: Byte = 0x02

    /**
     * 修复Opera05可能存在的错误数据
     * 检测特定模式并修正长度字节
     * @param data 原始接收到的数据
     * @return 修正后的数据
     */
    private fun fixOperaErrorData(data: ByteArray): ByteArray {
        // 检查数据长度是否足够检测错误模式
        if (data.size < OPERA05_ERROR_PATTERN.size) {
            // Chunks shorter than the 9-byte pattern are passed through unchanged.
            return data
        }

        // 检查是否包含已知的错误模式
        var matchFound = true
        // Only a match at the start of the chunk counts. The same bytes later in the chunk are not
        // detected.
        for (i in OPERA05_ERROR_PATTERN.indices) {
            if (data[i] != OPERA05_ERROR_PATTERN[i]) {
                matchFound = false
                break
            }
        }

        return if (matchFound) {
            Timber.d("检测到Opera05错误数据，修正长度字节 0x22 → 0x17")
            // 创建修正后的数据
            val fixedData = data.clone()
            // Example: FF 04 00 22 00 0A 83 09 4F … becomes FF 04 00 17 00 0A 83 09 4F …, with
            // every other byte kept. The clone leaves the input array as it was.
            fixedData[3] = CORRECT_LENGTH_BYTE
            fixedData
        } else {
            data
        }
    }

    /**
     * 修复MimiProHS可能存在的错误数据
     * 检测特定模式并修正长度字节
     * @param data 原始接收到的数据
     * @return 修正后的数据
     */
    private fun fixMimiProHSErrorData(data: ByteArray): ByteArray {
        // 检查数据长度是否足够检测错误模式
        if (data.size < MIMIPROHS_ERROR_PATTERN.size) {
            // Chunks shorter than the 7-byte pattern are passed through unchanged.
            return data
        }

        // 检查是否包含已知的错误模式
        var matchFound = true
        // As with the Opera check, only the first seven bytes are compared.
        for (i in MIMIPROHS_ERROR_PATTERN.indices) {
            if (data[i] != MIMIPROHS_ERROR_PATTERN[i]) {
                matchFound = false
                break
            }
        }

        return if (matchFound) {
            Timber.d("检测到MimiProHS错误数据，修正长度字节 0x01 → 0x02")
            // 创建修正后的数据
            val fixedData = data.clone()
            // Example: FF 04 00 01 00 0A 83 … becomes FF 04 00 02 00 0A 83 …, written into a copy
            // so the input is not changed.
            fixedData[3] = MIMIPROHS_CORRECT_LENGTH_BYTE
            fixedData
        } else {
            data
        }
    }
}
