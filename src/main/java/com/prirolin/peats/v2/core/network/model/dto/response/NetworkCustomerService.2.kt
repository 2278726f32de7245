/*
 * Carries one customer-service contact record decoded by kotlinx.serialization, with phone numbers
 * and hours for China and overseas, an email, links, language and category.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so keys missing from the input decode to null without error.
 */
@Serializable
data class NetworkCustomerService(
    val id: Int? = null,
    val icon: String? = null,
    val appId: String? = null,
    val appName: String? = null,
    val chinaTel: String? = null,
    val chinaTime: String? = null,
    val email: String? = null,
    val overseasTel: String? = null,
    val overseasTime: String? = null,
    val qrcodeLink: String? = null,
    val switchLink: String? = null,
    val lang: String? = null,
    val category: String? = null
)
