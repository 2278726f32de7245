package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 颜色选项数据
 */
@Serializable
data class ColorOptionData(
    val id: Long,
    val productId: Long,
    @SerialName("color")
    val colorCode: Int,  // 颜色代码
    val productImage: String,  // 产品图片
    val leftImage: String,  // 左侧图片
    val rightImage: String? = null,  // 右侧图片（可选）
    val doudiStatus: String = "0",  // 豆底状态，默认 "0"
)
