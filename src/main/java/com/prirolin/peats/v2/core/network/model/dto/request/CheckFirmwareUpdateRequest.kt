package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Firmware check; only firmwareCode and oTAVersion go into the request path.
 */
@Serializable
data class CheckFirmwareUpdateRequest(
    val firmwareCode: String,
    val oTAVersion: String,
    val deviceName: String,
)
