/*
 * Immutable picker state whose filteredProducts is computed once per instance from products and
 * searchQuery.
 */
package com.prirolin.peats.v2.feature.devices

import com.prirolin.peats.v2.core.model.data.Product

data class SelectProductUiState(
    val isLoading: Boolean = false,
    val products: List<Product> = emptyList(),
    val searchQuery: String = "",
    val error: Throwable? = null
) {
    /**
     * A blank query keeps all products; otherwise the name or product image text must contain it,
     * ignoring case.
     */
    val filteredProducts: List<Product> = if (searchQuery.isBlank()) {
        products
    } else {
        products.filter { product ->
            product.name.contains(searchQuery, ignoreCase = true) ||
            product.images.productImage.contains(searchQuery, ignoreCase = true)
        }
    }
}
