/*
 * Holds an empty actions lambda for a top bar's RowScope slot. It also holds a lambda that draws
 * PeatsTopAppBar twice: once from a string resource ID, and once from text already resolved with
 * stringResource.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons

object ComposableSingletonsTopAppBarKt {
  val `lambda-1`: @Composable RowScope.() -> Unit = {
    // Empty actions
  }

  val `lambda-2`: @Composable () -> Unit = {
    // Resource ID version
    PeatsTopAppBar(titleRes = android.R.string.untitled,
        icon = PeatsIcons.Back, contentDescription = "Navigation icon")
    PeatsTopAppBar(text = stringResource(android.R.string.untitled),
        icon = PeatsIcons.Back, contentDescription = "Navigation icon")
  }
}
