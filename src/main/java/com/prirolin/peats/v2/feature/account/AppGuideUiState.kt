package com.prirolin.peats.v2.feature.account

/**
 * State of the app guide: the guide pictures (plus one slot for the login/register page), whether
 * the guide was seen already, and the links the privacy dialog opens.
 */
sealed interface AppGuideUiState {
    data object Loading : AppGuideUiState
    /**
     * data ends with one empty string for the login page, so its size is the picture count plus
     * one.
     */
    data class Success(
        val data: List<String>,
        val appGuideInitialized: Boolean,
        val privacyPolicyUri: String,
        val termsOfServiceUri: String,
    ) : AppGuideUiState
    data class Error(val e: Throwable) : AppGuideUiState
}
