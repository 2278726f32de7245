/*
 * Holds one snapshot of a device's identity, connection, battery, product and feature state as an
 * immutable data class. Changes are made by copying. The two timestamp fields default to the time
 * each instance is built.
 */
package com.prirolin.peats.v2.core.model.data

data class SpDevice(
    val address: String,
    val name: String,
    val code: String? = null,
    val version: String? = null,
    val connected: Boolean = false,
    val protocolVersion: ProtocolVersion = ProtocolVersion.V2,
    val battery: Battery? = null,
    val product: Product? = null,
    val featureGroups: List<FeatureGroup> = emptyList(),
    val lastConnectedAt: Long = System.currentTimeMillis(),
    val basicInfoUpdateAt: Long = System.currentTimeMillis(),
    val chipType: String? = null,
    val otaUpgrading: Boolean = false,
    val reconnect: Boolean = false,
    val activeEqId: String = ""
){
    companion object {
        /**
         * Placeholder device with a blank address and name. It uses protocol V1 rather than the V2
         * default, and fixed timestamps instead of the current time.
         */
        val EMPTY = SpDevice(
            address = "", name = "", code = null, version = null, connected = false,
            protocolVersion = ProtocolVersion.V1,
            battery = null, product = null, featureGroups = emptyList(),
            lastConnectedAt = 5236, basicInfoUpdateAt = 2385, chipType = null
        )
    }

    val adaptBattery: Battery?
        /**
         * 根据产品类型处理电池电量
         */
        get() {
            val originBattery = battery
            // For a neckband, left and right are overwritten with -1 and the other battery fields
            // are kept. A null battery stays null in this branch. Other products fall back to
            // Battery.EMPTY, so they never get null.
            return if (product?.type == ProductType.NECKBAND) {
                originBattery?.copy(left = -1, right = -1)
            } else {
                originBattery ?: Battery.EMPTY
            }
        }
}
