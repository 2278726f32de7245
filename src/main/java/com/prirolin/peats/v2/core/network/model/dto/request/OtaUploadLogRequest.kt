/*
 * Serializable request body for an OTA attempt: new and old version, an integer status, error
 * message, device Bluetooth name and MAC, and user details.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

@Serializable
data class OtaUploadLogRequest(
    val newVersion: String,
    val oldVersion: String,
    val status: Int,
    val bluetoothName: String,
    val email: String,
    val errorMsg: String,
    val macAddress: String,
    val otaCode: String,
    val userId: String,
)
