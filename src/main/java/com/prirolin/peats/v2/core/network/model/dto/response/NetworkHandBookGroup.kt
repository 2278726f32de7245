package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Fields without defaults (id, categoryName, orderValue, image, bgColor, fontColor) must be
 * present in the payload or decoding fails; productResponses may be absent or null.
 */
@Serializable
data class NetworkHandBookGroup(
    val id: String, // 列表 id
    val categoryName: String, // 列表分类名称
    val orderValue: Int, // 排序值
    val image: String, // 分类图
    val bgColor: String, // 背景色
    val fontColor: String, // 分类文字颜色
    @Contextual
    val productResponses: List<NetworkHandBook>? = null, // 引用对象列表
) {
    /**
     * Only description is nullable with no default, so the key must appear even when null; missing
     * productUrl or videoTutorial decode to "", not null.
     */
    @Serializable
    data class NetworkHandBook(
        val id: String, // 引用 id
        val presentImage: String? = null, // 图片
        val productName: String, // 名称
        val productImage: String? = null, // 引用图片
        val isNew: String, // 是否需要预览新标识
        val productUrl: String? = "", // 下载地址
        val description: String?, // 引用描述
        val presentImageList: List<String>? = listOf(), // 图片轮播
        val videoTutorial: String? = "", // 教程视频链接
    )
}
