package com.prirolin.peats.v2.core.doman

import timber.log.Timber

/**
 * 保存设备信息到数据库并回调 onDeviceInfoReceived，发生异常时记录日志和连接错误。
 */
private suspend fun ConnectionDeviceUseCase.saveDeviceInfo(
    address: String,
    name: String,
    code: String,
    version: String,
    onDeviceInfoReceived: (suspend (String, String) -> Unit)?,
) {
    // A failed save skips the callback and is only logged, never rethrown to the caller.
    try {
        // 保存设备信息到数据库
        updateDeviceInfo(address, name, code, version)

        // 保存成功后回调设备信息
        onDeviceInfoReceived?.invoke(code, version)
    } catch (e: Exception) {
        Timber.e(e, "保存设备信息到数据库时发生异常")
        // A null exception message falls back to a fixed text so the error log always has a
        // message.
        val errorMsg = e.message ?: "保存设备信息失败"
        btScanLogRecordDataSource.logConnectionError(
            deviceAddress = address,
            connectionEvent = "DEVICE_INFO_SAVE_EXCEPTION",
            errorMessage = errorMsg,
        )
    }
}
