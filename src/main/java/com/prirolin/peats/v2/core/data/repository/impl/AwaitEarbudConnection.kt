/*
 * Suspends until the deferred earbud-connection result is completed, then returns that Result
 * unchanged.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitEarbudConnection(
    deferred: CompletableDeferred<Result<String>>
): Result<String> = deferred.await()
