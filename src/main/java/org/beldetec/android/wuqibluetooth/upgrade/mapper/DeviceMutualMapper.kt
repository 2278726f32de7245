package org.beldetec.android.wuqibluetooth.upgrade.mapper

import org.beldetec.android.wuqibluetooth.upgrade.OTAProtocolInquireAndAnalyze

/**
 * Reads a device-information reply outside an upgrade run.
 */
object DeviceMutualMapper {
    /**
     * One parser serves every call and is created on the first reply.
     */
    private val inquireAndAnalyze by lazy { OTAProtocolInquireAndAnalyze() }

    /**
     * The firmware versions (main, sub) of a device-information reply, or null if it does not
     * parse.
     */
    fun analysisDeviceInformationReturnResult(data: ByteArray): Array<String?>? {
        // The WuQi header and footer come off before the body is checked.
        val response = inquireAndAnalyze.deblockingHeaderAndFooterByWuQi(data)
        // Any result but MSG_CHECK_SUCCESS gives null, never a partially filled array.
        return if (inquireAndAnalyze.analysisDeviceInformation(response) == OTAProtocolInquireAndAnalyze.MSG_CHECK_SUCCESS) {
            inquireAndAnalyze.versionInfos
        } else {
            null
        }
    }
}
