/*
 * Reads and writes the shared UpgradeManager.status integer.
 */
package com.renmeza.qcylibrary.wq.upgrade

object UpgradeSettings {
    fun readState(): Int {
        return UpgradeManager.status
    }

    fun writeState(state: Int) {
        UpgradeManager.status = state
    }
}
