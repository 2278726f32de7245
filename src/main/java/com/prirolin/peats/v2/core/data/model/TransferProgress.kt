package com.prirolin.peats.v2.core.data.model

/**
 * 传输进度
 */
data class TransferProgress(
    val percentage: Int,  // 百分比
    val speed: String,  // 速度描述
    val transferredBytes: Long,  // 已传输字节数
    val totalBytes: Long  // 总字节数
)
