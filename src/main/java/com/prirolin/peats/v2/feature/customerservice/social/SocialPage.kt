/*
 * Draws a social-media screen: a top bar whose navigation click calls the caller's onBack, a
 * prompt to scan a QR code, and the group's QR image loaded from socialGroup.qrcodeLink. Social
 * previews this screen with a back handler that does nothing and a ServiceGroup built only from
 * zero and empty strings.
 */
package com.prirolin.peats.v2.feature.customerservice.social

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DevicePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.DynamicAsyncImage
import com.prirolin.peats.peatsaudio2.core.designsystem.component.ThemePreviews
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peats.v2.feature.customerservice.R

/**
 * Holds no state: what it shows comes from socialGroup and string resources, and back navigation
 * is left to onBack.
 */
@Composable
fun SocialPage(
  modifier: Modifier = Modifier,
  onBack: () -> Unit,
  socialGroup: ServiceGroup,
) {
  // Fills the screen with the theme background and centres each child horizontally, so the prompt
  // and the half-width image sit on the middle axis.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    PeatsTopAppBar(
      text = stringResource(R.string.v2_feature_customerservice_social_media),
      onNavigationClick = onBack
    )
    Text(
      text = stringResource(R.string.v2_feature_customerservice_scan_qr_code),
      modifier = Modifier.padding(
        start = 20.dp,
        top = 50.dp,
        end = 20.dp,
        bottom = 0.dp,
      )
    )
    // Half the width with aspect ratio 1 gives a square; on a screen 360 dp wide that is 180 by
    // 180 dp, and Crop fills the square.
    DynamicAsyncImage(
      url = socialGroup.qrcodeLink,
      contentDescription = null,
      modifier = Modifier
        .padding(top = 50.dp)
        .fillMaxWidth(0.5f)
        .aspectRatio(1f),
      scale = ContentScale.Crop
    )
  }
}

@ThemePreviews
@DevicePreviews
@Composable
fun Social(
  modifier: Modifier = Modifier
) {
  SocialPage(
    onBack = {},
    socialGroup = ServiceGroup(0, "", "", "", "", "", "", "", "", "", "", "", ""),
  )
}
