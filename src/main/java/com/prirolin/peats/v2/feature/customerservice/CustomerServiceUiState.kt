/*
 * Models the customer service screen's three states as a sealed hierarchy, so a when over them is
 * exhaustive.
 */
package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ServiceGroup
import com.prirolin.peats.v2.core.model.data.SpDevice

sealed interface CustomerServiceUiState {
    /**
     * Only Success carries data, and connectedDevice in it may be null.
     */
    data class Success(
        val aboutUsUrl: String,
        val officialUrl: String,
        val serviceGroup: ServiceGroup,
        val connectedDevice: SpDevice?,
        val isChinaLocale: Boolean,
    ) : CustomerServiceUiState

    data object Loading : CustomerServiceUiState

    data class Error(val error: Throwable) : CustomerServiceUiState
}
