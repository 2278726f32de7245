/*
 * Keeps the typed password in local Compose state and shows it through an outlined field with
 * password masking and the password keyboard type. Only the confirm button reads that state; the
 * dismiss paths ignore it.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.prirolin.peats.v2.core.ui.R

/**
 * Password prompt with the entry masked: confirm hands the typed password to [onConfirm]; cancel,
 * back and tapping outside call [onDismiss].
 */
@Composable
fun PasswordInputDialog(
    title: String,
    hint: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The entry starts empty each time the dialog enters composition and is discarded when it
    // leaves, so a cancelled prompt keeps nothing.
    var password by remember { mutableStateOf("") }
    // Masking is visual only: password holds the plain text, and neither button closes the dialog
    // itself.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title) },
        text = {
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                placeholder = { Text(text = hint) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            )
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(password) }) {
                // Confirm passes whatever is typed, an empty string included.
                Text(text = stringResource(R.string.v2_core_ui_confirm))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.v2_core_ui_cancel))
            }
        },
    )
}
