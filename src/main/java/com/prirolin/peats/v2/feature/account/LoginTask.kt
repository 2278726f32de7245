/*
 * Logs in through the view model's repository and calls the success callback for each emitted
 * value; errors are only logged, so a failure never reaches the callback.
 */
package com.prirolin.peats.v2.feature.account

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import timber.log.Timber

private class LoginTask(
    private val username: String,
    private val viewModel: AccountViewModel,
    private val password: String,
    private val code: String,
    private val success: () -> Unit,
) {

    suspend operator fun invoke() {
        // A username with an @, such as "a@b", selects login type "1"; any other username selects
        // "2".
        val loginType = if (username.contains("@")) "1" else "2"
        // A blank password (code login) is sent as an empty string
        val passwordHash = password.takeIf { it.isNotBlank() }?.getMd5() ?: ""
        viewModel.accountRepo.login(username, passwordHash, code, loginType)
            .catch {
                Timber.w(it)
            }.collect {
                success()
            }
    }
}
