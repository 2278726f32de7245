/*
 * Builds an update prompt from one AppVersionInfo. forceUpdate picks the title string, decides
 * whether a cancel button exists, and decides whether back or a dismiss request reaches onDismiss;
 * version and remark fill the body. Neither button hides the dialog itself, so the caller removes
 * it by no longer composing it.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.prirolin.peats.v2.core.model.data.AppVersionInfo
import com.prirolin.peats.v2.core.ui.R

/**
 * Announces a new app version with its notes: update calls [onUpdate]; unless the update is
 * forced, cancel and back call [onDismiss]. A forced update offers no way to close it.
 */
@Composable
fun AppUpdateDialog(
    versionInfo: AppVersionInfo,
    onDismiss: () -> Unit,
    onUpdate: () -> Unit,
) {
    // Back is already off for a forced update, and this guard also drops any other dismiss
    // request, so onDismiss can only run for an optional update.
    AlertDialog(
        onDismissRequest = { if (!versionInfo.forceUpdate) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = !versionInfo.forceUpdate,
            dismissOnClickOutside = false,
        ),
        title = {
            Text(
                text = stringResource(
                    if (versionInfo.forceUpdate) R.string.v2_core_ui_app_update_title_force
                    else R.string.v2_core_ui_app_update_title
                )
            )
        },
        text = {
            Column {
                // The version is appended to the localized label after one space, so the resource
                // carries only the label.
                Text(text = stringResource(R.string.v2_core_ui_app_update_new_version) + " " + versionInfo.version)
                Text(text = versionInfo.remark)
            }
        },
        confirmButton = {
            TextButton(onClick = onUpdate) {
                Text(text = stringResource(R.string.v2_core_ui_app_update_button))
            }
        },
        dismissButton = if (versionInfo.forceUpdate) null else {
            {
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(R.string.v2_core_ui_cancel))
                }
            }
        },
    )
}
