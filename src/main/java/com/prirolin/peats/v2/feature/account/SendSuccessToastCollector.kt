/*
 * Shows the toast chosen by messageRes once for every String a send request emits.
 */
package com.prirolin.peats.v2.feature.account

import android.content.Context

import androidx.annotation.StringRes

import com.prirolin.peatsaudio2.ui.showToast

import kotlinx.coroutines.flow.FlowCollector

class SendSuccessToastCollector(
    private val context: Context,
    @StringRes private val messageRes: Int,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The emitted string itself is never displayed or checked.
        showToast(messageRes, context = context)
    }
}
