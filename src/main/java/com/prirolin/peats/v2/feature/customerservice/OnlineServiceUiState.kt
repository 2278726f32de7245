/*
 * Screen states for the online service group: loaded with the group, still loading, or failed with
 * its error.
 */
package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ServiceGroup

sealed interface OnlineServiceUiState {
    data class Success(val socialGroup: ServiceGroup): OnlineServiceUiState
    data object Loading : OnlineServiceUiState
    data class Error(val error: Throwable): OnlineServiceUiState
}
