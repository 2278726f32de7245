/*
 * Registers an account through the view model's repository, sending the subscribe choice as "1" or
 * "0" and choosing the register mode from whether the email passes validation.
 */
package com.prirolin.peats.v2.feature.account

import android.content.Context
import com.prirolin.peats.v2.feature.account.utils.InputValidator
import com.prirolin.peatsaudio2.ui.showToast
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import timber.log.Timber

internal class EmailRegisterTask(
    private val subscribe: Boolean,
    private val email: String,
    private val viewModel: AccountViewModel,
    private val password: String,
    private val code: String,
    private val buyChannel: Int,
    private val context: Context,
) {
    suspend operator fun invoke() {
        val subscribeFlag = if (subscribe) "1" else "0"
        // "1" registers by e-mail, "2" otherwise
        val registerMode = if (with(InputValidator) { email.isValidEmail() }) "1" else "2"
        viewModel.accountRepo.register(
            registerMode,
            email,
            password.getMd5(),
            code,
            buyChannel,
            subscribeFlag,
        ).catch {
            // Errors are only logged, so a failed registration shows no message and leaves the
            // mode unchanged.
            Timber.w(it)
        }.collect {
            // Runs once for each value the register flow emits, so several emissions would repeat
            // the toast and the switch.
            showToast(R.string.v2_feature_account_registration_success, context)
            viewModel.switchLoginModel(true)
        }
    }
}
