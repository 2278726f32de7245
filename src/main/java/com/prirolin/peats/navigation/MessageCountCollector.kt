/*
 * Collects a flow of Int values by writing each one into a Compose MutableIntState, so the state
 * always holds the most recent emission and earlier ones are overwritten.
 */
package com.prirolin.peats.navigation

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

private class MessageCountCollector(
    private val messageCount: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        messageCount.intValue = value
    }
}
