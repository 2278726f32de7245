/*
 * Fetches a service group by type as a Flow and handles feedback through two suspend calls that
 * return Result: uploading an image from a file path, and submitting eight string fields of
 * feedback.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.ImageUpload
import com.prirolin.peats.v2.core.model.data.ServiceGroup

import kotlinx.coroutines.flow.Flow

interface ServiceRepository {

    fun getServiceGroup(type: String): Flow<ServiceGroup>

    suspend fun imageUpload(filePath: String): Result<ImageUpload>

    suspend fun submitFeedback(
        content: String,
        email: String,
        feedbackImage: String,
        frequency: String,
        phone: String,
        productId: String,
        triggerTime: String,
        userId: String,
    ): Result<Unit>
}
