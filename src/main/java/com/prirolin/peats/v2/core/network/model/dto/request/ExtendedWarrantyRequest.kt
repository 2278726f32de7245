/*
 * Holds four string fields, and only orderNo may be null.
 */
package com.prirolin.peats.v2.core.network.model.dto.request

data class ExtendedWarrantyRequest(
    val orderNo: String?,
    val otaCode: String,
    val userId: String,
    val macAddress: String
)
