/*
 * Holds prebuilt composable content blocks for the custom equalizer screen: a title text, a back
 * icon, an edit icon, a name label and a snackbar renderer. Each block is stored once as a lambda
 * value in this object and is read by callers instead of being rebuilt. The snackbar block takes
 * the SnackbarData it is given and checks its message text for the localized success or failure
 * string to pick colours and an icon. No block keeps state; each reads only string resources and
 * the current MaterialTheme.
 */
package com.prirolin.peats.v2.feature.eq.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.v2.feature.eq.R

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$CustomEqScreenKt` {
    /**
     * Title text, read from the custom_equalizers string in the current locale.
     */
    internal val `lambda$-1743728148`: @Composable() (() -> Unit) =
        {
            Text(text = stringResource(id = R.string.custom_equalizers))
        }

    /**
     * Back arrow, tinted onSurface so it stays readable on the surface behind it.
     */
    internal val `lambda$-641775413`: @Composable() (() -> Unit) =
        {
            Icon(
                imageVector = PeatsIcons.Back,
                contentDescription = "",
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }

    /**
     * Edit action icon in the primary colour, with a localized content description.
     */
    internal val `lambda$1796637206`: @Composable() (() -> Unit) =
        {
            Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = stringResource(id = R.string.edit),
                tint = MaterialTheme.colorScheme.primary,
            )
        }

    /**
     * The check is a plain substring match against strings resolved in the current locale. A
     * message that contains both strings counts as success, because isSuccess is tested first in
     * every branch below.
     */
    internal val `lambda$-1647678634`: @Composable() ((SnackbarData) -> Unit) =
        { data: SnackbarData ->
            // The snackbar is coloured by whether its message reports success or failure
            val isSuccess =
                data.visuals.message.contains(stringResource(R.string.v2_feature_eq_success))
            val isFailure =
                data.visuals.message.contains(stringResource(R.string.v2_feature_eq_failure))

            val containerColor =
                if (isSuccess) {
                    MaterialTheme.colorScheme.primaryContainer
                } else if (isFailure) {
                    MaterialTheme.colorScheme.errorContainer
                } else {
                    // Neutral fallback when the message contains neither string.
                    MaterialTheme.colorScheme.surfaceVariant
                }

            val contentColor =
                if (isSuccess) {
                    MaterialTheme.colorScheme.onPrimaryContainer
                } else if (isFailure) {
                    MaterialTheme.colorScheme.onErrorContainer
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }

            Snackbar(
                modifier = Modifier.padding(16.dp),
                shape = RoundedCornerShape(8.dp),
                containerColor = containerColor,
                contentColor = contentColor,
            ) {
                // Icon and message sit side by side across the full snackbar width, 8dp apart and
                // centred vertically.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only success gets the check mark; a failure message and a neutral message
                    // both get the error outline.
                    val icon =
                        if (isSuccess) {
                            Icons.Default.Check
                        } else {
                            PeatsIcons.ErrorOutline
                        }
                    // Matches the icon choice, so a neutral message also gets the error tint on
                    // its icon, even though its container is surfaceVariant.
                    val iconTint =
                        if (isSuccess) {
                            MaterialTheme.colorScheme.onPrimaryContainer
                        } else {
                            MaterialTheme.colorScheme.onErrorContainer
                        }

                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = iconTint,
                    )

                    // The message is shown whole and unchanged, in medium weight.
                    Text(
                        data.visuals.message,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }

    /**
     * Label text for the equalizer name, read from the eq_name string.
     */
    internal val `lambda$1433550747`: @Composable() (() -> Unit) =
        {
            Text(text = stringResource(id = R.string.eq_name))
        }
}
