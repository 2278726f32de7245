/*
 * Loads the product list for a product picker and exposes it in one SelectProductUiState together
 * with loading, error and search-query fields. Loading starts in init and can be repeated with
 * refreshProducts. The search query is only stored here, and the filtering happens in the state
 * class.
 */
package com.prirolin.peats.v2.feature.devices

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirolin.peats.v2.core.data.repository.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SelectProductScreenViewModel @Inject constructor(
    private val productRepo: ProductRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {
    
    private val _uiState = MutableStateFlow(SelectProductUiState())
    val uiState: StateFlow<SelectProductUiState> = _uiState.asStateFlow()
    
    init {
        // Runs once per instance, so the first collected state already shows loading.
        loadProducts()
    }
    
    private fun loadProducts() {
        viewModelScope.launch {
            // Clears any earlier error and marks loading before the repository flow is collected.
            _uiState.update { it.copy(isLoading = true, error = null) }
            productRepo.getAllProducts()
                .catch { throwable ->
                    Timber.w(throwable)
                    // An upstream failure stops loading and keeps whatever products were shown
                    // before.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = throwable
                        )
                    }
                }
                .collect { products ->
                    // 去重处理：按 product.name 去重
                    val distinctProducts = products.distinctBy { it.name }
                    // distinctBy keeps the first product for each name, in order; each emission
                    // from the repository replaces the list and clears the error.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            products = distinctProducts,
                            error = null
                        )
                    }
                }
        }
    }
    
    fun refreshProducts() {
        // Starts another load cycle with the same steps as init.
        loadProducts()
    }
    
    fun updateSearchQuery(query: String) {
        // Only the query changes; the data-class copy recomputes filteredProducts.
        _uiState.update { it.copy(searchQuery = query) }
    }
}
