/*
 * Screen states for the social media group: loaded with the group, still loading, or failed with
 * its error.
 */
package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ServiceGroup

sealed interface SocialMediaUiState {
    data class Success(val socialGroup: ServiceGroup): SocialMediaUiState
    data object Loading : SocialMediaUiState
    data class Error(val error: Throwable): SocialMediaUiState
}
