/*
 * Merges three repository flows into one UI state and, from its product list, picks the product
 * matching the selected id to publish its image, video and specification links. The id and the
 * latest list are both cached, so whichever arrives last runs the match, which also turns the
 * guide page flag on.
 */
package com.prirolin.peats.v2.feature.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.ProductRepository
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData
import com.prirolin.peats.v2.core.result.Result
import com.prirolin.peats.v2.core.result.asResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class UserGuideViewModel @Inject constructor(
    private val productRepository: ProductRepository
): ViewModel() {

    private val _showGuidPage = MutableStateFlow(false)
    val showGuidPage: StateFlow<Boolean> = _showGuidPage.asStateFlow()

    /**
     * While null, freshData returns without changing any flow.
     */
    private var currentProductId: Long? = null

    /**
     * Kept from each successful emission so that a later id change can be matched without waiting
     * for new data.
     */
    private var productList: List<ProductData>? = null;

    private val _productImg = MutableStateFlow("")
    val productImg: StateFlow<String> = _productImg.asStateFlow()

    private val _productVideoUrl = MutableStateFlow("")
    val productVideoUrl: StateFlow<String> = _productVideoUrl.asStateFlow()

    private val _instructions = MutableStateFlow("")
    val instructions: StateFlow<String> = _instructions.asStateFlow()

    fun setShowGuidPage(showGuidPage: Boolean) {
        _showGuidPage.value = showGuidPage
    }

    fun setCurrentProductId(currentProductId: Long?) {
        this.currentProductId = currentProductId
        productList?.let { freshData(it) }
    }

    /**
     * The loop does not stop at a match, so with duplicate ids the last entry wins; with no match,
     * the earlier values and flag stay as they were.
     */
    fun freshData(productList: List<ProductData>) {
        val productId = currentProductId ?: return
        for (product in productList) {
            if (productId == product.id) {
                _productImg.value = product.productImage
                // Null links become empty strings because the exposed flows are non-null.
                _productVideoUrl.value = product.videoTutorial ?: ""
                _instructions.value = product.specificationUrl ?: ""
                setShowGuidPage(true)
            }
        }
    }

    /**
     * Eagerly starts collecting at creation, so productList is filled and freshData runs even
     * before any screen subscribes; results other than Success or Error map to Loading.
     */
    val uiState: StateFlow<UserGuideUiState> = combine(
        productRepository.getAllProductCategory(),
        productRepository.getAllProductData(),
        productRepository.getProductHelp(),
        ::Triple
    ).asResult().map { result ->
        when (result) {
            is Result.Success -> {
                result.data.let { data ->
                    productList = data.second
                    freshData(data.second)
                    UserGuideUiState.Success(data.first, data.second, data.third)
                }
            }
            is Result.Error -> UserGuideUiState.Error(result.exception)
            else -> UserGuideUiState.Loading
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, UserGuideUiState.Loading)

}
