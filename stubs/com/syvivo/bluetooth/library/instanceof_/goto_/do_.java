// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// The connection-state listener type that the client registers per device (if__6) and removes
// (do__12).
package com.syvivo.bluetooth.library.instanceof_.goto_;

public interface do_ {
    void onConnectStatusChanged(String mac, int status);
}
