package com.prirolin.peats.v2.feature.account

import android.content.Context

import kotlinx.coroutines.flow.catch

/**
 * The register code's send result is only shown as a toast, with nothing returned to the caller.
 */
internal suspend fun sendRegisterCode(
    username: String,
    model: AccountViewModel,
    context: Context,
) {
    // A username containing "@" is treated as an e-mail address, anything else as a phone number.
    if (username.contains("@")) {
        // Failures are caught and logged, so this call returns normally instead of throwing.
        model.accountRepo.sendEmailRegisterVerificationCode(username)
            .catch { logSendError(it) }
            .collect(SendSuccessToastCollector(context, R.string.v2_feature_account_send_success))
    } else {
        model.accountRepo.sendPhoneRegisterCode(username)
            .catch { logSendError(it) }
            .collect(SendSuccessToastCollector(context, R.string.v2_feature_account_send_success))
    }
}
