/*
 * Shows either the login form or the register form for [AccountViewModel], chosen by its uiState.
 * A header with a customer-service button sits above the form, and the privacy-policy and terms
 * links plus an optional guest-entry button sit below it. The route collects the view model's
 * flows with lifecycle awareness and, whenever the navigation type changes, calls switchLoginModel
 * so the model's mode matches it. Each form keeps its own field text and errors in remember,
 * checks input locally with the InputValidator extensions and calls the view model only when every
 * check passes. Field errors are string resource ids that replace the field's label until that
 * field is edited again.
 */
package com.prirolin.peats.v2.feature.account

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirolin.peats.peatsaudio2.core.designsystem.component.PeatsButton
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.feature.account.utils.InputValidator.isValidAccount
import com.prirolin.peats.v2.feature.account.utils.InputValidator.isValidCode
import com.prirolin.peats.v2.feature.account.utils.InputValidator.isValidPassword
import com.prirolin.peats.v2.feature.account.utils.InputValidator.looksLikePhone
import com.prirolin.peatsaudio2.ui.CodeTextField
import com.prirolin.peatsaudio2.ui.EmailTextField
import com.prirolin.peatsaudio2.ui.PasswordTextField
import com.prirolin.peats.v2.feature.account.components.PhoneTextField
import unnamed.LoginOrRegisterScreenType

/**
 * Login (e-mail or phone with password, or phone with SMS code), register and guest entry, all
 * through [AccountViewModel]. A field that fails its check shows the error as its label.
 */
@Composable
fun LoginOrRegisterScreenRoute(
    modifier: Modifier = Modifier,
    type: LoginOrRegisterScreenType,
    currentTabIndex: Int,
    onNavigateToResetPassword: () -> Unit,
    onNavigateToWebView: (String) -> Unit,
    onLoginSuccess: () -> Unit,
    goOnlineCustomerService: (Context, UserData) -> Unit,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so collection pauses while the screen is below the
    // started state, and the header, form choice and links recompose from the latest values.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val userData by viewModel.userData.collectAsStateWithLifecycle()
    val isSkipLoginEnabled by viewModel.isSkipLoginEnabled.collectAsStateWithLifecycle()
    val privacyPolicyUri by viewModel.privacyPolicyUri.collectAsStateWithLifecycle()
    val termsOfServiceUri by viewModel.termsOfServiceUri.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on type, so it runs on first composition and again only when type changes. LOGIN sends
    // true and any other type sends false. Taps on the in-form switch buttons are not undone here
    // unless type itself changes.
    LaunchedEffect(type) {
        viewModel.switchLoginModel(type == LoginOrRegisterScreenType.LOGIN)
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(
                    if (uiState == AccountUiState.Register) R.string.v2_feature_account_register
                    else R.string.v2_feature_account_login,
                ),
                style = MaterialTheme.typography.headlineLarge,
                modifier = Modifier.weight(1f),
            )
            // The tap does nothing while userData is null; the callback runs only once the view
            // model has user data to pass along.
            IconButton(onClick = { userData?.let { goOnlineCustomerService(context, it) } }) {
                Icon(
                    painter = painterResource(R.drawable.app_icon_service),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            }
        }
        Spacer(Modifier.height(20.dp))
        // The form follows uiState alone: Register shows RegisterForm, and every other value shows
        // LoginForm.
        if (uiState == AccountUiState.Register) {
            RegisterForm(viewModel = viewModel, context = context)
        } else {
            LoginForm(
                viewModel = viewModel,
                onNavigateToResetPassword = onNavigateToResetPassword,
                onLoginSuccess = onLoginSuccess,
                context = context,
            )
        }
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(R.string.v2_feature_account_i_have_read_and_agree))
            // Both links pass the URI last collected from the view model to onNavigateToWebView at
            // tap time.
            TextButton(onClick = { onNavigateToWebView(privacyPolicyUri) }) {
                Text(text = stringResource(R.string.v2_feature_account_privacy_policy))
            }
            Text(text = stringResource(R.string.v2_feature_account_and))
            TextButton(onClick = { onNavigateToWebView(termsOfServiceUri) }) {
                Text(text = stringResource(R.string.v2_feature_account_use_terms))
            }
        }
        // Guest entry appears only while the view model's flag is on. skipLogin is handed
        // onLoginSuccess rather than the callback being called here.
        if (isSkipLoginEnabled) {
            Spacer(Modifier.height(12.dp))
            PeatsButton(
                text = stringResource(R.string.v2_feature_account_immediate_experience_button),
                modifier = Modifier.fillMaxWidth(),
                onClick = { viewModel.skipLogin(onLoginSuccess) },
            )
        }
    }
}

