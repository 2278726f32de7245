/*
 * Renders a back-arrow icon button that calls onBackClick when tapped.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun NiaBackButton(onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    IconButton(onClick = onBackClick, modifier = modifier) {
        // The auto-mirrored arrow flips in right-to-left layouts, and the content description
        // gives screen readers a spoken label.
        Icon(
            imageVector = Icons.AutoMirrored.Default.ArrowBack,
            contentDescription = "Navigate Back",
        )
    }
}
