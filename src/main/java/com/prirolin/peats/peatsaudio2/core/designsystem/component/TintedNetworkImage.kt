/*
 * Loads an image from a URL with Coil, shows the placeholder both while loading and on failure,
 * and draws it fitted to its bounds.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import coil.compose.rememberAsyncImagePainter

@Composable
fun TintedNetworkImage(
  imageUrl: String,
  contentDescription: String?,
  modifier: Modifier = Modifier,
  tint: Color = Color.Unspecified,
  placeholder: Painter = painterResource(android.R.drawable.ic_menu_mapmode),
) {
  // Passing the placeholder as the error painter makes a failed load look the same as a pending
  // one.
  val painter = rememberAsyncImagePainter(
    model = imageUrl,
    placeholder = placeholder,
    error = placeholder
  )
  // A tint filter is applied only when a tint other than the default Color.Unspecified is given,
  // so untinted calls keep the image's own colors.
  Image(
    painter = painter,
    contentDescription = contentDescription,
    modifier = modifier,
    contentScale = ContentScale.Fit,
    colorFilter = if (tint != Color.Unspecified) ColorFilter.tint(tint) else null
  )
}

@Preview
@Composable
private fun TintedNetworkImagePreview(modifier: Modifier = Modifier) {
  TintedNetworkImage("", null)
}
