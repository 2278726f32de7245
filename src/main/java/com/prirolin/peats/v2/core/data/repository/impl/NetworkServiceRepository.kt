/*
 * Exposes product groups, feedback submission and image upload by calling NetworkDataSource and
 * mapping its response DTOs to domain models with asExternalModel. The product-group read runs
 * inside BaseRepository's request builder and emits one mapped value into a Flow. The two suspend
 * calls switch to Dispatchers.IO and return a Result, so a thrown Exception becomes a failure
 * instead of reaching the caller.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.ServiceRepository
import com.prirolin.peats.v2.core.model.data.ImageUpload
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.FeedbackRequest
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@Singleton
class NetworkServiceRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
) : BaseRepository(), ServiceRepository {
    override fun getServiceGroup(type: String): Flow<ServiceGroup> = request {
        // The !! turns a null response into a NullPointerException inside the request block, so
        // nothing is emitted in that case.
        val serviceGroup = networkDataSource.getServiceProducts(type = type)!!.asExternalModel()
        emit(serviceGroup)
    }

    override suspend fun submitFeedback(
        content: String,
        email: String,
        feedbackImage: String,
        frequency: String,
        phone: String,
        productId: String,
        triggerTime: String,
        userId: String,
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            networkDataSource.submitFeedback(
                request = FeedbackRequest(
                    content = content,
                    email = email,
                    feedbackImage = feedbackImage,
                    frequency = frequency,
                    phone = phone,
                    productId = productId,
                    triggerTime = triggerTime,
                    userId = userId,
                ),
            )
            // Success carries no data; it only means submitFeedback returned without throwing.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun imageUpload(filePath: String): Result<ImageUpload> = withContext(Dispatchers.IO) {
        try {
            // Mapping runs inside the try block, so an exception thrown while mapping also becomes
            // Result.failure.
            val imageUpload = networkDataSource.imageUpload(filePath = filePath).asExternalModel()
            Result.success(imageUpload)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
