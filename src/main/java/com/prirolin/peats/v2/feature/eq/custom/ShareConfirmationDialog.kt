/*
 * Asks the user to confirm sharing a custom equalizer and lets them enter a description. The
 * dialog holds no state: the text field shows the description the caller passes in and sends every
 * edit back through onDescriptionChanged. The caller must therefore store each edit and pass it
 * back for typing to appear. onConfirm takes no arguments, so the caller shares using its own
 * stored description. Tapping outside and the cancel button both call onDismiss.
 */
package com.prirolin.peats.v2.feature.eq.custom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prirolin.peats.v2.feature.eq.R

/**
 * 分享自定义EQ到EQ空间前的确认对话框，可填写分享描述
 *
 * @param equalizerName 要分享的EQ名称
 * @param description 当前分享描述
 * @param onDescriptionChanged 描述变更回调
 * @param onDismiss 取消回调
 * @param onConfirm 确认分享回调
 */
@Composable
fun ShareConfirmationDialog(
    equalizerName: String,
    description: String,
    onDescriptionChanged: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.v2_feature_eq_share_confirmation_title)) },
        text = {
            Column {
                // The name is appended after a colon to the localized message rather than placed
                // inside it.
                Text("${stringResource(R.string.v2_feature_eq_share_confirmation_message)}: $equalizerName")
                Spacer(Modifier.height(12.dp))
                Text(stringResource(R.string.v2_feature_eq_share_description_prompt))
                OutlinedTextField(
                    value = description,
                    onValueChange = onDescriptionChanged,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.v2_feature_eq_share_description)) },
                    placeholder = { Text(stringResource(R.string.v2_feature_eq_share_description_hint)) },
                )
            }
        },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.share)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.v2_feature_eq_cancel_action)) }
        },
    )
}
