/*
 * Turns Baidu LocationClient callbacks into a cold Flow of MapLocation values, one location
 * request per collection. Each collection checks that system location is enabled, then configures
 * one shared, lazily created client, registers a listener, arms a 30-second timeout on the main
 * thread and starts the client. The listener emits a full MapLocation for a valid fix and a
 * stripped error MapLocation for an invalid one. The timeout emits a placeholder only if no
 * non-null callback came. Two atomic flags carry state from the listener to the timeout, and
 * awaitClose undoes the registration, the timeout and the start when the collector stops.
 */
package com.prirolin.peats.v2.core.maplocation.baidu

import android.content.Context
import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.prirolin.peats.v2.core.maplocation.IBaiduKeyConfig
import com.prirolin.peats.v2.core.maplocation.MapLocationDataSource
import com.prirolin.peats.v2.core.maplocation.utils.LocationUtils
import com.prirolin.peats.v2.core.model.data.MapLocation
import com.prirolin.peats.v2.core.model.data.PoiData
import com.prirolin.peats.v2.core.network.Dispatchers
import com.prirolin.peats.v2.core.network.PaDispatchers
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlin.math.abs

/**
 * Singleton scope means one LocationClient, built lazily below, serves every collection;
 * concurrent collectors share it and each call overwrites its options.
 */
