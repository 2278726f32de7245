package com.prirolin.peats.v2.core.data.repository.impl

import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Sends the latest equalizer to the device and logs it.
 * @param isPreview selects the preview debounce time instead of the default one
 */
internal suspend fun DefaultEqualizerRepository.debounceEqSend(
    isPreview: Boolean,
) {
    val debounceDelay = if (isPreview) PREVIEW_DEBOUNCE_TIME else DEFAULT_DEBOUNCE_TIME
    delay(debounceDelay)
    // With no latest equalizer, nothing is sent and nothing is logged.
    val eq = latestEqualizer ?: return

    sendEqToDevice(eq)

    Timber.d("EQ data sent after debounce: preview=$isPreviewMode, eq=${eq.name}")
}
