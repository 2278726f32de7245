/*
 * Resets a password on one screen. The user enters an e-mail or phone, asks for a code, then
 * submits the code with a new password through [AccountViewModel]. Field text and errors are held
 * in remember; each error is a string resource id that replaces the field's label and is cleared
 * when that field is edited. The view model is called only after all three local checks pass, and
 * success is reported through onResetSuccess.
 */
package com.prirolin.peats.v2.feature.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsTopAppBar
import com.prirolin.peats.v2.feature.account.utils.InputValidator.isValidAccount
import com.prirolin.peats.v2.feature.account.utils.InputValidator.isValidCode
import com.prirolin.peats.v2.feature.account.utils.InputValidator.isValidPassword
import com.prirolin.peatsaudio2.ui.CodeTextField
import com.prirolin.peatsaudio2.ui.EmailTextField
import com.prirolin.peatsaudio2.ui.PasswordTextField

/**
 * Reset the password: send a code to the e-mail or phone, then submit the code with a new
 * password. A field that fails its check shows the error as its label.
 */
@Composable
fun ResetPasswordScreenRoute(
    modifier: Modifier = Modifier,
    onNavigateToLogin: () -> Unit,
    onResetSuccess: () -> Unit,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    var account by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var accountError by remember { mutableStateOf<Int?>(null) }
    var codeError by remember { mutableStateOf<Int?>(null) }
    var passwordError by remember { mutableStateOf<Int?>(null) }

    Column(modifier = modifier.fillMaxSize()) {
        // The top bar's back arrow calls onNavigateToLogin rather than a generic back action.
        PeatsTopAppBar(
            titleRes = R.string.v2_feature_account_reset_password,
            onNavigationClick = onNavigateToLogin,
        )
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            EmailTextField(
                value = account,
                label = stringResource(accountError ?: R.string.v2_feature_account_email_or_phone),
                isError = accountError != null,
                onValueChange = { account = it; accountError = null },
            )
            CodeTextField(
                value = code,
                label = stringResource(codeError ?: R.string.v2_feature_account_verification_code),
                isError = codeError != null,
                onSendCode = {
                    if (account.isValidAccount()) {
                        // A code is requested only for an account that passes isValidAccount. The
                        // completion callback is empty, so this screen does not react to the send
                        // result. true tells CodeTextField the request was handed to the view
                        // model, and false leaves the account field showing
                        // invalid_email_or_phone.
                        viewModel.sendResetPasswordCode(account, context) {}
                        true
                    } else {
                        accountError = R.string.v2_feature_account_invalid_email_or_phone
                        false
                    }
                },
                onValueChange = { code = it; codeError = null },
            )
            PasswordTextField(
                value = password,
                label = stringResource(passwordError ?: R.string.v2_feature_account_create_password),
                isError = passwordError != null,
                onValueChange = { password = it; passwordError = null },
            )
            // On submit, all three fields are checked in one pass, so several labels can turn to
            // errors together. For example, a valid account with a code failing isValidCode and a
            // password failing isValidPassword sets codeError and passwordError but leaves
            // accountError null.
            PeatsButton(
                text = stringResource(R.string.v2_feature_account_submit),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    accountError = if (account.isValidAccount()) null else R.string.v2_feature_account_enter_correct_account
                    codeError = if (code.isValidCode()) null else R.string.v2_feature_account_invalid_verification_code
                    passwordError = if (password.isValidPassword()) null else R.string.v2_feature_account_invalid_password_format
                    if (accountError == null && codeError == null && passwordError == null) {
                        // The raw password is passed, and onResetSuccess goes to the view model
                        // instead of being called here.
                        viewModel.resetPassword(account, password, code, context, onResetSuccess)
                    }
                },
            )
        }
    }
}
