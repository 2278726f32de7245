/*
 * Suspends until the given deferred is completed, then returns its string pair.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitDeviceInfo(
    deviceInfoReceiver: CompletableDeferred<Pair<String, String>>,
): Pair<String, String> {
    return deviceInfoReceiver.await()
}
