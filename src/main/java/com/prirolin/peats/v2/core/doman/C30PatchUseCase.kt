/*
 * Flags firmware-specific workarounds by comparing the connected device's code and normalized
 * version against fixed values. The connected-device flow is obtained once at construction and
 * reused by every check. Each check reads the flow's current first value synchronously. Both
 * checks require code "S22"; the second also accepts versions 0.6.0 and 0.6.1.
 */
package com.prirolin.peats.v2.core.doman

import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.model.data.SpDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * C30 补丁功能
 */
@Singleton
class C30PatchUseCase @Inject constructor(
    private val deviceRepo: DeviceRepository
) {

    private val device: Flow<SpDevice?>

    init {
        Timber.d("C30PatchUseCase init")
        device = deviceRepo.getConnectedDevice()
    }

    /**
     * 是否命中C30室内降噪
     * @return 是C30 且固件版本为 0.4.6 则返回 true
     */
    fun applyIndoorNoiseReductionSpecialHandling(): Boolean {
        val (code, version) = getFirmwareInfo()
        return code == "S22" && version == "0.4.6"
    }

    /**
     * 是否命中C30 开发前期版本
     * @return 是C30 且是开发前期版本 则返回 true
     */
    fun invisibleAncEnvAdapt(): Boolean {
        val (code, version) = getFirmwareInfo()
        return code == "S22" && (version == "0.4.6"
                || version == "0.6.0"
                || version == "0.6.1")
    }

    /**
     * 获取固件信息
     * @return 返回固件code 和 版本号
     */
    private fun getFirmwareInfo() : Pair<String?, String?> {
        // Blocks the calling thread until the flow yields a value. A null device leaves both code
        // and version null, so every check returns false.
        val firstDevice = runBlocking { device.first() }
        val code = firstDevice?.code
        // Lowercasing and then removing every "v" turns "V0.4.6" into "0.4.6", which matches the
        // version constants.
        val version = firstDevice?.version?.lowercase()?.replace("v", "")
        return Pair(code, version)
    }
}
