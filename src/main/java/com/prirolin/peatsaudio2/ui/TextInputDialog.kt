/*
 * Keeps the typed text in local Compose state behind a single-line outlined field, with the hint
 * as placeholder. Unlike the password prompt, it shows the text plainly with the default keyboard.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.prirolin.peats.v2.core.ui.R

/**
 * One-line text entry: confirm hands the typed text to [onConfirm]; cancel, back and tapping
 * outside call [onDismissRequest].
 */
@Composable
fun TextInputDialog(
    title: String,
    hint: String,
    onDismissRequest: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The text starts empty each time the dialog enters composition, so a dismissed prompt keeps
    // nothing.
    var text by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(text = title) },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                placeholder = { Text(text = hint) },
                singleLine = true,
            )
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(text) }) {
                // Confirm passes the raw text, empty or untrimmed, and leaves closing the dialog
                // to the caller.
                Text(text = stringResource(R.string.v2_core_ui_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(R.string.v2_core_ui_cancel))
            }
        },
    )
}
