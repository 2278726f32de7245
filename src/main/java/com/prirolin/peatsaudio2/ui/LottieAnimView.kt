/*
 * Shows looping Lottie animations for loading and scanning states, each with an optional caption.
 * Loader stacks the loading animation above the caption in a centred column. ScanningAnim centres
 * the caption over a full-size scanning animation. Both pass a raw resource id to LottieAnimView,
 * which loads that composition and plays it on repeat.
 */
package com.prirolin.peatsaudio2.ui

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.prirolin.peats.v2.core.ui.R

@Composable
fun Loader(
    modifier: Modifier = Modifier,
    text: String? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LottieAnimView(modifier, R.raw.anim_loading)
        // With a null text neither the 10 dp gap nor the caption is added, so the column holds
        // only the animation.
        if (text != null) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

}

@Composable
fun ScanningAnim(
    modifier: Modifier = Modifier,
    text: String? = null
) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        LottieAnimView(modifier.fillMaxSize(), R.raw.anim_scanning)
        if (text != null) {
            // This is declared after the animation inside the Box, so the caption is drawn on top
            // of it at the centre.
            Text(
                text = text,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun LottieAnimView(modifier: Modifier = Modifier, @RawRes rawRes: Int) {
    // The composition is parsed from the raw resource and stays null until loading finishes.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
    // Loops the animation endlessly
    val progressState = animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever
    )
    // The read is wrapped in a lambda so the animation pulls the current progress itself, and
    // keying remember on progressState keeps one lambda across recompositions.
    val progress = remember(progressState) { { progressState.value } }
    LottieAnimation(
        composition = composition,
        progress = progress,
        modifier = modifier,
    )
}
