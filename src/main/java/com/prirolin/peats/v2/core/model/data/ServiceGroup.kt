/*
 * Service entry data: app identity, links, language, category, email, and separate overseas and
 * China phone numbers with times.
 */
package com.prirolin.peats.v2.core.model.data

data class ServiceGroup(
    val id: Int,
    val appId: String,
    val appName: String,
    val switchLink: String,
    val lang: String,
    val category: String,
    val qrcodeLink: String,
    val icon: String,
    val email: String,
    val overseasTel: String,
    val overseasTime: String,
    val chinaTel: String,
    val chinaTime: String
)
