package com.prirolin.peats.v2.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * @param address Mac address.
 * @param name Device name.
 * @param code An alias. For VBL is productPlanId(固件产品ID, not vbl productId), SPP/Classic is VID/PID, OTA mode is projectCode.
 * @param version Firmware version.
 * @param protocolVersion BLE protocol version or Honor protocol version.
 */
@Entity(
    tableName = "devices",
)
/**
 * Address is the primary key, so inserting the same address again conflicts with the existing row.
 */
data class DeviceEntity(
    @PrimaryKey
    val address: String,
    val name: String,
    val code: String?,
    val version: String?,
    val protocolVersion: String = "",
    val connected: Boolean,
    // last connected millis
    val lastConnectedAt: Long,
    // last basic info updated millis
    val basicInfoUpdateAt: Long,
    val createdAt: Long = System.currentTimeMillis(),
    val chipType: String? = null,
    val otaUpgrading: Boolean = false,
    val reconnect: Boolean = false,
    val activeEqId: String = "",
)
