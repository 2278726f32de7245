/*
 * Domain handbook model filled from NetworkHandBookGroup.asExternalModel. A group carries its
 * products as nested HandBook values.
 */
package com.prirolin.peats.v2.core.model.data

/**
 * A handbook category with the products listed under it.
 */
data class HandBookGroup(
    val id: String,
    val categoryName: String,
    val orderValue: Int,
    val image: String,
    val bgColor: String,
    val fontColor: String,
    val productResponses: List<HandBook>,
) {
    /**
     * Image, link, description and tutorial fields may be null, and isNew stays a String.
     */
    data class HandBook(
        val id: String,
        val presentImage: String?,
        val productName: String,
        val productImage: String?,
        val isNew: String,
        val productUrl: String?,
        val description: String?,
        val presentImageList: List<String>?,
        val videoTutorial: String?,
    )
}
