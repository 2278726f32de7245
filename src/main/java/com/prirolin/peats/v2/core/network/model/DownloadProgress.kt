/*
 * Immutable snapshot of a download's progress, with speed and time held as display strings.
 */
package com.prirolin.peats.v2.core.network.model

data class DownloadProgress(
    val percentage: Int,
    val speed: String,
    val remainingTime: String,
    val totalBytes: Long,
    val downloadedBytes: Long
)
