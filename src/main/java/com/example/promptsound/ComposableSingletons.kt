/*
 * Holds two reusable composable lambdas: a slider slot that draws nothing, and button content
 * showing the localized try label.
 */
package com.example.promptsound

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.prirolin.peats.v2.feature.promptsound.R

object ComposableSingletons {
  /**
   * Takes the slider state but ignores it, so this slot renders nothing.
   */
  internal val emptySliderContent: @Composable (SliderState) -> Unit = {
  }

  internal val tryButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.v2_feature_promptsound_try))
  }
}
