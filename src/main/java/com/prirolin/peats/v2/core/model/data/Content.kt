/*
 * Holds one product entry: image, name, new flag, and optional link, banners, video, banner image
 * and description.
 */
package com.prirolin.peats.v2.core.model.data

data class Content(
    val id: String,
    val commodityImg: String,
    val commodityName: String,
    val isNew: String,
    val productUrl: String? = "",
    val productBanner: List<String>? = emptyList(),
    val videoTutorial: String? = "",
    val bannerImage: String?,
    val description: String?,
) {
    companion object {
        /**
         * Placeholder: name is "Name", isNew is "2", and all other fields are empty.
         */
        val default = Content("", "", "Name", "2", "", emptyList(), "", "", "")
    }
}
