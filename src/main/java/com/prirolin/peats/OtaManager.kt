/*
 * Picks the OTA upgrade implementation for a device chip type from six injected IOtaUpgrade
 * instances, told apart by qualifiers and held in one singleton. Callers pass a DeviceChipType to
 * getOtaHandler and use the handler it returns. A display-name extension supplies the label logged
 * on each lookup.
 */
package com.prirolin.peats

import com.prirolin.peats.di.ActionsSemiOta
import com.prirolin.peats.di.BesOta
import com.prirolin.peats.di.FotaOta
import com.prirolin.peats.di.JieLiOta
import com.prirolin.peats.di.QualcommOta
import com.prirolin.peats.di.WuQiOta
import com.prirolin.peats.ota.IOtaUpgrade
import com.prirolin.peats.v2.core.model.data.DeviceChipType
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Ota管理类
 */
@Singleton
class OtaManager @Inject constructor(
    @FotaOta private val fotaOta: IOtaUpgrade,
    @ActionsSemiOta private val actionsOta: IOtaUpgrade,
    @JieLiOta private val jieLiOta: IOtaUpgrade,
    @QualcommOta private val qualcommOta: IOtaUpgrade,
    @WuQiOta private val wuQiOta: IOtaUpgrade,
    @BesOta private val besOta: IOtaUpgrade
) {

    /**
     * Some chip types share a handler: WUQI with QCY_WUQI, and BES with SANNUO. The when has no
     * else branch, so a new enum constant must be mapped here before the code compiles.
     */
    fun getOtaHandler(deviceType: DeviceChipType): IOtaUpgrade {
        Timber.d("getOtaHandler: deviceType=$deviceType-${deviceType.getDisplayName()}")
        return when (deviceType) {
            DeviceChipType.FOTA -> fotaOta
            DeviceChipType.ACTIONS_SEMI -> actionsOta
            DeviceChipType.JIE_LI -> jieLiOta
            DeviceChipType.QUALCOMMOTA -> qualcommOta
            DeviceChipType.WUQI, DeviceChipType.QCY_WUQI -> wuQiOta
            DeviceChipType.BES, DeviceChipType.SANNUO -> besOta
            // UNKNOWN has no handler, so callers must catch this exception or rule that type out
            // beforehand.
            DeviceChipType.UNKNOWN -> throw IllegalStateException("Unsupported device type: $deviceType")
        }
    }
}

/**
 * 设备类型的显示名称扩展函数
 */
fun DeviceChipType.getDisplayName(): String =
    when (this) {
        DeviceChipType.FOTA -> "通用FOTA"
        DeviceChipType.QUALCOMMOTA -> "高通平台"
        DeviceChipType.ACTIONS_SEMI -> "炬芯科技"
        DeviceChipType.JIE_LI -> "杰理方案"
        DeviceChipType.WUQI -> "物奇芯片"
        DeviceChipType.QCY_WUQI -> "物奇(QCY)芯片"
        // BES and SANNUO share one label, matching their shared handler.
        DeviceChipType.BES,DeviceChipType.SANNUO -> "恒玄"
        DeviceChipType.UNKNOWN -> "UNKNOWN"
    }
