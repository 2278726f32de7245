/*
 * Serves four site URLs from the network data source, each as a Flow built by the request helper
 * inherited from BaseRepository, whose block emits the one string the data source returns.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.UrlRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class NetworkUrlRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource
) : BaseRepository(), UrlRepository {

    override fun getPrivacyPolicyUrl(): Flow<String> {
        // The block itself has no try/catch or dispatcher switch, so any error handling or
        // threading for these fetches comes only from request.
        return request {
            emit(networkDataSource.getPrivacyPolicy())
        }
    }

    override fun getTermsOfServiceUrl(): Flow<String> {
        return request {
            emit(networkDataSource.getTerms())
        }
    }


    override fun getAboutUsUrl(): Flow<String> {
        return request {
            emit(networkDataSource.getAboutUsUrl())
        }
    }

    override fun getOfficialUrl(): Flow<String> {
        return request {
            emit(networkDataSource.getOfficialUrl())
        }
    }
}
