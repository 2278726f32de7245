/*
 * Returns the product id of the first connected-device emission, or null if the device or its
 * product is absent.
 */
package com.prirolin.peats.v2.feature.home

import kotlinx.coroutines.flow.first

private suspend fun HomeViewModel.fetchProductId(): Long? =
    deviceRepository.getConnectedDevice().first()?.product?.id
