package com.prirolin.peats.v2.feature.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.model.data.UserData
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class MeViewModel @Inject constructor(
    private val userDataRepository: UserDataRepository,
) : ViewModel() {

    /**
     * Null only means no value has arrived yet. Lazily starts collection on the first subscriber
     * and keeps it until the ViewModel is cleared.
     */
    val userData: StateFlow<UserData?> =
        userDataRepository.userData.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

}
