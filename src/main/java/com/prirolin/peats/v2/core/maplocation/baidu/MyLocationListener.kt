/*
 * Logs each location Baidu delivers; it reads coordinates, accuracy, coordinate type and locType
 * but stores and returns nothing, and as a singleton one instance is injected everywhere.
 */
package com.prirolin.peats.v2.core.maplocation.baidu

import android.util.Log
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MyLocationListener @Inject constructor(): BDAbstractLocationListener() {

    override fun onReceiveLocation(location: BDLocation) {
        location.latitude // 获取纬度坐标
        location.longitude // 获取经度坐标
        location.radius // 获取定位精度，默认值为0.0f
        location.coorType // 获取经纬度坐标类型，以LocationClientOption. setCoorType中设置的为准
        location.locType // 获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
        // Output is the BDLocation's own string form under this TAG.
        Log.d(TAG, "onReceiveLocation: $location")
    }

    companion object {
        private const val TAG = "MyLocationListener"
    }

}
