/*
 * Adapts a Job into a Compose disposable effect result whose dispose cancels that job.
 */
package com.prirolin.peatsaudio2.ui

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

private class WaitingDialogDisposable(private val job: Job) : DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}
