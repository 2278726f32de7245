/*
 * Drives the login and registration screens by turning repository data into StateFlows and running
 * account actions as coroutines on viewModelScope. All the StateFlows start collecting eagerly,
 * from creation. Login and guest skip both write the logged-in and app-guide flags to
 * UserDataRepository before they call the caller's navigation callback on the main dispatcher. The
 * screen mode set by switchLoginModel is combined with the stored user data to produce uiState.
 * The China-locale flag is worked out once at start-up and again each time the language code flow
 * emits.
 */
package com.prirolin.peats.v2.feature.account

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.AccountRepository
import com.prirolin.peats.v2.core.data.repository.SkipLoginRepository
import com.prirolin.peats.v2.core.data.repository.UrlRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.i18n.I18nRepository
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import com.prirolin.peatsaudio2.ui.showToast
import timber.log.Timber
import unnamed.LoginOrRegisterScreenType

@HiltViewModel
class AccountViewModel @Inject constructor(
    internal val accountRepo: AccountRepository,
    private val urlRepo: UrlRepository,
    private val userDataRepository: UserDataRepository,
    private val i18nRepository: I18nRepository,
    private val skipLoginRepository: SkipLoginRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * Holds the empty string until the repository first emits, so readers must cope with an empty
     * URI.
     */
    val privacyPolicyUri = urlRepo.getPrivacyPolicyUrl().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = "",
    )
    val termsOfServiceUri = urlRepo.getTermsOfServiceUrl().stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = "",
    )
    /**
     * Holds null until the first user data arrives from the repository.
     */
    val userData = userDataRepository.userData.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    /**
     * Starts as LOGIN, which matches the initial Login value of uiState.
     */
    private val _type = MutableStateFlow(LoginOrRegisterScreenType.LOGIN)

    val uiState =
        accountUiState(_type, userDataRepository).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = AccountUiState.Login,
        )

    private val _isChinaLocale = MutableStateFlow(false)

    val isChinaLocale: StateFlow<Boolean> = _isChinaLocale.asStateFlow()
    val currentLanguageCode: StateFlow<String> = i18nRepository.currentLanguageCode

    private val _isSkipLoginEnabled = MutableStateFlow(false)
    val isSkipLoginEnabled: StateFlow<Boolean> = _isSkipLoginEnabled.asStateFlow()

    init {
        viewModelScope.launch {
            // A failed availability check is logged and leaves the flag false, so skip-login stays
            // hidden when availability is unknown.
            skipLoginRepository.checkSkipLoginAvailability().onSuccess { enabled ->
                _isSkipLoginEnabled.value = enabled
            }.onFailure { exception ->
                Timber.e(exception, "Failed to check skip login availability")
                _isSkipLoginEnabled.value = false
            }
        }

        viewModelScope.launch {
            // Sets the flag right away, without waiting for the collector below.
            updateChinaLocale()
        }

        viewModelScope.launch {
            // Each language code emission only triggers a re-read of the current locale from
            // context; the emitted value itself is not used.
            i18nRepository.currentLanguageCode.collect {
                updateChinaLocale()
            }
        }
    }

    internal fun updateChinaLocale() {
        val current = i18nRepository.getCurrentLanguage(context)
        // For example, zh_CN and zh-Hans-TW both give true, while zh_TW with no script and en_CN
        // both give false.
        val isChina = current == Locale.CHINA ||
            (current.language.equals("zh", ignoreCase = true) &&
                current.country.equals("CN", ignoreCase = true)) ||
            (current.language.equals("zh", ignoreCase = true) &&
                (current.script.equals("Hans", ignoreCase = true) ||
                    current.country.equals("CN", ignoreCase = true)))

        // Writes and logs only when the value actually changes, so repeated emissions stay quiet.
        if (_isChinaLocale.value != isChina) {
            _isChinaLocale.value = isChina
            Timber.d("isChinaLocale 已更新: $isChina, Locale: ${current.language}_${current.country}")
        }
    }

    fun skipLogin(navigateToDevices: () -> Unit) = viewModelScope.launch {
        skipLoginRepository.generateGuestUniqueId().onSuccess { guestUniqueId ->
            userDataRepository.setAppGuideInitialed(true)
            userDataRepository.setGuestUniqueId(guestUniqueId)
            userDataRepository.setLoggedIn(guestUniqueId.isNotBlank())
            // Navigation is switched onto the main dispatcher because it is driven by UI
            // callbacks.
            withContext(Dispatchers.Main.immediate) {
                navigateToDevices()
            }
        }.onFailure { exception ->
            Timber.e(exception, "Failed to generate guest unique id")
        }
    }

    fun emailRegister(
        email: String,
        password: String,
        code: String,
        buyChannel: Int,
        subscribe: Boolean,
        context: Context,
    ): Job = viewModelScope.launch(Dispatchers.Main.immediate) {
        EmailRegisterTask(subscribe, email, this@AccountViewModel, password, code, buyChannel, context)()
    }

    fun login(
        username: String,
        password: String,
        code: String,
        success: () -> Unit,
    ): Job = viewModelScope.launch(Dispatchers.Main.immediate) {
        accountRepo.login(
            userName = username,
            password = password.takeIf { it.isNotBlank() }?.getMd5() ?: "",
            code = code,
            type = if (username.contains("@")) "1" else "2",
        ).catch {
            Timber.e(it, "Login failed")
        }.collect { account ->
            userDataRepository.setLoggedIn(true)
            userDataRepository.setAppGuideInitialed(true)
            withContext(Dispatchers.Main.immediate) {
                success.invoke()
            }
        }
    }

    fun sendRegisterCode(
        username: String,
        context: Context,
    ) = viewModelScope.launch {
        // This resolves to a three-argument sendRegisterCode, not to this two-argument member, so
        // it does not call itself.
        sendRegisterCode(username, this@AccountViewModel, context)
    }

    fun switchLoginModel(loginModel: Boolean) {
        _type.value = if (loginModel) {
            LoginOrRegisterScreenType.LOGIN
        } else {
            LoginOrRegisterScreenType.REGISTER
        }
    }

    fun sendResetPasswordCode(username: String, context: Context, success: () -> Unit) = viewModelScope.launch {
        // This delegates to the four-argument sendResetPasswordCode, which receives this view
        // model and the caller's callback.
        sendResetPasswordCode(username, this@AccountViewModel, context, success)
    }

    fun resetPassword(
        user: String,
        password: String,
        code: String,
        context: Context,
        onSuccess: () -> Unit,
    ): Job = viewModelScope.launch(Dispatchers.Main.immediate) {
        // Unlike login, the password always goes through getMd5 here, even when it is blank.
        accountRepo.resetPwd(
            userName = user,
            password = password.getMd5(),
            code = code,
        ).catch {
            Timber.e(it, "Reset password failed")
        }.collect(ResetPasswordSuccessCollector(context, onSuccess))
    }


    fun sendPhoneLoginCode(
        phoneNumber: String,
        context: Context,
    ): Job = viewModelScope.launch(Dispatchers.Main.immediate) {
        // Every value the flow emits is shown as a toast on the main dispatcher.
        accountRepo.sendPhoneLoginCode(phoneNumber)
            .catch {
                Timber.e(it, "Failed to send phone login code")
            }.collect {
                withContext(Dispatchers.Main.immediate) {
                    showToast(it, context)
                }
            }
    }

    private fun accountUiState(
        screenType: MutableStateFlow<LoginOrRegisterScreenType>,
        userDataRepository: UserDataRepository,
    ): Flow<AccountUiState> =
        combine(screenType, userDataRepository.userData) { type, data ->
            Pair(type, data)
        }.asResult().map { result ->
            if (result is Result.Success && result.data.first == LoginOrRegisterScreenType.REGISTER) {
                AccountUiState.Register
            } else {
                AccountUiState.Login
            }
        }
}
