/*
 * Holds two composable lambdas: one with no content, and one that draws a PeatsBackground fixed at
 * 100 dp square with empty inner content.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsBackgroundKt {
  val `lambda-1`: @Composable () -> Unit = {
    // empty content
  }

  val `lambda-2`: @Composable () -> Unit = {
    PeatsBackground(modifier = Modifier.size(100.dp),
        content = {
          // Background content
        }
    )
  }
}
