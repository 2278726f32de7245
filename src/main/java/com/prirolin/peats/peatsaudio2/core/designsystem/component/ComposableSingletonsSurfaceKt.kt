/*
 * Holds three composable lambdas with no content, for use wherever an empty composable slot is
 * needed.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.runtime.Composable

object ComposableSingletonsSurfaceKt {
  val `lambda-1`: @Composable () -> Unit = {
    // surface content
  }

  val `lambda-2`: @Composable () -> Unit = {
  }

  val `lambda-3`: @Composable () -> Unit = {
  }
}
