/*
 * Implements the feedback calls against the network data source. Each method hands a block to the
 * inherited request builder. That block calls the source once, maps the response DTO with
 * asExternalModel and emits that single value.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.FeedbackRepository
import com.prirolin.peats.v2.core.model.data.ProblemGroup
import com.prirolin.peats.v2.core.model.data.UploadAvatar
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.request.ProblemRequest
import com.prirolin.peats.v2.core.network.model.dto.response.asExternalModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class NetworkFeedbackRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) : FeedbackRepository, BaseRepository() {

    /**
     * Sends problemRequest unchanged; the flow carries one ProblemGroup built from the server's
     * response.
     */
    override fun setProblemGroup(problemRequest: ProblemRequest): Flow<ProblemGroup> {
        return request {
            emit(
                networkDataSource.problem(problemRequest).asExternalModel()
            )
        }
    }

    /**
     * The url goes straight to uploadFeedbackImage, and the emitted UploadAvatar comes from that
     * upload's response.
     */
    override fun setFeedbackImage(url: String): Flow<UploadAvatar> {
        return request {
            emit(
                networkDataSource.uploadFeedbackImage(url).asExternalModel()
            )
        }
    }
}