/**
 * Login form with two modes toggled by codeLogin: phone with SMS code, or e-mail/phone with
 * password. The account text is shared by both modes, so switching keeps what was typed, while the
 * password and code each keep their own state. All state lives in remember, so it is lost when
 * this form leaves composition, for example after switching to the register form and back.
 */
@Composable
private fun LoginForm(
    viewModel: AccountViewModel,
    onNavigateToResetPassword: () -> Unit,
    onLoginSuccess: () -> Unit,
    context: Context,
) {
    var account by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var codeLogin by remember { mutableStateOf(false) }
    // Nullable string resource ids: null means no error, otherwise the id is shown as the field's
    // label. accountError belongs to the account field; secretError belongs to whichever of the
    // password or code field the current mode shows.
    var accountError by remember { mutableStateOf<Int?>(null) }
    var secretError by remember { mutableStateOf<Int?>(null) }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (codeLogin) {
            PhoneTextField(
                text = account,
                label = stringResource(accountError ?: R.string.v2_feature_account_phone_number),
                enabled = true,
                onValueChange = { account = it; accountError = null },
            )
            CodeTextField(
                value = code,
                label = stringResource(secretError ?: R.string.v2_feature_account_verification_code),
                isError = secretError != null,
                onSendCode = {
                    if (account.looksLikePhone()) {
                        // onSendCode reports back to CodeTextField. It returns true after the code
                        // request is handed to the view model. If the account fails
                        // looksLikePhone, it returns false and the phone field shows the
                        // invalid-phone label instead.
                        viewModel.sendPhoneLoginCode(account, context)
                        true
                    } else {
                        accountError = R.string.v2_feature_account_invalid_phone
                        false
                    }
                },
                onValueChange = { code = it; secretError = null },
            )
        } else {
            EmailTextField(
                value = account,
                label = stringResource(accountError ?: R.string.v2_feature_account_email_or_phone),
                isError = accountError != null,
                onValueChange = { account = it; accountError = null },
            )
            PasswordTextField(
                value = password,
                label = stringResource(secretError ?: R.string.v2_feature_account_password),
                isError = secretError != null,
                onValueChange = { password = it; secretError = null },
            )
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Switching mode clears both errors, since a message about the password would
            // otherwise show on the code field and vice versa.
            TextButton(onClick = { codeLogin = !codeLogin; accountError = null; secretError = null }) {
                Text(
                    text = stringResource(
                        if (codeLogin) R.string.v2_feature_account_switch_to_password_login
                        else R.string.v2_feature_account_switch_to_verification_code_login,
                    ),
                )
            }
            TextButton(onClick = onNavigateToResetPassword) {
                Text(text = stringResource(R.string.v2_feature_account_forgot_password))
            }
        }
        PeatsButton(
            text = stringResource(R.string.v2_feature_account_login),
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                accountError = when {
                    // Checks run top down and the first match wins. A blank account gets the enter
                    // prompt rather than an invalid message, and only then is the format checked:
                    // looksLikePhone in code mode, isValidAccount in password mode. For example, a
                    // non-blank account that fails looksLikePhone in code mode gets invalid_phone.
                    account.isBlank() -> R.string.v2_feature_account_enter_email_or_phone
                    codeLogin && !account.looksLikePhone() -> R.string.v2_feature_account_invalid_phone
                    !codeLogin && !account.isValidAccount() -> R.string.v2_feature_account_invalid_email_or_phone
                    else -> null
                }
                secretError = when {
                    // The secret follows the same order, blank first and then format, using code
                    // rules in code mode and password rules otherwise. Both errors are computed on
                    // every tap, so both fields can show a message at once.
                    codeLogin && code.isBlank() -> R.string.v2_feature_account_enter_verification_code
                    codeLogin && !code.isValidCode() -> R.string.v2_feature_account_invalid_verification_code
                    !codeLogin && password.isBlank() -> R.string.v2_feature_account_enter_password
                    !codeLogin && !password.isValidPassword() -> R.string.v2_feature_account_invalid_password_format
                    else -> null
                }
                if (accountError == null && secretError == null) {
                    // Only the active mode's secret is passed; the other slot gets an empty
                    // string. The raw password goes to the view model, together with
                    // onLoginSuccess.
                    viewModel.login(account, if (codeLogin) "" else password, if (codeLogin) code else "", onLoginSuccess)
                }
            },
        )
        // false is the same value the route sends for non-LOGIN types, so this asks the view model
        // to leave login mode. The form itself changes only when uiState becomes Register.
        TextButton(onClick = { viewModel.switchLoginModel(false) }) {
            Text(text = stringResource(R.string.v2_feature_account_register))
        }
    }
}

