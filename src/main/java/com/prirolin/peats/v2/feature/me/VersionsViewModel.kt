/*
 * Turns the repository's privacy policy and terms of service URL flows into state flows kept in
 * the view model's scope, which VersionsPage receives through VersionsRoute.
 */
package com.prirolin.peats.v2.feature.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirolin.peats.v2.core.data.repository.UrlRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class VersionsViewModel @Inject constructor(
    private val urlRepo: UrlRepository
) : ViewModel() {
    /**
     * Holds an empty string until the repository emits, and keeps collecting for five seconds
     * after the last collector stops.
     */
    val privacyPolicyUri: StateFlow<String> = urlRepo.getPrivacyPolicyUrl().stateIn(
        viewModelScope, started = SharingStarted.WhileSubscribed(5_000), ""
    )
    val termsOfServiceUri: StateFlow<String> = urlRepo.getTermsOfServiceUrl().stateIn(
        viewModelScope, started = SharingStarted.WhileSubscribed(5_000), ""
    )
}
