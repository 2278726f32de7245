package com.prirolin.peats.v2.core.i18n.model

/**
 * 南海九段线相关国家数据模型
 */
data class NineDashLineCountry(
    val code: String,          // 国家代码
    val name: String,          // 国家名称
    val chineseName: String,   // 中文国家名称
    val languageCodes: List<String>, // 该国家主要语言代码列表
    val sovereigntyClaim: String, // 主权主张描述
    val hasDispute: Boolean    // 是否存在领土争议
)
