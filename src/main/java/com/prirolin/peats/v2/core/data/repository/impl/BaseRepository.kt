/*
 * Lets repository subclasses wrap a suspend emitting block as a cold Flow.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

open class BaseRepository {
    /**
     * Each collection reruns the block on the IO dispatcher, while the collector keeps its own
     * context.
     */
    fun <T> request(requestBlock: suspend FlowCollector<T>.() -> Unit): Flow<T> =
        flow(requestBlock)
            .flowOn(Dispatchers.IO)
}
