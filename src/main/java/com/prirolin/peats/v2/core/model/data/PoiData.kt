package com.prirolin.peats.v2.core.model.data

import java.io.Serializable

/**
 *
 * Poi点相关信息
 *
 */
data class PoiData(
    // poi id
    val id: String?,
    // 名称
    val name: String?,
    // 地址
    val address: String?,
    // 综合排序
    val rank: Double?,
    // 分类
    val tags: String?,
    // 与人的距离
    val distance: String?
) : Serializable
