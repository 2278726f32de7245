/*
 * Private singleton function object that creates a new FirmwareUpgradeProtocol on each invocation.
 */
package com.renmeza.qcylibrary.ota.protected_

import com.renmeza.qcylibrary.wq.upgrade.FirmwareUpgradeProtocol

private object WhileSupplier : () -> FirmwareUpgradeProtocol {
    override fun invoke(): FirmwareUpgradeProtocol = FirmwareUpgradeProtocol()
}
