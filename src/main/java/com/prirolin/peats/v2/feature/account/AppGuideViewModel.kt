/*
 * Runs the app guide screen. uiState combines the guide images, privacy and terms URLs and the
 * first userData snapshot. showPrivacyDialog stays true until the agreement is stored or
 * dismissed. A check at creation decides whether guest mode (skip login) is offered. The public
 * actions write user preferences, and skipLogin navigates only after the guest id is stored.
 */
package com.prirolin.peats.v2.feature.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.AppGuideRepository
import com.prirolin.peats.v2.core.data.repository.SkipLoginRepository
import com.prirolin.peats.v2.core.data.repository.UrlRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@HiltViewModel
class AppGuideViewModel @Inject constructor(
    appGuideRepo: AppGuideRepository,
    urlRepo: UrlRepository,
    private val userDataRepo: UserDataRepository,
    private val skipLoginRepository: SkipLoginRepository,
) : ViewModel() {

    // The last pager slot hosts the login/register page, so one empty entry follows the pictures.
    val uiState: StateFlow<AppGuideUiState> = combine(
        appGuideRepo.appGuideImages,
        urlRepo.getPrivacyPolicyUrl(),
        urlRepo.getTermsOfServiceUrl(),
        // Whether the guide had been seen when it opened: seeing it now (Try it now, Login) doesn't
        // send the leaving guide to the login screen again.
        userDataRepo.userData.take(1),
    ) { images, privacy, terms, userData ->
        AppGuideUiState.Success(images + "", userData.appGuideInitialized, privacy, terms)
    }.asResult().map { result ->
        when (result) {
            // asResult's onStart emits Loading first, mapped to AppGuideUiState.Loading. A failure
            // in any of the four flows ends in Error, and no Success follows. With
            // WhileSubscribed(5_000) the upstream stops five seconds after the last collector
            // leaves. A later collector restarts it, and take(1) then reads a fresh userData
            // snapshot.
            Result.Loading -> AppGuideUiState.Loading
            is Result.Error -> AppGuideUiState.Error(result.exception)
            is Result.Success -> result.data
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = AppGuideUiState.Loading,
    )

    /**
     * Held only in this ViewModel and never stored. A new ViewModel starts at false, so the dialog
     * comes back while the agreement is still unset.
     */
    private val privacyDialogDismissed = MutableStateFlow(false)

    /**
     * Example: agreement false and not dismissed gives true; accepting stores true, and the next
     * userData emission gives false. Eagerly keeps this value current with no collector, and the
     * initial false keeps the dialog hidden until userData first arrives.
     */
    val showPrivacyDialog: StateFlow<Boolean> =
        combine(userDataRepo.userData, privacyDialogDismissed) { userData, dismissed ->
            !userData.agreePrivacyAgreement && !dismissed
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false,
        )

    /**
     * Stays false unless the availability check succeeds, so the skip option is hidden by default
     * and after a failed check.
     */
    private val _isSkipLoginEnabled = MutableStateFlow(false)
    val isSkipLoginEnabled: StateFlow<Boolean> = _isSkipLoginEnabled.asStateFlow()

    /**
     * The availability check runs once, when the ViewModel is created.
     */
    init {
        viewModelScope.launch {
            skipLoginRepository.checkSkipLoginAvailability().onSuccess { enabled ->
                _isSkipLoginEnabled.value = enabled
            }.onFailure { exception ->
                Timber.e(exception, "Failed to check skip login availability")
            }
        }
    }

    /**
     * Only stores the agreement; the dialog closes through showPrivacyDialog once userData
     * re-emits.
     */
    fun acceptPrivacyPolicy() = viewModelScope.launch {
        userDataRepo.setAgreePrivacyAgreement(true)
    }

    /**
     * Hides the dialog without storing anything, so the agreement stays unset.
     */
    fun dismissPrivacyDialog() {
        privacyDialogDismissed.value = true
    }

    /**
     * The stored flag does not change the current uiState, whose userData input is taken only once
     * per upstream start.
     */
    fun setAppGuideInitialized() = viewModelScope.launch {
        userDataRepo.setAppGuideInitialed(true)
    }

    fun skipLogin(navigateToDevices: () -> Unit) = viewModelScope.launch {
        // On success the writes run in order: guide seen, then the guest id, then loggedIn.
        // Navigation comes only after all three. On failure nothing is written and the exception
        // is only logged.
        skipLoginRepository.generateGuestUniqueId().onSuccess { guestUniqueId ->
            userDataRepo.setAppGuideInitialed(true)
            userDataRepo.setGuestUniqueId(guestUniqueId)
            // A blank guest id leaves loggedIn false, yet navigation to the devices still happens.
            userDataRepo.setLoggedIn(guestUniqueId.isNotBlank())
            // Main.immediate runs the callback at once when already on the main thread, which is
            // where viewModelScope resumes, and switches there otherwise.
            withContext(Dispatchers.Main.immediate) {
                navigateToDevices()
            }
        }.onFailure { exception ->
            Timber.e(exception, "Failed to generate guest unique id")
        }
    }
}
