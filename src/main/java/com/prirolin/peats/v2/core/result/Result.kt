package com.prirolin.peats.v2.core.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * State of a value that a flow loads: still loading, loaded, or failed.
 */
sealed interface Result<out T> {
    /**
     * Wraps each upstream value in turn.
     */
    data class Success<T>(val data: T) : Result<T>
    /**
     * Emitted once by catch; the flow then ends, so no Success follows an Error.
     */
    data class Error(val exception: Throwable) : Result<Nothing>
    /**
     * Always the first emission of asResult, sent before the upstream is collected.
     */
    data object Loading : Result<Nothing>
}

/** Wraps each value of this flow in [Result.Success], starting with [Result.Loading] and ending in [Result.Error] on failure. */
fun <T> Flow<T>.asResult(): Flow<Result<T>> = map<T, Result<T>> { Result.Success(it) }
    .onStart { emit(Result.Loading) }
    .catch { emit(Result.Error(it)) }
