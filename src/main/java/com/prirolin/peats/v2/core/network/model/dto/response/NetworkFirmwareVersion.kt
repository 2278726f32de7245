/*
 * Describes a firmware version response parsed with kotlinx.serialization, carrying OTA metadata
 * and a nullable list of per-side file entries. Computed properties treat the first entry as left
 * and the second as right. They fall back to an empty string or zero when the list, the entry or
 * the index is missing.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * 固件版本信息响应
 */
@Serializable
data class NetworkFirmwareVersion(
    /**
     * 固件版本ID
     */
    val id: String,

    /**
     * OTA编码
     */
    val otaCode: String,

    /**
     * 描述列表
     * 每个元素代表一行描述，可以通过遍历这个列表构成完整的描述
     */
    val descList: List<String>,

    /**
     * OTA版本号
     */
    val otaVersion: String,

    /**
     * 是否强制更新
     */
    val forceUpdate: Boolean,

    /**
     * 是否可以升级
     */
    val upgrade: Boolean,

    /**
     * 已废弃的OSS下载URL字段
     * 新代码不要读取该字段
     * 请使用 [ossUrlLeft] 获取左侧URL
     * 请使用 [ossUrlRight] 获取右侧URL
     */
    @Deprecated("Use ossFileList instead", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("ossUrlLeft"))
    val ossUrl: String,

    /**
     * 已废弃的OTA文件大小字段
     * 新代码不要读取该字段
     * 请使用 [otaSizeLeft] 获取左侧OTA大小
     * 请使用 [otaSizeRight] 获取右侧OTA大小
     */
    @Deprecated("Use ossFileList instead", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("otaSizeLeft"))
    val otaSize: Double,

    /**
     * 固件信息列表
     * 包含多个固件文件的下载地址和大小信息
     */
    @Contextual
    val ossFileList: List<FirmwareInfo?>?,
) {

    /**
     * Each entry pairs a download URL with a size held as Long, unlike the deprecated Double
     * otaSize.
     */
    @Serializable
    data class FirmwareInfo(
        val ossUrl: String,
        val otaSize: Long,
    )

    // 顺序为左 -> 右
    val ossUrlLeft get() = ossFileList?.getOrNull(0)?.ossUrl ?: ""

    /**
     * With a one-element list, such as a left file only, this returns "".
     */
    val ossUrlRight get() = ossFileList?.getOrNull(1)?.ossUrl ?: ""

    /**
     * Sizes use the same indexes, so a null entry gives 0L.
     */
    val otaSizeLeft get() = ossFileList?.getOrNull(0)?.otaSize ?: 0L
    /**
     * For a list of [left, null] this returns 0L.
     */
    val otaSizeRight get() = ossFileList?.getOrNull(1)?.otaSize ?: 0L
}
