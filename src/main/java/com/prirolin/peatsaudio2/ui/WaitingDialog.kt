/*
 * Puts an indeterminate CircularProgressIndicator on a rounded, 24dp-padded surface card inside a
 * dialog.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Modal progress spinner while a request is on its way; the caller removes it.
 */
@Composable
fun WaitingDialog() {
    // Back and outside taps are disabled and onDismissRequest is empty, so only the caller's
    // composition decides when the spinner disappears.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        // The card sizes to the spinner plus 24dp on each side.
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                .padding(24.dp),
        ) {
            CircularProgressIndicator()
        }
    }
}
