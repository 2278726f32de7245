/*
 * Bundles one error report's device state and exception details as text fields for serialization.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Every field is a non-null String with no default, so all twelve must be supplied.
 */
@Serializable
data class ErrorReportRequest(
    val userActions: String,     // 用户操作
    val phoneModel: String,      // 手机型号
    val appVersion: String,      // app版本号
    val os: String,
    val osVersion: String,       // ROM版本
    val memoryStatus: String,    // 内存状态
    val networkStatus: String,   // 网络状态
    val bluetoothStatus: String, // 蓝牙状态
    val exceptionClass: String,  // 异常类
    val stackMessage: String,    // 堆栈信息
    val exceptionTime: String,   // 异常时间
    val bleBroadcastMsg: String,
)
