/*
 * Turns the repository's continuous device scan into a one-shot lookup that emits at most one
 * device. Each scanned device is checked either by name or by normalized address, and only the
 * first match passes. The flow then completes, which cancels the upstream scan. Nothing runs until
 * the returned flow is collected, and an optional timeout and an error logger wrap the chain.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.timeout
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import timber.log.Timber

/**
 * 扫描设备用例，封装设备扫描的业务逻辑
 */
@Singleton
class ScanDeviceUseCase @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
) {
    /**
     * 扫描特定设备，找到后停止扫描
     *
     * @param address 设备地址，如果不指定则匹配名称含SOUNDPEATS或QCY-APP的设备
     * @param timeoutMillis 扫描超时时间，默认15秒
     * @return 单个设备流，找到匹配设备后发出并完成
     */
    operator fun invoke(address: String? = null, timeoutMillis: Long? = 15000): Flow<SpDevice> {
        // 使用Flow操作符处理扫描逻辑
        var flow = bluetoothRepository.scanDevices()
            .onStart { 
                Timber.d("开始扫描设备, 目标地址: ${address ?: "未指定"}, 超时: ${timeoutMillis ?: "无限制"}ms")
            }
            .onCompletion { 
                Timber.d("扫描设备完成")
            }
            .filter { device ->
                val matches = if (address.isNullOrEmpty()) {
                    // 如果没有指定地址，则筛选SOUNDPEATS设备或QCY-APP设备
                    val isTarget = device.name.contains("SOUNDPEATS", ignoreCase = true) || 
                                  device.name.contains("QCY-APP", ignoreCase = true)
                    // An empty address is treated like a null one, so name matching applies, and
                    // either substring passes regardless of case.
                    Timber.d("未指定目标地址，设备: ${device.name}, 是否SOUNDPEATS: $isTarget")
                    isTarget
                } else {
                    // 如果指定了地址，则精确匹配
                    val normalizedAddress = normalizeAddress(address)
                    val normalizedDeviceAddress = normalizeAddress(device.address)
                    // The comparison ignores separators and case, so "aa-bb" matches "AA:BB".
                    val match = normalizedDeviceAddress == normalizedAddress
                    Timber.d("比较地址: 目标=$address($normalizedAddress), 设备=${device.address}($normalizedDeviceAddress), 匹配=$match")
                    match
                }
                
                if (matches) {
                    Timber.d("设备匹配成功: ${device.name} (${device.address})")
                }
                matches
            }
            // 只取第一个匹配的设备
            .take(1)

        // 如果设置了超时时间，添加超时处理
        if (timeoutMillis != null) {
            // Because take(1) ends the flow at the first match, this limits the wait for that
            // match, and on expiry a TimeoutCancellationException goes to the catch below. A null
            // timeout lets the scan run until a match appears.
            flow = flow.timeout(timeoutMillis.toDuration(DurationUnit.MILLISECONDS))
        }

        // 添加异常处理
        return flow.catch { e ->
            Timber.e(e, "设备扫描异常: ${e.message}")
            // The error is rethrown after logging so collectors still see the failure, timeouts
            // included.
            throw e
        }
    }
    
    /**
     * 标准化设备地址，去除冒号和横线，转为大写
     * @param address 原始地址字符串
     * @return 标准化后的地址
     */
    private fun normalizeAddress(address: String): String {
        // For example, "aa:bb-cc" becomes "AABBCC".
        return address.replace(":", "").replace("-", "").uppercase()
    }
}
