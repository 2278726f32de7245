/*
 * Waits autoTimeout milliseconds, then calls onDismiss unless cancelled during the wait.
 */
package com.prirolin.peatsaudio2.ui

import kotlinx.coroutines.delay

private suspend fun loadingDialogAutoDismiss(autoTimeout: Long, onDismiss: () -> Unit) {
    delay(autoTimeout)
    onDismiss()
}
