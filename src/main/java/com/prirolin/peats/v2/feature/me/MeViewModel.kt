/*
 * Exposes the current user's data to the Me screen. The userData property is shared in
 * viewModelScope and is null before the first emission. The other flows are cold maps of the same
 * repository flow, so each collector subscribes to the repository separately. The guest check
 * reads one snapshot on demand.
 */
package com.prirolin.peats.v2.feature.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.model.data.UserData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class MeViewModel @Inject constructor(
    private val userDataRepository: UserDataRepository,
) : ViewModel() {

    /**
     * Lazily starts upstream on the first subscriber and keeps it while the view model lives. The
     * null initial value lets the UI tell "not loaded yet" apart from real data.
     */
    val userData: StateFlow<UserData?> =
        userDataRepository.userData.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

    val userDataFlow: Flow<UserData> = userDataRepository.userData
    val userNameFlow: Flow<String> = userDataRepository.userData.map { it.userName }
    val setUserAvatarUrl: Flow<String> = userDataRepository.userData.map { it.userAvatarUrl }
    val setSubscription: Flow<String> = userDataRepository.userData.map { it.subscription }
    /**
     * Prefers email and falls back to phone only when email is blank. For example, email " " with
     * phone "123" yields "123".
     */
    val username: Flow<String> = userDataRepository.userData.map { it.userEmail.ifBlank { it.userPhone } }

    /**
     * A guest tapping the avatar is sent to login; a signed-in user stays.
     */
    fun handleGuestLoginRedirect(navigateToLogin: () -> Unit) {
        viewModelScope.launch {
            // first() takes the current user once, then stops collecting. The callback runs later
            // inside the coroutine, not synchronously with the tap.
            if (userDataRepository.userData.first().isGuestLogin) {
                navigateToLogin()
            }
        }
    }
}
