package com.prirolin.peats.v2.feature.account

/**
 * State of the login / register screen.
 */
sealed interface AccountUiState {
    data object Loading : AccountUiState
    /**
     * Holds the exception of the failed login or register attempt.
     */
    data class AccountFailed(val exception: Throwable) : AccountUiState
    data object Login : AccountUiState
    data object Register : AccountUiState
}
