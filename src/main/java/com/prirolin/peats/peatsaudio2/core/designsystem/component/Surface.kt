/*
 * A thin wrapper around the Material 3 Surface that only changes the default shape to a rectangle.
 */
package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * Material surface with the given shape around the content.
 */
@Composable
fun PeatsSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    content: @Composable () -> Unit,
) {
    // Colour, elevation and border stay at Material's defaults.
    Surface(modifier = modifier, shape = shape, content = content)
}
