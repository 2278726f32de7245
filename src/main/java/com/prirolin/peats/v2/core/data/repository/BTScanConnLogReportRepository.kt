/*
 * Reads stored Bluetooth scan and connection log entries, each a JSON string, from
 * BTScanConnLogRecordDataSource and sends them through
 * ExceptionReportRepository.reportBluetoothBroadcast. uploadConnectionLogs sends the raw entries
 * as one JSON array and hands back the upload Flow without touching the store.
 * uploadConnectionLogsAsync trims the entries with optimizeLogs, builds a summary and a diagnosis
 * from what is left, and wraps all three in one object. If that object is longer than 8192
 * characters, it is rebuilt from connection events only. The stored logs are cleared only after
 * the upload reports success. Each private helper parses the strings on its own and skips any
 * entry that fails to parse.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * 蓝牙连接日志上报
 */
@Singleton
class BTScanConnLogReportRepository @Inject constructor(
    private val logRepository: ExceptionReportRepository,
    private val btScanConnLogReportUseCase: BTScanConnLogRecordDataSource
) {

    /**
     * Returns the upload Flow directly, so nothing is sent until the caller collects it. An empty
     * store gives a flow that emits a single false. Logs are never cleared on this path.
     */
    fun uploadConnectionLogs(): Flow<Boolean> {
        val logs = btScanConnLogReportUseCase.getBtLogsJson()
        if (logs.isEmpty()) {
            Timber.d("没有蓝牙连接日志可上传")
            return flow { emit(false) }
        }

        // JSONArray over a list of strings stores each entry as a quoted JSON string, not as a
        // nested object. The catch only covers errors thrown while building the JSON or creating
        // the flow; errors raised during collection reach the collector.
        try {
            val batchJson = JSONArray(logs).toString()
            Timber.d("准备上传蓝牙连接日志: ${logs.size}条记录")
            val uploadFlow = logRepository.reportBluetoothBroadcast(batchJson)
            return uploadFlow
        } catch (e: Exception) {
            Timber.e(e, "上传蓝牙连接日志时出错")
            return flow { emit(false) }
        }
    }

    /**
     * 优化日志内容，移除冗余信息
     */
    private fun optimizeLogs(logs: List<String>): List<String> {
        if (logs.isEmpty()) return logs
        
        // Kept non-mapping entries go into optimized in input order. Address-mapping entries are
        // held in essentialLogs and appended at the end, so the output order differs from the
        // input.
        val optimized = mutableListOf<String>()
        // Holds the keys of mapping entries already kept, so each distinct BLE address, method and
        // classic address combination is kept once.
        val addressMapping = mutableSetOf<String>()
        
        // 定义重要事件类型
        val importantEvents = setOf(
            "CONNECTION_ERROR",
            "SPP_CONNECTION_ATTEMPT",
            "CONNECTION_RETRY",
            "BLE_SCAN_COMPLETE"
        )
        
        // 定义应该过滤的错误类型
        val filteredErrorTypes = setOf(
            "DEVICE_DISCONNECTED"
        )
        
        val essentialLogs = mutableListOf<String>()
        
        for (logJson in logs) {
            try {
                val obj = JSONObject(logJson)
                val event = obj.optString("event", "")
                
                when {
                    // Both this branch and the else branch keep the entry. The only entries
                    // removed by filtering are CONNECTION_ERROR entries whose error_type is in
                    // filteredErrorTypes, plus repeated address mappings.
                    event in importantEvents -> {
                        // 过滤冗余的设备断开日志
                        if (event == "CONNECTION_ERROR") {
                            val errorType = obj.optString("error_type", "")
                            if (errorType in filteredErrorTypes) {
                                Timber.v("过滤掉冗余日志: $errorType")
                                // continue works from inside the when and skips straight to the
                                // next log string, so the entry is never added.
                                continue
                            }
                        }
                        optimized.add(logJson)
                    }
                    event == "CLASSIC_ADDRESS_EXTRACTION" -> {
                        // 相同地址映射只保留一条
                        val bleAddr = obj.optString("device_ble_address", "")
                        val extractionMethod = obj.optString("extraction_method", "unknown")
                        val classicAddr = obj.optString("extracted_classic_address", "null")
                        // Missing fields fall back to "unknown" and the literal text "null". For
                        // example, device_ble_address "B1" with neither of the other fields gives
                        // the key "B1_unknown_null".
                        val mappingKey = "${bleAddr}_${extractionMethod}_${classicAddr}"
                        
                        if (!addressMapping.contains(mappingKey)) {
                            essentialLogs.add(logJson)
                            addressMapping.add(mappingKey)
                        }
                    }
                    else -> {
                        optimized.add(logJson)
                    }
                }
            } catch (e: Exception) {
                // An entry that fails to parse is dropped from the result entirely.
                Timber.w(e, "优化日志时解析失败，跳过该日志")
            }
        }
        
        // 限制地址映射日志数量
        val maxAddressMappings = 10 // 最多保留10条地址映射
        // Keeps at most the first 10 distinct mappings in the order they were met; later distinct
        // mappings are discarded.
        if (essentialLogs.isNotEmpty()) {
            val selectedMappings = essentialLogs.take(maxAddressMappings)
            optimized.addAll(selectedMappings)
        }
        
        // The cap of 30 is applied after the mappings are appended, so other entries take
        // priority. For example, 25 other entries plus 8 mappings keep all 25 and only the first 5
        // mappings.
        val result = optimized.take(30) // 限制总数避免过多
        Timber.v("蓝牙日志优化: ${logs.size} -> ${result.size} 条")
        return result
    }
    
    /**
     * 分析连接问题的可能原因，给出针对性的诊断和建议
     */
    private fun analyzeDiagnosis(logs: List<String>): JSONObject {
        val diagnosis = JSONObject()
        val causes = mutableListOf<String>()
        val suggestions = mutableListOf<String>()

        // Defaults describe a healthy state, so with no status events no cause is raised. A later
        // BLUETOOTH_SYSTEM_STATUS or BATTERY_STATUS entry overwrites the values from an earlier
        // one.
        var bluetoothEnabled = true
        var locationEnabled = true
        var hasPermissionIssue = false
        var unauthorizedPerms = mutableListOf<String>()
        var powerSaveMode = false
        var bondState: String? = null
        val sppErrorMessages = mutableListOf<String>()
        val errorTypes = mutableSetOf<String>()
        var retryCount = 0
        var maxRetries = 0
        var hasOtherA2dp = false
        var hasOtherHfp = false

        for (log in logs) {
            try {
                val obj = JSONObject(log)
                val event = obj.optString("event", "")
                when (event) {
                    "BLUETOOTH_SYSTEM_STATUS" -> {
                        bluetoothEnabled = obj.optBoolean("bluetooth_enabled", true)
                        locationEnabled = obj.optBoolean("location_enabled", true)
                        val perms = obj.optJSONObject("permissions")
                        // Every permission flagged false is added, and a missing value counts as
                        // granted. Several status entries can add the same name more than once.
                        perms?.keys()?.forEach { key ->
                            if (perms.optBoolean(key, true).not()) {
                                hasPermissionIssue = true
                                unauthorizedPerms.add(key)
                            }
                        }
                    }
                    "BATTERY_STATUS" -> {
                        powerSaveMode = obj.optBoolean("power_saving_mode", false)
                    }
                    "CLASSIC_CONNECTED_DEVICES" -> {
                        val profile = obj.optString("profile", "")
                        val count = obj.optInt("connected_count", 0)
                        if (profile == "A2DP" && count > 0) hasOtherA2dp = true
                        if (profile == "HFP" && count > 0) hasOtherHfp = true
                    }
                    "SPP_CONNECTION_ATTEMPT" -> {
                        val success = obj.optBoolean("success", true)
                        if (!success) {
                            val err = obj.optString("error", "")
                            if (err.isNotEmpty()) sppErrorMessages.add(err)
                            // Records the bond state of the most recent failed attempt. optString
                            // with a null fallback gives null when the field is absent.
                            bondState = obj.optString("device_bond_state", null)
                        }
                    }
                    "CONNECTION_ERROR" -> {
                        val errType = obj.optString("error_type", "")
                        val msg = obj.optString("error_message", "")
                        if (errType.isNotEmpty()) errorTypes.add(errType)
                        if (msg.isNotEmpty()) sppErrorMessages.add(msg)
                    }
                    "CONNECTION_RETRY" -> {
                        // Both values are maxima taken across all retry entries, so they may come
                        // from different entries.
                        retryCount = maxOf(retryCount, obj.optInt("retry_count", 0))
                        maxRetries = maxOf(maxRetries, obj.optInt("max_retries", 0))
                    }
                }
            } catch (_: Exception) { }
        }

        if (!bluetoothEnabled) {
            causes.add("手机蓝牙未开启")
            suggestions.add("请开启手机蓝牙后重试")
        }
        if (!locationEnabled) {
            causes.add("位置服务未开启")
            suggestions.add("Android设备扫描蓝牙需要开启位置服务，请在系统设置中开启")
        }
        if (hasPermissionIssue) {
            causes.add("缺少必要权限: ${unauthorizedPerms.joinToString(", ")}")
            suggestions.add("请在系统设置中授予应用蓝牙和位置权限")
        }
        if (powerSaveMode) {
            causes.add("省电模式已开启，可能影响蓝牙连接")
            suggestions.add("建议关闭省电模式后重试")
        }
        if (bondState == "NONE") {
            causes.add("设备未配对")
            suggestions.add("请先在系统蓝牙设置中配对设备")
        }

        // All collected messages are joined and lowercased, so the checks below are
        // case-insensitive substring matches against every message at once.
        val joinedError = sppErrorMessages.joinToString(" ").lowercase()

        // SPP Socket 读取失败
        if (joinedError.contains("socket might closed or timeout") ||
            joinedError.contains("connection refused") ||
            joinedError.contains("read ret: -1")) {
            causes.add("设备不在范围内或未开机")
            suggestions.add("请确保耳机已开机且在手机附近（3米内）")
        }
        if (joinedError.contains("service discovery failed") ||
            joinedError.contains("unable to start service discovery")) {
            causes.add("设备可能不支持SPP连接")
            suggestions.add("请尝试重新配对设备，或联系客服确认设备兼容性")
        }
        if (joinedError.contains("broken pipe")) {
            causes.add("连接已建立但通信中断")
            suggestions.add("设备可能被其他应用占用，请关闭其他蓝牙应用后重试")
        }
        if ("DEVICE_INFO_TIMEOUT" in errorTypes) {
            causes.add("设备信息读取超时")
            suggestions.add("设备响应缓慢，请重启耳机后重试")
        }

        // 重试耗尽
        if (retryCount >= maxRetries && maxRetries > 0) {
            causes.add("多次重试均失败（$retryCount/$maxRetries）")
            suggestions.add("请将耳机放回充电仓，等待10秒后重新取出再连接")
        }

        if (hasOtherA2dp || hasOtherHfp) {
            causes.add("系统蓝牙已连接其他音频设备")
            suggestions.add("请先断开其他蓝牙音频设备的连接")
        }

        // Guarantees that possible_causes and suggestions are never empty in the output.
        if (causes.isEmpty()) {
            causes.add("连接失败，原因未知")
            suggestions.add("请尝试：1.重启耳机 2.重启手机蓝牙 3.删除配对记录后重新配对")
        }

        diagnosis.put("possible_causes", JSONArray(causes))
        diagnosis.put("suggestions", JSONArray(suggestions))
        diagnosis.put("analyzed_errors", errorTypes.size)
        // Shows the two maxima as "retryCount/maxRetries", or "N/A" when no entry gave a positive
        // max_retries.
        diagnosis.put("retry_info", if (maxRetries > 0) "$retryCount/$maxRetries" else "N/A")
        return diagnosis
    }
    
    /**
     * 生成日志摘要信息
     */
    private fun generateLogSummary(logs: List<String>): JSONObject {
        val summary = JSONObject()
        
        // Count occurrences per error_type and per phase, with absent fields counted under
        // "UNKNOWN".
        val errorTypes = mutableMapOf<String, Int>()
        val phaseDistribution = mutableMapOf<String, Int>()
        var connectionAttempts = 0
        var successfulConnections = 0
        var failedConnections = 0
        
        for (logJson in logs) {
            try {
                val obj = JSONObject(logJson)
                val event = obj.optString("event", "")
                
                when (event) {
                    "CONNECTION_ERROR" -> {
                        val errorType = obj.optString("error_type", "UNKNOWN")
                        errorTypes[errorType] = (errorTypes[errorType] ?: 0) + 1
                        val phase = obj.optString("phase", "UNKNOWN")
                        phaseDistribution[phase] = (phaseDistribution[phase] ?: 0) + 1
                    }
                    "SPP_CONNECTION_ATTEMPT" -> {
                        // Here a missing success field counts as a failure, while analyzeDiagnosis
                        // treats a missing field as success.
                        connectionAttempts++
                        if (obj.optBoolean("success", false)) {
                            successfulConnections++
                        } else {
                            failedConnections++
                        }
                    }
                }
            } catch (e: Exception) {
                // 忽略解析错误
            }
        }
        
        // The total counts every input string, including ones that failed to parse and were not
        // counted elsewhere.
        summary.put("total_logs", logs.size)
        summary.put("connection_attempts", connectionAttempts)
        summary.put("success_count", successfulConnections)
        summary.put("failure_count", failedConnections)
        // The cast selects the JSONObject constructor that takes a Map, turning the counts into
        // key and count pairs.
        summary.put("error_type_distribution", JSONObject(errorTypes as Map<*, *>))
        summary.put("phase_distribution", JSONObject(phaseDistribution as Map<*, *>))
        
        return summary
    }

    /**
     * 上传蓝牙连接日志（增强版，包含诊断信息）
     */
    suspend fun uploadConnectionLogsAsync(): Boolean {
        // Any exception from reading, building or uploading ends in false. The early return
        // statements inside the try return from the whole function.
        return try {
            val logs = btScanConnLogReportUseCase.getBtLogsJson()
            Timber.v("蓝牙日志上报: 获取到 ${logs.size} 条日志")
            
            if (logs.isEmpty()) {
                Timber.v("没有蓝牙连接日志可上传")
                return false
            }
            
            // 优化日志内容，移除冗余信息
            val optimizedLogs = optimizeLogs(logs)
            
            // Optimization can leave nothing, for example when every entry failed to parse.
            if (optimizedLogs.isEmpty()) {
                Timber.v("优化后没有可上传的日志")
                return false
            }
            
            // 生成日志摘要
            val summary = generateLogSummary(optimizedLogs)
            
            // 分析可能原因和建议
            val diagnosis = analyzeDiagnosis(optimizedLogs)
            
            // 将日志解析为JSON对象数组
            val enhancedLogs = JSONArray()
            // Entries are added as parsed objects, so the logs field nests real JSON rather than
            // quoted strings.
            for (logJson in optimizedLogs) {
                try {
                    enhancedLogs.put(JSONObject(logJson))
                } catch (e: Exception) {
                    Timber.w(e, "解析日志失败，跳过: $logJson")
                }
            }
            
            // 包装成包含摘要和诊断信息的结构
            val wrapper = JSONObject()
            wrapper.put("summary", summary)
            wrapper.put("diagnosis", diagnosis)
            wrapper.put("logs", enhancedLogs)
            
            val batchJson = wrapper.toString()
            Timber.i("开始上报蓝牙连接日志: ${optimizedLogs.size} 条, 摘要: $summary")
            
            // 检查日志大小，如果超过一定限制进行压缩
            val maxLogSize = 8192
            // The limit is measured in characters of the serialized string, not in encoded bytes.
            if (batchJson.length > maxLogSize) {
                Timber.w("日志内容过大(${batchJson.length}字符)，进行压缩")
                
                // 只保留最重要的错误日志和摘要
                val criticalLogs = mutableListOf<String>()
                // Only the three connection event types survive. Status, battery, device list,
                // scan and address-mapping entries are dropped, so the rebuilt diagnosis cannot
                // report the causes that depend on them.
                for (logJson in optimizedLogs) {
                    val isCritical = try {
                        val obj = JSONObject(logJson)
                        val event = obj.optString("event", "")
                        event in setOf("CONNECTION_ERROR", "SPP_CONNECTION_ATTEMPT", "CONNECTION_RETRY")
                    } catch (e: Exception) {
                        false
                    }
                    if (isCritical) {
                        criticalLogs.add(logJson)
                    }
                }
                
                // If no connection events exist, this block is skipped and the original oversized
                // batch is uploaded unchanged below.
                if (criticalLogs.isNotEmpty()) {
                    // 重新生成摘要和诊断
                    val compressedSummary = generateLogSummary(criticalLogs)
                    val compressedDiagnosis = analyzeDiagnosis(criticalLogs)
                    
                    val compressedLogs = JSONArray()
                    for (logJson in criticalLogs) {
                        try {
                            compressedLogs.put(JSONObject(logJson))
                        } catch (e: Exception) {
                            // 忽略
                        }
                    }
                    
                    val compressedWrapper = JSONObject()
                    compressedWrapper.put("summary", compressedSummary)
                    compressedWrapper.put("diagnosis", compressedDiagnosis)
                    compressedWrapper.put("logs", compressedLogs)
                    // Marks the payload so the receiver can tell that entries were removed.
                    compressedWrapper.put("compressed", true)
                    
                    val compressedBatchJson = compressedWrapper.toString()
                    Timber.d("压缩后日志: ${criticalLogs.size} 条")
                    
                    // first() suspends until the upload flow emits, and uses only its first value
                    // as the result.
                    val uploadSuccess = logRepository.reportBluetoothBroadcast(compressedBatchJson).first()
                    
                    if (uploadSuccess) {
                        Timber.i("蓝牙连接日志上报成功")
                        // Clearing happens only on success, so a failed upload leaves the logs in
                        // place for a later attempt.
                        btScanConnLogReportUseCase.forceClearAllLogs()
                    } else {
                        Timber.w("蓝牙连接日志上报失败")
                    }
                    return uploadSuccess
                }
            }
            
            // Reached when the batch fits within the limit or when compression found no connection
            // events.
            val uploadSuccess = logRepository.reportBluetoothBroadcast(batchJson).first()
            
            if (uploadSuccess) {
                Timber.i("蓝牙连接日志上报成功")
                // 上报成功后清空日志
                btScanConnLogReportUseCase.forceClearAllLogs()
            } else {
                Timber.w("蓝牙连接日志上报失败")
            }
            
            uploadSuccess
        } catch (e: Exception) {
            Timber.e(e, "上传蓝牙连接日志异常")
            false
        }
    }
}
