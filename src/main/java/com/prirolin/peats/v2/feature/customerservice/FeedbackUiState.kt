/*
 * Models the feedback screen as loading, as success with product categories, products and user
 * data, or as an error carrying the thrown cause.
 */
package com.prirolin.peats.v2.feature.customerservice

import com.prirolin.peats.v2.core.model.data.ProductCategory
import com.prirolin.peats.v2.core.model.data.UserData
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

sealed interface FeedbackUiState {
    data object Loading : FeedbackUiState
    data class Success(
        val productCategoryList: List<ProductCategory>,
        val productList: List<ProductData>,
        val userData: UserData
    ) : FeedbackUiState

    data class Error(val error: Throwable) : FeedbackUiState
}
