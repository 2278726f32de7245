/*
 * Holds composable lambdas that render PeatsSwitch checked and unchecked, with and without enabled
 * = false, plus one empty lambda. lambda-2 alone passes an explicit modifier and callback.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsSwitchKt {
  val `lambda-1`: @Composable () -> Unit = {
  }

  val `lambda-2`: @Composable () -> Unit = {
    PeatsSwitch(modifier = Modifier, checked = false, onCheckedChange = { })
  }

  val `lambda-3`: @Composable () -> Unit = {
    PeatsSwitch(checked = true)
  }

  val `lambda-4`: @Composable () -> Unit = {
    PeatsSwitch(checked = false, enabled = false)
  }

  val `lambda-5`: @Composable () -> Unit = {
    PeatsSwitch(checked = true, enabled = false)
  }
}
