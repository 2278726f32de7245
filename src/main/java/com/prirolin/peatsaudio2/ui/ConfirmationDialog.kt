/*
 * Builds a two-button alert whose confirm label and colour default to the shared confirm string
 * and the theme's primary colour. Both can be overridden per call, while the cancel label is
 * fixed.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.prirolin.peats.v2.core.ui.R

/**
 * Asks the user to confirm [message]: the confirm button calls [onConfirm], cancel, back and
 * tapping outside call [onDismiss].
 */
@Composable
fun ConfirmationDialog(
    title: String,
    message: String,
    confirmText: String = stringResource(R.string.v2_core_ui_confirm),
    confirmColor: Color = MaterialTheme.colorScheme.primary,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // No button closes the dialog by itself; it stays until the caller stops composing it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title) },
        text = { Text(text = message) },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // Only the confirm label takes confirmColor; the cancel label keeps the TextButton
                // default colour.
                Text(text = confirmText, color = confirmColor)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.v2_core_ui_cancel))
            }
        },
    )
}
