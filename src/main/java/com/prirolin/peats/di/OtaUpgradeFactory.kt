/*
 * Picks the OTA implementation that matches the chip type of the currently connected device. It
 * reads that device once from DeviceDao, blocking until the flow first emits, then maps the stored
 * code to DeviceChipType. It returns one of six models that were injected at construction. Several
 * chip types share a model, and an unknown or absent device falls back to JieLi.
 */
package com.prirolin.peats.di

import com.prirolin.peats.getDisplayName
import com.prirolin.peats.ota.ActionsSemiOtaModel
import com.prirolin.peats.ota.BesOtaModel
import com.prirolin.peats.ota.FotaOtaModel
import com.prirolin.peats.ota.IOtaUpgrade
import com.prirolin.peats.ota.JieLiOtaModel
import com.prirolin.peats.ota.QualcommOtaModel
import com.prirolin.peats.ota.WuQiOtaModel
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.model.data.DeviceChipType

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

import timber.log.Timber

/**
 * All six models are built when this singleton is built, whether or not they are ever returned.
 */
@Singleton
class OtaUpgradeFactory @Inject constructor(
    private val deviceDao: DeviceDao,
    private val fotaOtaModel: FotaOtaModel,
    private val actionsSemiOtaModel: ActionsSemiOtaModel,
    private val jieLiOtaModel: JieLiOtaModel,
    private val qualcommOtaModel: QualcommOtaModel,
    private val wuQiOtaModel: WuQiOtaModel,
    private val besOtaModel: BesOtaModel
) {
    
    /**
     * 根据当前设备芯片类型获取对应的OTA实现
     * 支持运行时芯片类型切换
     */
    fun getOtaUpgrade(): IOtaUpgrade {
        // 从数据库获取当前设备的芯片类型
        val chipType = runBlocking {
            // first() takes only the current emission, so a later change of connected device
            // affects only the next call.
            val deviceInfo = deviceDao.getConnectedDevice().first()
            val code = deviceInfo?.chipType
            Timber.d("OtaUpgradeFactory: 获取当前设备芯片类型, address=${deviceInfo?.address}, chipType=$code")
            code?.let { DeviceChipType.fromCode(it) } ?: DeviceChipType.UNKNOWN
        }
        Timber.i("OtaUpgradeFactory: 选择OTA实现, chipType=${chipType.code}-${chipType.getDisplayName()}")
        // This when is exhaustive with no else, so adding a DeviceChipType constant fails
        // compilation until it gets a branch here.
        return when (chipType) {
            DeviceChipType.FOTA -> {
                Timber.d("OtaUpgradeFactory: 使用 FotaOtaModel")
                fotaOtaModel
            }
            DeviceChipType.ACTIONS_SEMI -> {
                Timber.d("OtaUpgradeFactory: 使用 ActionsSemiOtaModel")
                actionsSemiOtaModel
            }
            DeviceChipType.JIE_LI -> {
                Timber.d("OtaUpgradeFactory: 使用 JieLiOtaModel")
                jieLiOtaModel
            }
            DeviceChipType.QUALCOMMOTA -> {
                Timber.d("OtaUpgradeFactory: 使用 QualcommOtaModel")
                qualcommOtaModel
            }
            DeviceChipType.WUQI, DeviceChipType.QCY_WUQI -> {
                Timber.d("OtaUpgradeFactory: 使用 WuQiOtaModel")
                wuQiOtaModel
            }
            DeviceChipType.BES, DeviceChipType.SANNUO -> {
                Timber.d("OtaUpgradeFactory: 使用 BesOtaModel")
                besOtaModel
            }
            // This branch is reached when no device is connected or its chip code is null, and it
            // returns the same model as JIE_LI.
            DeviceChipType.UNKNOWN -> {
                Timber.w("OtaUpgradeFactory: 未知设备类型，使用默认 JieLiOtaModel")
                jieLiOtaModel
            }
        }
    }
}
