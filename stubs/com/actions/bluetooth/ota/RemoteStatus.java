/* Stand-in for the Actions Semiconductor Bluetooth SDK (com.actions.ibluz, com.actions.bluetooth.ota), not served and held in the tree only by its caller ActionsSemiOtaModel: called members only. */
package com.actions.bluetooth.ota;

public class RemoteStatus {
    public final int state;

    public RemoteStatus(int state) { this.state = state; }

    @Override
    public String toString() { return "RemoteStatus{state=" + state + "}"; }
}
