/*
 * Main screen state: Loading before any user data arrives, then Success holding it.
 */
package com.prirolin.peats

import com.prirolin.peats.v2.core.model.data.UserData

sealed interface MainActivityUiState {
    data object Loading : MainActivityUiState

    data class Success(val userData: UserData) : MainActivityUiState
}
