/*
 * Shows a failure as a centred column: an error icon, a fixed heading, the throwable's message, a
 * toggle for the stack trace and, if retry is given, a retry button. The only local state is the
 * details flag. error and retry come from the caller on each composition.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirolin.peats.peatsaudio2.core.designsystem.icon.PeatsIcons
import com.prirolin.peats.v2.core.ui.R

/**
 * Centred error panel: the error's message, its stack trace on request, and a retry button when
 * [retry] is given.
 */
@Composable
fun ErrorLogScreen(
    error: Throwable,
    modifier: Modifier = Modifier,
    retry: (() -> Unit)? = null,
) {
    // remember keeps the flag across recompositions, and it starts false again whenever the screen
    // re-enters composition.
    var showDetails by remember { mutableStateOf(false) }
    // fillMaxSize with Center arrangement centres the group vertically in whatever space the
    // caller's modifier allows.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = PeatsIcons.ErrorOutline,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.error,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.error_occurred_title),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(10.dp))
        // A throwable without a message falls back to toString(), which then gives at least its
        // class name.
        Text(
            text = error.message ?: error.toString(),
            color = MaterialTheme.colorScheme.outline,
            textAlign = TextAlign.Center,
        )
        // One button toggles the flag, and its label switches between the show and hide strings to
        // match.
        TextButton(onClick = { showDetails = !showDetails }) {
            Text(
                stringResource(
                    if (showDetails) R.string.hide_technical_details else R.string.show_technical_details
                )
            )
        }
        if (showDetails) {
            // maxLines counts displayed lines, wrapped ones included, so a long trace is cut after
            // its first twelve lines on screen.
            Text(
                text = error.stackTraceToString(),
                style = MaterialTheme.typography.bodySmall,
                maxLines = 12,
            )
        }
        // Without retry, neither the spacer nor the button is drawn, so the column ends at the
        // details toggle or the trace.
        if (retry != null) {
            Spacer(Modifier.height(10.dp))
            Button(onClick = retry) {
                Text(stringResource(R.string.retry))
            }
        }
    }
}
