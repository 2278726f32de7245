/*
 * Supplies the Baidu map key used to configure the location client.
 */
package com.prirolin.peats.v2.core.maplocation

interface IBaiduKeyConfig {
    fun getBaiduMapKey(): String
}
