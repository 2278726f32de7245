/*
 * Logs the device and passes its name and address to the connect-guide callback; no connection
 * state is checked here.
 */
package com.prirolin.peats.v2.feature.devices

import com.prirolin.peats.v2.core.model.data.SpDevice
import timber.log.Timber

/**
 * 需要连接设备后才能继续
 */
internal fun requireDeviceConnected(
    device: SpDevice,
    navigateToConnectGuide: (deviceName: String, deviceAddress: String) -> Unit,
) {
    Timber.d("需要连接设备才能继续: ${device.name}")
    navigateToConnectGuide(device.name, device.address)
}
