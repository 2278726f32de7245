/*
 * Wraps an Android VideoView in Compose and adds two buttons that seek 10 000 ms back or forward.
 * The view is remembered per videoUrl: recompositions keep the same view, a new URL builds a new
 * one, and the buttons always act on that same instance.
 */
package com.prirolin.peats.v2.feature.me.guide

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/** Plays a product's how-to video, with rewind and fast-forward buttons of 10 seconds. */
@Composable
fun VideoPlayer(videoUrl: String) {
    val context = LocalContext.current
    val videoView = remember(videoUrl) {
        VideoView(context).apply {
            setVideoURI(Uri.parse(videoUrl))
            // Playback starts by itself once the media is prepared.
            setOnPreparedListener { start() }
        }
    }
    // The factory returns the remembered view instead of creating one.
    AndroidView(
        factory = { videoView },
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f),
    )
    Row {
        // The back seek is floored at 0. For example, from 4 s it goes to 0 s, not to -6 s.
        IconButton(
            onClick = { videoView.seekTo((videoView.currentPosition - 10_000).coerceAtLeast(0)) },
            content = ComposableSingletonsVideoPlayer.lambda1186227942,
        )
        IconButton(
            onClick = { videoView.seekTo(videoView.currentPosition + 10_000) },
            content = ComposableSingletonsVideoPlayer.lambda429404590,
        )
    }
}
