/*
 * Lays out a consent prompt from fixed string resources, with two link-styled buttons in a row
 * that each pass their own URI to navigateToWebView. Tapping a link neither accepts nor dismisses,
 * so the caller decides whether the dialog stays up while the page is shown.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.prirolin.peats.v2.core.ui.R

/**
 * Privacy consent on first start: the two links open the policy and the terms in the web view,
 * agree calls [onAccept], exit calls [onDismiss]. Tapping outside does not close it.
 */
@Composable
fun PrivacyPolicyDialog(
    onDismiss: () -> Unit,
    onAccept: () -> Unit,
    navigateToWebView: (String) -> Unit,
    privacyPolicyUri: String,
    termsOfServiceUri: String,
) {
    // Only outside taps are turned off. Back press keeps its default, so it reaches onDismiss just
    // like the exit button.
    AlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false),
        title = { Text(text = stringResource(R.string.v2_core_ui_respect_your_privacy)) },
        text = {
            Column {
                Text(text = stringResource(R.string.v2_core_ui_thank_you_for_use))
                Text(text = stringResource(R.string.v2_core_ui_terms_explain_info))
                // The link, the connecting word and the second link sit in one row, centred
                // vertically against each other.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = { navigateToWebView(privacyPolicyUri) }) {
                        Text(
                            text = stringResource(R.string.v2_core_ui_privacy_policy),
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                    Text(text = stringResource(R.string.v2_core_ui_and))
                    // Follows the same pattern as the first link but with termsOfServiceUri; both
                    // URIs come from the caller, not from resources.
                    TextButton(onClick = { navigateToWebView(termsOfServiceUri) }) {
                        Text(
                            text = stringResource(R.string.v2_core_ui_user_agreement),
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onAccept) {
                // Agree only calls onAccept; closing the dialog is left to the caller.
                Text(text = stringResource(R.string.v2_core_ui_agree_and_continue))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.v2_core_ui_exit_and_close))
            }
        },
    )
}
