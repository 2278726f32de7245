/*
 * Holds two composable lambdas as object properties, so each use shares one instance.
 */
package com.prirolin.peats.v2.feature.me.guide

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Shared icon content for the video player's rewind and fast-forward controls.
 */

@Suppress("PropertyName")
internal object ComposableSingletonsVideoPlayer {
    /**
     * Draws the SkipPrevious vector in white; "Rewind" is the description accessibility services
     * announce, since the icon has no visible text.
     */
    val lambda1186227942: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.SkipPrevious,
            contentDescription = "Rewind",
            tint = Color.White,
        )
    }

    /**
     * Same as the rewind icon but with SkipNext, announced as "Fast Forward".
     */
    val lambda429404590: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.SkipNext,
            contentDescription = "Fast Forward",
            tint = Color.White,
        )
    }
}
