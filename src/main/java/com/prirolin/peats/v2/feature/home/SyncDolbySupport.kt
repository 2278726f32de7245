/*
 * Asks the use case whether Dolby is supported, logs the answer, and stores the flag in the
 * Bluetooth repository.
 */
package com.prirolin.peats.v2.feature.home

import timber.log.Timber

private suspend fun HomeViewModel.syncDolbySupport() {
    val isSupported = dolbySupportedUseCase()
    Timber.d("支持杜比: $isSupported")
    bluetoothRepository.setSupportsDolby(isSupported)
}
