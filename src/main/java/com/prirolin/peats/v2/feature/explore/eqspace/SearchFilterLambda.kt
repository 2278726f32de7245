/*
 * Rebuilds filteredList from searchList each time the coroutine body runs, keeping entries whose
 * Bluetooth name or OTA code contains the current search text. Matching is case-sensitive. The
 * three state holders are shared with the caller, and each run replaces filteredList with a new
 * list instead of editing the old one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirolin.peats.v2.feature.explore.eqspace

import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.network.model.dto.request.SearchGroup
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Filters the search list by the current search text, matching either the Bluetooth name or the OTA code.
 */
internal class SearchFilterLambda(
    private val searchList: List<SearchGroup>,
    private val searchText: MutableState<String>,
    private val filteredList: MutableState<List<SearchGroup>>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // If a failure is passed in as the resumption result, it is rethrown before any filtering
        // happens.
        result.getOrThrow()
        filteredList.value = searchList.filter {
            it.bluetoothName.contains(searchText.value) || it.otaCode.contains(searchText.value)
        }

        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SearchFilterLambda(
            searchList = searchList,
            searchText = searchText,
            filteredList = filteredList,
            continuation = completion as Continuation<Any?>?,
        )
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Builds a fresh instance bound to p2 and runs its body at once. The body never suspends,
        // so this call returns Unit.
        return (create(p1, p2) as SearchFilterLambda).invokeSuspend(Result.success(Unit))
    }
}
