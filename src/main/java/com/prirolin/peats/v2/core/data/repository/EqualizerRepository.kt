package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.Equalizer
import com.prirolin.peats.v2.core.network.model.dto.response.NetworkSaveCustomizeEq

import kotlinx.coroutines.flow.Flow

/**
 * 均衡器仓库相关方法
 */
interface EqualizerRepository {

    /**
     * 将指定的 Equalizer 发送给耳机进行预览（使耳机 EQ 模式切换到 CUSTOM，并设置 EQ 数据）
     * 该方法不会将该 Equalizer 保存到本地数据库
     */
    suspend fun sendCustomEqDataToHeadphonesForPreview(customOffsetEqualizer: Equalizer)

    /**
     * 对自定义的 Equalizer 列表进行刷新，即将本地自定义的 Equalizer 列表获取到
     */
    suspend fun refreshCustomEqualizers()

    /**
     * 应用自定义均衡器：对 Equalizer 接触云保护，将 Equalizer 数据发送到耳机，成功后再修改数据库状态和最后使用的均衡器为该 Equalizer
     */
    suspend fun applyCustomEqualizer(customOffsetEqualizer: Equalizer)

    /**
     * 应用预设均衡器：只将最后使用的均衡器设置为该 Equalizer，不修改 Equalizer 本身
     */
    suspend fun applyPresetEqualizer(eqOffset: Equalizer)

    /**
     * 保存自适应均衡器
     */
    suspend fun saveAdaptiveEqualizer(equalizer: Equalizer): Flow<NetworkSaveCustomizeEq?>

    /**
     * 保存自定义均衡器
     */
    suspend fun saveCustomEqualizer(equalizer: Equalizer): Flow<NetworkSaveCustomizeEq?>

    /**
     * 获取最后使用的均衡器
     */
    fun getCurrentEqualizer(): Flow<Equalizer?>

    /**
     * 获取自定义均衡器 Flow
     */
    fun getCustomEqualizers(): Flow<List<Equalizer>>

    /**
     * 获取预设均衡器 Flow
     */
    fun getPresetEqualizers(): Flow<List<Equalizer>>

    /**
     * 获取古典乐预设均衡器
     */
    fun getClassicEqualizer(): Flow<Equalizer?>

    /**
     * 获取自适应均衡器
     */
    fun getAdaptiveEqualizer(): Flow<Equalizer?>

    /**
     * 删除自定义均衡器
     */
    suspend fun deleteCustomEqualizer(equalizer: Equalizer): Flow<Boolean>

    /**
     * 分享均衡器
     *
     * 上传 EQ 参数到服务器
     *
     * @param eqOffset 均衡器偏移数据
     * @param shareDescribe 分享描述
     * @return 分享结果 Flow
     */
    suspend fun shareEqualizer(eqOffset: Equalizer, shareDescribe: String): Flow<Boolean?>

}
