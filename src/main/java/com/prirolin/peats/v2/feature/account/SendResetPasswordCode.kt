package com.prirolin.peats.v2.feature.account

import android.content.Context

import kotlinx.coroutines.flow.catch

/**
 * The success callback fires only when the repository emits true, never on an error.
 */
internal suspend fun sendResetPasswordCode(
    username: String,
    model: AccountViewModel,
    context: Context,
    success: () -> Unit,
) {
    // A username containing "@" is treated as an e-mail address, anything else as a phone number.
    if (username.contains("@")) {
        // After an error nothing is emitted, so neither the toast nor the success callback runs.
        model.accountRepo.sendEmailResetPwdCode(username)
            .catch { logSendError(it) }
            .collect(SendResetPasswordCollector(context = context, success = success))
    } else {
        model.accountRepo.sendSmsResetPwdCode(username)
            .catch { logSendError(it) }
            .collect(SendResetPasswordCollector(context = context, success = success))
    }
}
