package com.prirolin.peats.v2.core.maplocation.googlePlay

import com.prirolin.peats.v2.core.maplocation.IBaiduKeyConfig
import javax.inject.Inject

/**
 * Baidu map key of the Google Play flavor. The key itself is not in the tree; it stays a placeholder.
 */
class GooglePlayBaiduKeyConfig @Inject constructor() : IBaiduKeyConfig {
    /**
     * Same constant as ChinaBaiduKeyConfig; FlavoredBaiduKeyConfigModule binds the China class,
     * not this one.
     */
    override fun getBaiduMapKey(): String = "BAIDU_MAP_KEY_PLACEHOLDER"
}
