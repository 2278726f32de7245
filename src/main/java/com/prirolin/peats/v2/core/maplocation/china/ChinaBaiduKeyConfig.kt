package com.prirolin.peats.v2.core.maplocation.china

import com.prirolin.peats.v2.core.maplocation.IBaiduKeyConfig
import javax.inject.Inject

/**
 * Baidu map key of the China flavor. The key itself is not in the tree; it stays a placeholder.
 */
class ChinaBaiduKeyConfig @Inject constructor() : IBaiduKeyConfig {
    /**
     * Returns the same constant on every call; FlavoredBaiduKeyConfigModule binds this class.
     */
    override fun getBaiduMapKey(): String = "BAIDU_MAP_KEY_PLACEHOLDER"
}
