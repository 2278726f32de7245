/*
 * Starts an earbud scan whose listener completes the given deferred: success with the address when
 * a device comes back, failure with an IOException when null.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import android.bluetooth.BluetoothDevice
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

internal fun QcyBluetoothRepository.startEarbudScan(
    address: String,
    deferred: CompletableDeferred<Result<String>>
) {
    qcyHeadsetClient.scanEarbuds(
        createScanBLEListener(address) { device: BluetoothDevice? ->
            if (device != null) {
                Timber.d("设备连接成功: ${device.name} (${device.address})")
                // The result carries the requested address, not the found device's address.
                deferred.complete(Result.success(address))
            } else {
                Timber.w("设备连接失败: $address")
                deferred.complete(Result.failure(IOException("设备连接失败")))
            }
        }
    )
}
