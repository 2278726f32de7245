/*
 * Runs when a product is picked: closes the product series dialog, stores the product's name and
 * its id as text in the caller's state, and hides the device selection page.
 */
package com.prirolin.peats.v2.feature.customerservice.feedback

import androidx.compose.runtime.MutableState
import com.prirolin.peats.v2.core.network.model.dto.response.ProductData

internal class ProductSelectionAction(
    private val item: ProductData,
    private val showProductSeriesDialog: MutableState<Boolean>,
    private val deviceName: MutableState<String>,
    private val deviceId: MutableState<String>,
    private val showSelectDevicePage: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * The id is turned into a String because deviceId holds text.
     */
    override fun invoke() {
        // 将 showProductSeriesDialog 的值设置为 false
        showProductSeriesDialog.value = false
        // 将 deviceName 的值设置为点击产品项的名称
        deviceName.value = item.productName
        // 将 deviceId 的值设置为点击产品项的 ID
        deviceId.value = item.id.toString()
        // 将 showSelectDevicePage 的值设置为 false
        showSelectDevicePage.value = false
    }
}
