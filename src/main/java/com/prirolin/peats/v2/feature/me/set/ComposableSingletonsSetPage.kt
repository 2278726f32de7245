package com.prirolin.peats.v2.feature.me.set

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * ComposableSingletons for SetPage
 */
internal object ComposableSingletonsSetPage {
    // 24dp spacer list item
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }

    // Another 24dp spacer list item
    internal val secondSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }

    // Content that renders nothing
    internal val emptyContent: @Composable () -> Unit = {
    }
}
