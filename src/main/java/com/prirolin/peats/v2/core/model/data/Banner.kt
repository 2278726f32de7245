/*
 * Domain model of one banner inside a BannerList, with its image and router string.
 */
package com.prirolin.peats.v2.core.model.data

data class Banner(
    val id: Int,
    val moduleId: Int,
    val title: String,
    val lang: String,
    val businessCode: String,
    val bgImage: String,
    val isFrame: String,
    val router: String,
)
