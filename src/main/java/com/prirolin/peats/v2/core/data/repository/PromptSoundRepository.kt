package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.data.model.VoiceLanguageEnum

import kotlinx.coroutines.flow.Flow

/**
 * 提示音仓库接口
 */
interface PromptSoundRepository {
    /**
     * 获取提示音页面标题栏是否需要显示音量调节图标。
     * - 双耳均为 Surgeon (0x02) 时显示，其他情况不显示。
     */
    fun getShowVolumeControl(): Flow<Boolean>

    /**
     * 获取是否需要显示语言选择界面。
     * - 左耳或右耳有一侧为 FSN-19 值为 0x03 (TR/EN) 时才需要显示。
     */
    fun getShowLanguageSelect(): Flow<Boolean>

    /**
     * 获取设备支持的语言列表。
     * - 根据设备的 SpDeviceInfo 的 MMI 版本和语言代码进行计算。
     */
    fun getSupportedLanguages(): Flow<List<VoiceLanguageEnum>>

    /**
     * 从服务器获取设备的音色列表并更新到数据库。
     */
    suspend fun fetchSupportedLanguages(otaCode: String, version: String): Result<List<VoiceLanguageEnum>>
}
