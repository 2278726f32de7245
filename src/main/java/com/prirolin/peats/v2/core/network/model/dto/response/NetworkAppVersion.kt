/*
 * Holds the update-check response decoded by kotlinx.serialization; forceUpdate, minVersionCode,
 * upgrade and versionCode have no defaults, so JSON lacking any of them fails to decode, while
 * storeStatusMap becomes null when absent.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * <p>
 *  网络请求返回的检查更新数据类
 * </p>
 */
@Serializable
data class NetworkAppVersion(
    val appId: String = "",
    val appName: String = "",
    val forceUpdate: Boolean,
    val id: Int = 0,
    val jsonStatus: String = "",
    val minVersionCode: Int,
    val os: String = "",
    val remark: String = "",
    val storeStatusMap: StoreStatusMap? = null,
    val upgrade: Boolean,
    val version: String = "",
    /**
     * 版本号
     */
    val versionCode: Long
) {
    /**
     * Carries one flag per named app store; all six are required whenever this object appears in
     * the JSON.
     */
    @Serializable
    data class StoreStatusMap(
        val googlePlay: Boolean,
        val xiaomi: Boolean,
        val oppo: Boolean,
        val vivo: Boolean,
        val yingyongbao: Boolean,
        val huawei: Boolean
    )
}
