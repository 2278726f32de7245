/*
 * Forwards a connected device's address to the view model's feature-group sync routine.
 */
package com.prirolin.peats.v2.feature.home

import com.prirolin.peats.v2.core.model.data.SpDevice

/**
 * 同步设备功能组数据
 */
internal suspend fun HomeViewModel.syncFeaturesForDevice(connectedDevice: SpDevice) {
    syncDeviceFeatures(connectedDevice.address)
}