/**
 * Registration form with account, verification code, new password, purchase channel and opt-in
 * checkbox. As in the login form, state lives in remember, and errors are resource ids that are
 * shown as labels and cleared on edit.
 */
@Composable
private fun RegisterForm(viewModel: AccountViewModel, context: Context) {
    var account by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // 1 = Amazon, 2 = other
    var buyChannel by remember { mutableIntStateOf(1) }
    var subscribe by remember { mutableStateOf(false) }
    var accountError by remember { mutableStateOf<Int?>(null) }
    var codeError by remember { mutableStateOf<Int?>(null) }
    var passwordError by remember { mutableStateOf<Int?>(null) }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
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
                    // A code is requested only for an account that passes isValidAccount.
                    // Otherwise the account field shows invalid_email_or_phone and false goes back
                    // to CodeTextField.
                    viewModel.sendRegisterCode(account, context)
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
        Text(text = stringResource(R.string.v2_feature_account_purchase_channel))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Exactly one radio is selected because both read the single buyChannel value. It
            // starts at 1 and is passed unchanged to emailRegister.
            RadioButton(selected = buyChannel == 1, onClick = { buyChannel = 1 })
            Text(text = stringResource(R.string.v2_feature_account_amazon))
            RadioButton(selected = buyChannel == 2, onClick = { buyChannel = 2 })
            Text(text = stringResource(R.string.v2_feature_account_other))
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = subscribe, onCheckedChange = { subscribe = it })
            Text(text = stringResource(R.string.v2_feature_account_login_get_more))
        }
        Text(
            text = stringResource(R.string.v2_feature_account_app_account_independent),
            style = MaterialTheme.typography.bodySmall,
        )
        // Unlike the login form, each field gets a single check with no blank-first step, so an
        // empty field gets the same message as a badly formed one. All three errors are set on the
        // same tap.
        PeatsButton(
            text = stringResource(R.string.v2_feature_account_register),
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                accountError = if (account.isValidAccount()) null else R.string.v2_feature_account_enter_correct_account
                codeError = if (code.isValidCode()) null else R.string.v2_feature_account_invalid_verification_code
                passwordError = if (password.isValidPassword()) null else R.string.v2_feature_account_invalid_password_format
                if (accountError == null && codeError == null && passwordError == null) {
                    // Sends the raw password, the selected channel and the subscribe flag. This
                    // form passes no success callback, so nothing here reacts to the outcome.
                    viewModel.emailRegister(account, password, code, buyChannel, subscribe, context)
                }
            },
        )
        // true asks the view model for login mode, the reverse of the register link in LoginForm.
        TextButton(onClick = { viewModel.switchLoginModel(true) }) {
            Text(text = stringResource(R.string.v2_feature_account_login))
        }
    }
}
