/*
 * Holds a composable lambda that draws ServePage with no-op handlers for back and for joining each
 * group, so the screen can render without navigation or loaded data.
 */
package com.prirolin.peats.v2.feature.customerservice.server

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirolin.peats.v2.core.model.data.ServiceGroup

// Sample content showing ServePage with placeholder links and an empty service group.
object ComposableSingletonsServerPageKt {
  /**
   * Of the thirteen ServiceGroup arguments, only the twelfth is non-empty; the rest are zero or
   * empty strings.
   */
  internal val lambda: @Composable () -> Unit = {
      ServePage(
          modifier = Modifier,
          onBack = {},
          onJoinTelegramGroup = {},
          onJoinWhatsAppGroup = {},
          onJoinDiscordGroup = {},
          aboutLink = "https://example.com/about",
          termsLink = "https://example.com",
          serviceGroup = ServiceGroup(0, "", "", "", "", "", "", "", "", "", "", "400-123-4567", ""),
      )
  }
}
