package org.beldetec.android.wuqibluetooth.upgrade

import org.beldetec.android.wuqibluetooth.communication.ICommunicationMode

/**
 * Keeps the started state as current, so replies go to it, and writes frames to the SPP link.
 */
class UpgradeModeSpp(mode: ICommunicationMode? = null) : HandleUpgrade(mode) {
    /**
     * Replies are routed to this state, so a run started without this assignment has no state to
     * receive them.
     */
    override fun initState(otaState: UpgradeOTAState) {
        state = otaState
    }

    override fun onWrite(data: ByteArray) {
        // With no mode the frame is dropped: nothing is written and no error is raised.
        mode?.write(data)
    }
}
