/*
 * Holds two fixed composable lambdas for the preset equalizer screen. One is a loading slot for
 * Coil's SubcomposeAsyncImage that fills the image area and centres a progress spinner. The other
 * draws the preset-selected marker image. Because each lambda is a val inside an object, every
 * read returns the same instance rather than a new lambda.
 */
package com.prirolin.peats.v2.feature.eq.preset

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.prirolin.peats.v2.feature.eq.R

internal object ComposableSingletons {

    /**
     * Groups the lambdas under a nested object, so callers reach them through
     * ComposableSingletons.PresetEqScreenKt.
     */
    @Suppress("ktlint:standard:backing-property-naming")
    object PresetEqScreenKt {

        /** 预设图片加载中显示的居中进度圈 */
        @Suppress("ktlint:standard:property-naming")
        internal val `lambda$-1520111805`: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
            {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner keeps a fixed 32dp size and 2dp stroke whatever the image size,
                    // and takes the tertiary colour of the current MaterialTheme.
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = MaterialTheme.colorScheme.tertiary,
                        strokeWidth = 2.dp
                    )
                }
            }

        /** 预设被选中时显示的标记图 */
        @Suppress("ktlint:standard:property-naming")
        internal val `lambda$1691030515`: @Composable () -> Unit =
            {
                Image(
                    painter = painterResource(R.drawable.image_preset_eq_selected),
                    contentDescription = "\u5df2\u9009\u62e9",
                    modifier = Modifier.size(36.dp)
                )
            }
    }

}
