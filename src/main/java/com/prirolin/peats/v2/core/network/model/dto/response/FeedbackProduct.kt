/*
 * Carries one product's images, store and specification links, order value, status and function
 * data as read-only values.
 */
package com.prirolin.peats.v2.core.network.model.dto.response

/**
 * Only description, rightImage and specificationUrl may be null; funcArrays is a single String,
 * not a list.
 */
data class FeedbackProduct(
        val amazonUrl: String,
        val bgImage: String,
        val color: String,
        val description: String?,
        val funcArrays: String,
        val id: String,
        val jdUrl: String,
        val leftImage: String,
        val orderValue: Int,
        val otaCode: String,
        val productDetail: String,
        val productImage: String,
        val productName: String,
        val rightImage: String?,
        val status: Int,
        val websiteUrl: String,
        val specificationUrl: String?
)
