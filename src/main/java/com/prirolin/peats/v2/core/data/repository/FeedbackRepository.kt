/*
 * Declares the feedback operations: submitting a problem request and uploading a feedback image by
 * url, each answered as a flow of domain values.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.ProblemGroup
import com.prirolin.peats.v2.core.model.data.UploadAvatar
import com.prirolin.peats.v2.core.network.model.dto.request.ProblemRequest
import kotlinx.coroutines.flow.Flow

interface FeedbackRepository {
    fun setProblemGroup(problemRequest: ProblemRequest): Flow<ProblemGroup>

    fun setFeedbackImage(url: String): Flow<UploadAvatar>
}
