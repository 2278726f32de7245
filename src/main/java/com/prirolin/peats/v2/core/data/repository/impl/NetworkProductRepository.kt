/*
 * Serves product catalog data from one network call, getProductCategoryList, reshaped three ways:
 * as category models, as a flat product list, or as raw response items. A separate call supplies
 * help text. Each method wraps its call in the inherited request helper and emits once.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.ProductRepository
import com.prirolin.peats.v2.core.model.data.Product
import com.prirolin.peats.v2.core.model.data.ProductCategory
import com.prirolin.peats.v2.core.network.NetworkDataSource
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class NetworkProductRepository @Inject constructor(
    private val networkDataSource: NetworkDataSource,
) : BaseRepository(), ProductRepository {
    override fun getAllProductCategory(): Flow<List<ProductCategory>> = request {
        emit(networkDataSource.getProductCategoryList().map {
            it.asExternalModel()
        })
    }

    override fun getAllProducts(): Flow<List<Product>> =
        request {
            // Flattens across categories in their listed order, so categories holding 3 and 2
            // products give one list of 5 products.
            emit(networkDataSource.getProductCategoryList().flatMap {
                it.asExternalModel().products
            })
        }

    override fun getAllProductData(): Flow<List<ProductData>> = request {
        emit(networkDataSource.getProductCategoryList().flatMap {
            it.productResponses
        })
    }

    override fun getProductHelp(): Flow<String> = request {
        emit(networkDataSource.getProductHelp())
    }

}
