/*
 * Defines three exclusive onboarding states; being sealed, exhaustive `when` needs no else branch.
 */
package com.prirolin.peats.v2.feature.home

sealed interface OnboardingUiState {
    data object Loading : OnboardingUiState

    data object NetShown : OnboardingUiState

    data object LoadFailed : OnboardingUiState
}
