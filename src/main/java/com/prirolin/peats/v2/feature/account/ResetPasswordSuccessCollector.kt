/*
 * Shows the reset-success toast and then calls the callback for every Boolean emitted, whether the
 * value is true or false.
 */
package com.prirolin.peats.v2.feature.account

import android.content.Context
import com.prirolin.peatsaudio2.ui.showToast
import kotlinx.coroutines.flow.FlowCollector

internal class ResetPasswordSuccessCollector(
    private val context: Context,
    private val onSuccess: () -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        showToast(R.string.v2_feature_account_reset_success, context)
        onSuccess()
    }
}
