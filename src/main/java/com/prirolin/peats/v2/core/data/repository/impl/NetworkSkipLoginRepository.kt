/*
 * Exposes the skip-login check and guest ID generation from the network data source as Result
 * values. Each call runs on the injected dispatcher via withContext, so callers can invoke it from
 * any coroutine context.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.SkipLoginRepository
import com.prirolin.peats.v2.core.network.NetworkDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@Singleton
class NetworkSkipLoginRepository @Inject constructor(
    private val networkSource: NetworkDataSource,
    private val ioDispatcher: CoroutineDispatcher
) : SkipLoginRepository {

    override suspend fun checkSkipLoginAvailability(): Result<Boolean> =
        withContext(ioDispatcher) {
            // Exceptions thrown by the network source are returned as Result.failure instead of
            // propagating, so callers inspect the Result rather than wrapping the call in
            // try/catch.
            try {
                Result.success(networkSource.checkSkipLoginAvailability())
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    override suspend fun generateGuestUniqueId(): Result<String> =
        withContext(ioDispatcher) {
            try {
                Result.success(networkSource.generateGuestUniqueId())
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

}