@Singleton
class BaiduMapLocationDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
    @Dispatchers(PaDispatchers.IO)private val ioDispatcher: CoroutineDispatcher,
    private val baiduKey: IBaiduKeyConfig,
) : MapLocationDataSource {

    companion object {
        private const val TAG = "BaiduDataSource"
        /**
         * Milliseconds the timeout runnable waits after the request starts; 30000 ms is 30
         * seconds.
         */
        private const val LOCATION_TIMEOUT = 30000L
        /**
         * Coordinates whose absolute value is not above this, such as 0.0 or 0.0000005, are
         * treated as a failed fix.
         */
        private const val MIN_VALID_COORDINATE = 0.000001
    }

    // 延迟初始化LocationClient
    private val locationClient: LocationClient by lazy {
        Log.d(TAG, "Initializing LocationClient.")
        // These static settings run once, on first access to the client and before its
        // constructor, so a key returned later by IBaiduKeyConfig is not picked up.
        LocationClient.setAgreePrivacy(true)
        LocationClient.setKey(baiduKey.getBaiduMapKey())
        LocationClient(context.applicationContext)
    }

    override fun getCurrentLocation(): Flow<MapLocation> = callbackFlow {
        // The block runs anew for every collector, so each collection is a separate request
        // against the shared client.
        Log.d(TAG, "getCurrentLocation Flow initiated.")

        if (!checkLocationFeatureEnable()) {
            Log.w(TAG, "Location feature is not enabled. Closing flow with error.")
            // Closing before returning lets the block end without awaitClose; the collector gets
            // this exception and the client is not touched.
            close(IllegalStateException("位置服务未开启，请在系统设置中开启位置服务"))
            return@callbackFlow
        }

        // Set by any non-null callback, even an invalid one; the timeout only emits when no
        // location arrived at all.
        val isLocationReceived = AtomicBoolean(false)
        // Set only for a fix that passes isValidLocation; the timeout reads it solely to choose a
        // log message.
        val hasValidLocation = AtomicBoolean(false)

        // 配置定位选项
        val option = LocationClientOption().apply {
            locationMode = LocationClientOption.LocationMode.Hight_Accuracy
            coorType = "bd09ll"
            scanSpan = 1000
            isNeedAddress = true
            isNeedLocationDescribe = true
            isNeedLocationPoiList = true
            isNeedAltitude = false
            isOpenGnss = true
            setNeedDeviceDirect(false)
            isLocationNotify = true
            setIgnoreKillProcess(true)
            SetIgnoreCacheException(false)
            isOnceLocation = true // 设置为单次定位
            // Wi-Fi cache timeout of 5 * 60 * 1000 = 300000 ms, that is five minutes.
            setWifiCacheTimeOut(5 * 60 * 1000)
        }
        // Assigned on every collection, replacing whatever options an earlier call set on the
        // shared client.
        locationClient.locOption = option

        // 定位监听器
        val locationListener = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(bdLocation: BDLocation?) {
                // Marked after the null check so a null callback still lets the timeout result
                // through.
                if (bdLocation == null) {
                    Log.w(TAG, "onReceiveLocation: BDLocation is null.")
                    return
                }
                isLocationReceived.set(true)

                // 详细日志记录
                Log.d(TAG, "onReceiveLocation: bdLocation=${bdLocation.toDetailString()}")
                Log.d(TAG, "onReceiveLocation: type=${bdLocation.locType}, lat=${bdLocation.latitude}, lon=${bdLocation.longitude}, addr=${bdLocation.addrStr}")

                // 验证位置有效性
                if (!isValidLocation(bdLocation)) {
                    val errorMessage = getLocationErrorMessage(bdLocation.locType)
                    Log.e(TAG, "位置无效: $errorMessage")

                    val errorLocation = createErrorMapLocation(bdLocation, errorMessage)
                    trySend(errorLocation)
                    return
                }

                hasValidLocation.set(true)
                // A null POI list stays null here, whereas error and timeout results carry an
                // empty list; distance is never filled in.
                val mapLocationPoiList: List<PoiData>? = bdLocation.poiList?.map {
                    PoiData(
                        id = it.id,
                        name = it.name,
                        address = it.addr,
                        rank = it.rank,
                        tags = it.tags,
                        distance = null
                    )
                }
                // Altitude and speed become null when the fix lacks them, satellite count is kept
                // only for GPS fixes, and timestamp is the device clock at receipt rather than a
                // time taken from the fix.
                val mapLocation = MapLocation(
                    latitude = bdLocation.latitude,
                    longitude = bdLocation.longitude,
                    accuracy = bdLocation.radius,
                    altitude = if (bdLocation.hasAltitude()) bdLocation.altitude else null,
                    speed = if (bdLocation.hasSpeed()) bdLocation.speed else null,
                    direction = bdLocation.direction,
                    timestamp = System.currentTimeMillis(),
                    locType = bdLocation.locType,
                    locTypeDescription = bdLocation.locTypeDescription,
                    coorType = bdLocation.coorType,
                    addressString = bdLocation.addrStr,
                    country = bdLocation.country,
                    province = bdLocation.province,
                    city = bdLocation.city,
                    district = bdLocation.district,
                    town = bdLocation.town,
                    street = bdLocation.street,
                    streetNumber = bdLocation.streetNumber,
                    cityCode = bdLocation.cityCode,
                    adCode = bdLocation.adCode,
                    locationDescribe = bdLocation.locationDescribe,
                    satelliteCount = if (bdLocation.locType == BDLocation.TypeGpsLocation) bdLocation.satelliteNumber else null,
                    operators = bdLocation.operators,
                    networkLocationType = bdLocation.networkLocationType,
                    buildingID = bdLocation.buildingID,
                    buildingName = bdLocation.buildingName,
                    floor = bdLocation.floor,
                    poiList = mapLocationPoiList,
                )

                // After a valid fix the flow is not closed; the collector ends it, e.g. with
                // first(), which triggers the awaitClose cleanup.
                val sendResult = trySend(mapLocation)
                if (!sendResult.isSuccess) {
                    Log.w(TAG, "Failed to send location to Flow. Emitter might be closed or buffer full.")
                }
            }

            override fun onLocDiagnosticMessage(locType: Int, diagnosticType: Int, diagnosticMessage: String?) {
                super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage)
                // Diagnostics are only logged and never reach the flow.
                Log.i(TAG, "定位诊断信息: locType=$locType, type=$diagnosticType, msg=$diagnosticMessage")
            }
        }

        // 注册监听器
        Log.d(TAG, "Registering location listener.")
        // Registered before start() so the first callback already has a listener.
        locationClient.registerLocationListener(locationListener)

        // 设置超时
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
        // Besides sending the placeholder, the timeout path stops the client but leaves the flow
        // open; when only invalid fixes came, their error results were already sent, so it just
        // logs.
        val timeoutRunnable = Runnable {
            if (!isLocationReceived.get()) {
                Log.e(TAG, "Location request timed out after ${LOCATION_TIMEOUT}ms")
                trySend(createTimeoutMapLocation())
                if (locationClient.isStarted) {
                    locationClient.stop()
                }
            } else if (!hasValidLocation.get()) {
                Log.e(TAG, "No valid location received after ${LOCATION_TIMEOUT}ms")
                // 如果收到了位置但无效，已经在onReceiveLocation中处理
            }
        }

        handler.postDelayed(timeoutRunnable, LOCATION_TIMEOUT)

        Log.d(TAG, "Starting location client.")
        // Starts the request; results arrive asynchronously through the listener registered above.
        locationClient.start()

        // Runs when the collector cancels or the channel closes; removing the runnable keeps a
        // pending timeout from firing after cleanup, and unregistering keeps this listener from
        // receiving later requests on the shared client.
        awaitClose {
            Log.d(TAG, "Flow is closing. Stopping location client and unregistering listener.")
            handler.removeCallbacks(timeoutRunnable)
            if (locationClient.isStarted) {
                locationClient.stop()
            }
            locationClient.unRegisterLocationListener(locationListener)
            // 不要在这里销毁LocationClient，因为它是单例
        }
    }

    override fun checkLocationFeatureEnable(): Boolean {
        // Delegates to LocationUtils with the injected context; getCurrentLocation calls it before
        // any client setup.
        return LocationUtils.isLocationEnabled(context)
    }

    private fun isValidLocation(location: BDLocation): Boolean {
        // Checked in order: four error locTypes first, then the coordinates; e.g. lat 39.9, lon
        // 116.4 with a non-error type is valid, while lat 0.0 is not.
        return when {
            location.locType == BDLocation.TypeServerError -> false
            location.locType == BDLocation.TypeNetWorkException -> false
            location.locType == BDLocation.TypeCriteriaException -> false
            location.locType == 505 -> false
            // Negated comparisons also reject NaN, and any coordinate within 0.000001 of zero, e.g.
            // 0.0 from failed fixes.
            !(abs(location.latitude) > MIN_VALID_COORDINATE) || !(abs(location.longitude) > MIN_VALID_COORDINATE) -> false
            else -> true
        }
    }

    private fun getLocationErrorMessage(locType: Int): String {
        // Unlisted codes fall to the else branch, which embeds the raw code, so locType 999 yields
        // 定位失败(错误码:999).
        return when (locType) {
            505 -> "定位失败，请检查GPS是否开启或尝试到开阔场所"
            BDLocation.TypeNetWorkException -> "网络不同导致定位失败，请检查网络连接"
            BDLocation.TypeCriteriaException -> "无法获取有效定位依据"
            BDLocation.TypeServerError -> "服务端网络定位失败"
            else -> "定位失败(错误码:$locType)"
        }
    }

    private fun createTimeoutMapLocation(): MapLocation {
        // Placeholder for the timeout path: coordinates 0.0, 0.0 and locType -1 mark it, and
        // isValidLocation would reject those coordinates, so consumers can tell it from a real
        // fix.
        return MapLocation(
            latitude = 0.0,
            longitude = 0.0,
            accuracy = 0f,
            altitude = null, speed = null, direction = null,
            timestamp = System.currentTimeMillis(),
            locType = -1,
            locTypeDescription = "定位超时，请检查网络连接或GPS信号",
            coorType = "bd09ll",
            addressString = null, country = null, province = null, city = null, district = null, town = null, street = null, streetNumber = null, cityCode = null, adCode = null, locationDescribe = null,
            satelliteCount = null, operators = null, networkLocationType = null, buildingID = null, buildingName = null, floor = null,
            poiList = emptyList()
        )
    }

    private fun createErrorMapLocation(location: BDLocation, errorMsg: String): MapLocation {
        // Keeps only the failed fix's coordinates, accuracy, locType and coorType, puts the error
        // text in locTypeDescription and nulls every address and device field.
        return MapLocation(
            latitude = location.latitude,
            longitude = location.longitude,
            accuracy = location.radius,
            altitude = null, speed = null, direction = null,
            timestamp = System.currentTimeMillis(),
            locType = location.locType,
            locTypeDescription = errorMsg,
            coorType = location.coorType,
            addressString = null, country = null, province = null, city = null, district = null, town = null, street = null, streetNumber = null, cityCode = null, adCode = null, locationDescribe = null,
            satelliteCount = null, operators = null, networkLocationType = null, buildingID = null, buildingName = null, floor = null,
            poiList = emptyList()
        )
    }

    // BDLocation 扩展函数，用于生成详细日志字符串
    private fun BDLocation.toDetailString(): String = buildString {
        // Ampersand-joined key=value pairs for the debug log only; null properties print as the
        // text null.
        append("locType=$locType")
        append("&lat=$latitude")
        append("&lon=$longitude")
        append("&radius=$radius")
        append("&direction=$direction") // 方向 (仅GPS定位有效)
        append("&altitude=$altitude")   // 海拔 (仅GPS定位有效)
        append("&speed=$speed")       // 速度 (仅GPS定位有效, 单位km/h)
        append("&country=$country")
        append("&province=$province")
        append("&city=$city")
        append("&district=$district")
        append("&street=$street")
        append("&addr=$addrStr")
        append("&locDesc=$locationDescribe")
    }
}
