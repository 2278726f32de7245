/*
 * Bundles app, phone, OS, Bluetooth and OTA details with user and visitor ids, a numeric status
 * and a result message into one kotlinx-serializable object.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

@Serializable
data class ConnectReportRequest(
    val appVersion: String,
    val bluetoothName: String,
    val bluetoothVersion: String,
    val dpi: String,
    val macAddress: String,
    val manufacturer: String,
    val mno: String,
    val os: String,
    val osVersion: String,
    val otaCode: String,
    val otaVersion: String,
    val phoneModel: String,
    val productId: String,
    val productName: String,
    val resultMsg: String,
    val sdkVersion: String,
    val status: Int,
    val userId: String,
    val visitorId: String,
)
