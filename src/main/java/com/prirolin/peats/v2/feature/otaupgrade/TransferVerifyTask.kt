/*
 * Waits three seconds, then asks the view model to verify the update.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import kotlinx.coroutines.delay

internal class TransferVerifyTask(private val viewModel: OtaUpgradeViewModel) {
    suspend operator fun invoke() {
        delay(3000L)
        viewModel.verifyUpdate()
    }
}
