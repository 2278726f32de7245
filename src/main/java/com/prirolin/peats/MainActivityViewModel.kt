/*
 * Turns the repository's user data stream into a StateFlow of main screen state for the UI to
 * collect. Each emitted UserData becomes Success, and Loading is the value seen before the first
 * emission.
 */
package com.prirolin.peats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class MainActivityViewModel @Inject constructor (
    userDataRepository: UserDataRepository
) : ViewModel() {

    val uiState: StateFlow<MainActivityUiState> = userDataRepository.userData.map {
        MainActivityUiState.Success(userData = it)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = MainActivityUiState.Loading
    )
}
