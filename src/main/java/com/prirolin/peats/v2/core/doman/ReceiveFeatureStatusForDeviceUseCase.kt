/*
 * Turns status reports from a device, given as command code and status value, into Feature and
 * FeatureState pairs and publishes them on a shared flow. Each device address gets a lookup map
 * from command code to feature, built once from the feature tree passed on its first call. Later
 * calls for that address reuse the map even if a different list is passed, until clearFeatureCache
 * or clearAllFeatureCaches removes it. The single and bulk handlers share the same lookup and the
 * same way of finding a status meaning.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.model.data.Feature
import com.prirolin.peats.v2.core.model.data.FeatureState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class ReceiveFeatureStatusForDeviceUseCase @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
) {
    /**
     * With no replay, updates emitted while nothing collects are lost; the extra buffer of 10 lets
     * emit return at once while collectors lag, and emit suspends only once 10 updates are
     * waiting.
     */
    private val _featureStatusUpdates =
        MutableSharedFlow<Pair<Feature, FeatureState>>(extraBufferCapacity = 10)
    val featureStatusUpdates: Flow<Pair<Feature, FeatureState>> =
        _featureStatusUpdates.asSharedFlow()

    /**
     * 每个设备的feature查找缓存
     */
    private val featureMapCache = mutableMapOf<String, MutableMap<Int, Feature>>()

    /**
     * Returns false and emits nothing when the code has no feature; otherwise emits once and
     * returns true.
     */
    suspend fun handleStatusUpdate(
        deviceAddress: String,
        commandCode: Int,
        statusValue: Int,
        allFeatures: List<Feature>,
    ): Boolean {
        Timber.d("ReceiveFeatureStatusUseCase", "Handling status update for device $deviceAddress: command=$commandCode, status=$statusValue")
        
        // 获取设备特定的feature缓存
        val deviceFeatureMap = getFeatureMapForDevice(deviceAddress, allFeatures)
        
        val feature = findFeatureByCommandCode(deviceFeatureMap, commandCode)
        if (feature == null) {
            Timber.w("ReceiveFeatureStatusUseCase", "No matching feature found for command code: $commandCode")
            return false
        }
        
        // Meanings are keyed by the decimal text of the value: with statusMeaning {"1": "开"},
        // value 1 gives "开", while value 2 gives null and the state falls back to "未知状态".
        val statusMeaning = getStatusMeaning(feature, statusValue)
        val featureState = FeatureState(
            value = statusValue,
            meaning = statusMeaning ?: "未知状态",
            lastUpdateAt = System.currentTimeMillis()
        )
        
        Timber.d("ReceiveFeatureStatusUseCase", "Status update for feature: ${feature.name}, status: $statusValue ($statusMeaning)")
        _featureStatusUpdates.emit(feature to featureState)
        return true
    }

    /**
     * Returns how many pairs matched a feature, so [(5,1),(99,0)] with only code 5 known emits one
     * update and returns 1; pairs that don't match are skipped silently, and repeated pairs are
     * emitted each time.
     */
    suspend fun handleBulkStatusUpdates(
        deviceAddress: String,
        statusUpdates: List<Pair<Int, Int>>,
        allFeatures: List<Feature>,
    ): Int {
        // Returning early here means an empty batch never builds or caches a map for the device.
        if (statusUpdates.isEmpty()) return 0
        
        val deviceFeatureMap = getFeatureMapForDevice(deviceAddress, allFeatures)
        var processedCount = 0
        
        for ((commandCode, statusValue) in statusUpdates) {
            val feature = findFeatureByCommandCode(deviceFeatureMap, commandCode)
            if (feature != null) {
                val statusMeaning = getStatusMeaning(feature, statusValue)
                val featureState = FeatureState(
                    value = statusValue,
                    meaning = statusMeaning ?: "未知状态",
                    lastUpdateAt = System.currentTimeMillis()
                )
                
                _featureStatusUpdates.emit(feature to featureState)
                processedCount++
            }
        }
        
        return processedCount
    }

    /**
     * The next call for this address rebuilds the map from whatever feature list it passes.
     */
    fun clearFeatureCache(deviceAddress: String) {
        featureMapCache.remove(deviceAddress)
        Timber.d("ReceiveFeatureStatusUseCase", "Cleared feature cache for device: $deviceAddress")
    }

    fun clearAllFeatureCaches() {
        featureMapCache.clear()
        Timber.d("ReceiveFeatureStatusUseCase", "Cleared all feature caches")
    }

    /**
     * 获取设备特定的feature查找缓存
     */
    private fun getFeatureMapForDevice(deviceAddress: String, allFeatures: List<Feature>): MutableMap<Int, Feature> {
        // The cache is keyed only by address, so allFeatures is read only when no map exists yet.
        return featureMapCache.getOrPut(deviceAddress) {
            createFeatureMap(allFeatures)
        }
    }

    /**
     * 将 features 转换为可搜索的 Map
     */
    private fun createFeatureMap(features: List<Feature>): MutableMap<Int, Feature> {
        val featureMap = mutableMapOf<Int, Feature>()
        features.forEach { feature ->
            addFeatureToMap(featureMap, feature)
        }
        return featureMap
    }

    /**
     * 递归将 feature 及其子项添加到搜索映射中
     */
    private fun addFeatureToMap(featureMap: MutableMap<Int, Feature>, feature: Feature) {
        // The walk is depth-first with the parent before its children, and codes of zero or less
        // are ignored. A getCmd always replaces an earlier entry, so a child's getCmd 5 overrides
        // its parent's. A setCmd is added only to an empty slot, so neither a later setCmd nor a
        // setCmd after a getCmd can claim a code already taken.
        feature.command?.let { command ->
            command.getCmd?.let { getCmd ->
                if (getCmd > 0) {
                    featureMap[getCmd] = feature
                }
            }
            // setCmd 不覆盖已登记的 getCmd
            command.setCmd?.let { setCmd ->
                if (setCmd > 0 && !featureMap.containsKey(setCmd)) {
                    featureMap[setCmd] = feature
                }
            }
        }
        // 递归处理子项
        feature.children?.forEach { child -> addFeatureToMap(featureMap, child) }
    }

    /**
     * 根据命令码查找对应的Feature
     */
    private fun findFeatureByCommandCode(featureMap: Map<Int, Feature>, commandCode: Int): Feature? {
        return featureMap[commandCode]
    }

    /**
     * 获取状态值的含义
     */
    private fun getStatusMeaning(feature: Feature, statusValue: Int): String? {
        return feature.command?.statusMeaning?.get(statusValue.toString())
    }

    companion object {
        private const val TAG = "ReceiveFeatureStatusUseCase"
    }
}
