/*
 * Adds the user guide's category rows and product rows to a lazy list, one lazy item per list
 * entry. For each kind of row it builds one item-content object and calls it with the index of
 * each entry. The MutableState arguments are passed through as they are, so the rows write
 * directly into state the calling screen owns.
 */
package com.prirolin.peats.v2.feature.me.guide

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.prirolin.peats.v2.core.model.data.ProductCategory
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

/** The category rows of the user guide page's device list. */
internal fun LazyListScope.lazyCategoryItems(
    productCategoryList: List<ProductCategory>,
    selectedCategoryId: MutableState<Int?>,
    showDialog: MutableState<Boolean>,
    modifier: Modifier,
) {
    // An empty list adds no items.
    items(
        count = productCategoryList.size,
        itemContent = UserGuideCategoryItemContent(productCategoryList, selectedCategoryId, showDialog, modifier),
    )
}

/** The product rows of the user guide page's product sheet. */
internal fun LazyListScope.lazyProductItems(
    productList: List<ProductData>,
    showGuidePage: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
    productName: MutableState<String>,
    productId: MutableState<Long?>,
    productImg: MutableState<String>,
    productVideoUrl: MutableState<String>,
    instructions: MutableState<String>,
) {
    // The content object is built once per call of this function and shared by every index, so all
    // rows work on the same state objects.
    val item = UserGuidePageItem(
        productList, showGuidePage, showDialog, productName, productId, productImg, productVideoUrl, instructions,
    )
    items(count = productList.size) { index ->
        with(item) { invoke(index) }
    }
}
