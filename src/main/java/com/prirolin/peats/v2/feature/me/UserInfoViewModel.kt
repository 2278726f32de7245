/*
 * Lets a screen change the user's nickname, gender and profile image, and log out. Each update
 * reads the userId from the cached user data, calls the settings repository in viewModelScope and
 * reports the outcome once through a Boolean callback. An image change uploads the file first,
 * then saves the returned link.
 */
package com.prirolin.peats.v2.feature.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.data.repository.UserSettingsRepository
import com.prirolin.peats.v2.core.model.data.UserData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Used to modify user information.
 */
@HiltViewModel
class UserInfoViewModel @Inject constructor(
    private val userDataRepository: UserDataRepository,
    private val userSettingsRepository: UserSettingsRepository
) : ViewModel() {

    /**
     * Lazily starts collecting at the first reader and keeps collecting after that; the value
     * stays null until the repository emits, so updates made before then report false.
     */
    val userData: StateFlow<UserData?> = userDataRepository.userData
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null
        )

    /**
     * Update user nickname
     */
    fun setNickName(nickName: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            // With no user data yet, the callback gets false and no repository call is made.
            val userId = userData.value?.userId ?: return@launch onResult(false)
            val result = userSettingsRepository.setUserInfo(userId, nickName, null, null)
            if (result.isSuccess) {
                onResult(true)
            }
            // A Result is either a success or a failure, so exactly one of these two branches
            // calls onResult.
            if (result.exceptionOrNull() != null) {
                onResult(false)
            }
        }
    }

    /**
     * Update user gender
     */
    fun setSex(sex: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Same flow as setNickName, but the sex string is the only non-null value argument.
            val userId = userData.value?.userId ?: return@launch onResult(false)
            val result = userSettingsRepository.setUserInfo(userId, null, null, sex)
            if (result.isSuccess) {
                onResult(true)
            }
            if (result.exceptionOrNull() != null) {
                onResult(false)
            }
        }
    }

    /**
     * Upload user image
     */
    fun imageUpload(filePath: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val result = userSettingsRepository.imageUpload(filePath)
            if (result.isSuccess) {
                val imagePath = result.getOrThrow()
                // The userId is checked only after the upload succeeds, so with no user data the
                // file is already uploaded when false is reported.
                val userId = userData.value?.userId ?: return@launch onResult(false)
                val link = imagePath.link
                val setResult =
                    userSettingsRepository.setUserInfo(userId, null, link, null)
                if (setResult.isSuccess) {
                    onResult(true)
                }
                if (setResult.exceptionOrNull() != null) {
                    onResult(false)
                }
            }
            // A failed upload skips the profile update entirely.
            if (result.exceptionOrNull() != null) {
                onResult(false)
            }
        }
    }

    /**
     * User logout, clears the account data
     */
    fun logout(): Job = viewModelScope.launch {
        // The launched Job is returned so a caller can wait for the account data to be cleared.
        userDataRepository.cleanAccountData()
    }
}
