/*
 * Wraps Loader, sized and padded on a rounded surface card, in a dialog that ignores back presses
 * and outside taps.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Modal loading animation with an optional message; the user cannot dismiss it, the caller
 * removes it when loading ends.
 */
@Composable
fun LoadingDialog(message: String? = null) {
    // onDismissRequest does nothing, so the dialog leaves only when the caller stops composing it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        // Padding applies before size, so the loader gets 120dp inside 16dp of padding, making a
        // 152dp card when constraints allow.
        Loader(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
                .padding(16.dp)
                .size(120.dp),
            text = message,
        )
    }
}
