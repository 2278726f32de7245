package org.beldetec.android.wuqibluetooth.upgrade

/**
 * Reached when the device reports a single-system image; this flow upgrades only dual-system
 * devices, so the state neither sends nor reacts.
 */
class SingleOsOTAState : UpgradeOTAState() {
    /**
     * Replies are ignored here, and this state sends nothing on.
     */
    override fun receiveDeblockingResponse(response: ByteArray) {
    }

    override fun handlerProgress() {
    }
}
