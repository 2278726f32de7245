package com.prirolin.peats.v2.feature.product

import com.prirolin.peats.v2.core.model.data.HandBookGroup

/**
 * State of the product catalogue: the handbook categories with their products.
 */
sealed interface HandBookUiState {
    data object Loading : HandBookUiState
    /**
     * Groups stay in the server's order here; the screen sorts them by orderValue.
     */
    data class Success(val groups: List<HandBookGroup>) : HandBookUiState
    data class Error(val error: Throwable) : HandBookUiState
}
