/*
 * Exposes product data in three shapes, raw ProductData DTOs, Product models and product
 * categories, plus an optional help string, each as a Flow.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.Product
import com.prirolin.peats.v2.core.model.data.ProductCategory
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

import kotlinx.coroutines.flow.Flow

interface ProductRepository {

    fun getAllProductData(): Flow<List<ProductData>>

    fun getAllProducts(): Flow<List<Product>>

    fun getAllProductCategory(): Flow<List<ProductCategory>>

    fun getProductHelp(): Flow<String?>
}
