/*
 * Models the email service screen as loading, failed or holding a loaded service group.
 */
package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ServiceGroup

sealed interface EmailServiceUiState {
    data class Success(
        val socialGroup: ServiceGroup,
    ) : EmailServiceUiState

    data object Loading : EmailServiceUiState

    data class Error(val error: Throwable) : EmailServiceUiState
}
