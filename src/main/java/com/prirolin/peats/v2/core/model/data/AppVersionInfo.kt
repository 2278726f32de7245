package com.prirolin.peats.v2.core.model.data

/**
 * A newer app version offered by the server, with the stores it is published in.
 */
data class AppVersionInfo(
    val version: String,
    val versionCode: Long,
    val forceUpdate: Boolean,
    val remark: String,
    val storeStatusMap: StoreStatusMap,
) {
    /**
     * One flag per app store; each is true when the offered version is available there.
     */
    data class StoreStatusMap(
        val googlePlay: Boolean,
        val xiaomi: Boolean,
        val oppo: Boolean,
        val vivo: Boolean,
        val yingyongbao: Boolean,
        val huawei: Boolean,
    )
}
