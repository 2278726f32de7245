/*
 * Maps the string codes "1" and "2" to product kinds.
 */
package com.prirolin.peats.v2.core.model.data

enum class ProductType(val value: String) {
    TWS("1"),
    NECKBAND("2");

    companion object {
        fun fromValue(value: String): ProductType {
            // Matching is exact string equality, so "3" resolves to TWS.
            return entries.firstOrNull { it.value == value } ?: TWS // 默认返回TWS
        }
    }
}
