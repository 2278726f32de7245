package com.prirolin.peats.v2.feature.me

import com.prirolin.peats.v2.core.model.data.ProductCategory
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

/**
 * State of the user guide screen: the product categories, the products and the help page link.
 */
sealed interface UserGuideUiState {
    data object Loading : UserGuideUiState
    data class Error(val error: Throwable) : UserGuideUiState
    /**
     * helpUrl may be null when there is no help page link. Either list may be empty.
     */
    data class Success(
        val productCategoryList: List<ProductCategory>,
        val productList: List<ProductData>,
        val helpUrl: String?,
    ) : UserGuideUiState
}
