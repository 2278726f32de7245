/*
 * Exposes the privacy policy and terms links from the network data source, each as a Flow. Each
 * Flow is built with the request helper inherited from BaseRepository, and each run emits exactly
 * one string.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.PrivacyPolicyRepository
import com.prirolin.peats.v2.core.network.Dispatchers
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.PaDispatchers
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class NetworkPrivacyPolicyRepository @Inject constructor(
    @Dispatchers(PaDispatchers.IO) private val dispatchers: PaDispatchers,
    private val network: NetworkDataSource
) : BaseRepository(), PrivacyPolicyRepository {
    /**
     * Each run of this request block emits the single string returned by getPrivacyPolicy.
     */
    override fun getPrivacyPolicyUri(): Flow<String> = request {
        emit(network.getPrivacyPolicy())
    }

    override fun getTermsUri(): Flow<String> = request {
        emit(network.getTerms())
    }
}
