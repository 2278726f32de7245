package com.prirolin.peats.v2.core.network.model.dto.request

import kotlinx.serialization.Serializable

/**
 * Body of POST version/latest; property names are the JSON keys.
 */
@Serializable
data class AppVersionRequest(
    val appPackage: String,
    val appName: String,
    val deviceType: String,
    val currentVersion: String,
    val currentVersionCode: Int,
)
