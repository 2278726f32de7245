/*
 * Reacts to each Boolean emitted by a reset-password code request with a toast, then possibly a
 * callback.
 */
package com.prirolin.peats.v2.feature.account

import android.content.Context

import com.prirolin.peatsaudio2.ui.showToast

import kotlinx.coroutines.flow.FlowCollector

class SendResetPasswordCollector(
    private val context: Context,
    private val success: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The toast appears even when value is false.
        showToast(R.string.v2_feature_account_send_success, context)
        if (value) {
            success()
        }
    }
}
