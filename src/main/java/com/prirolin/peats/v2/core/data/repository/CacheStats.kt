package com.prirolin.peats.v2.core.data.repository

// 缓存数据类
data class CacheStats(
    val deviceCount: Int,
    val productCount: Int,
    val featureGroupCount: Int,
    val featureCount: Int,
    val stateCount: Int,
    val totalSize: Long
)
