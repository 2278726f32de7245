// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// A connection-state listener: onConnectStatusChanged gets 16 when the link comes up and 32 when
// it drops.
package com.syvivo.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener implements com.syvivo.bluetooth.library.instanceof_.goto_.do_ {
    public static final int STATUS_CONNECTED = 16;
    public static final int STATUS_DISCONNECTED = 32;

    @Override
    public abstract void onConnectStatusChanged(String mac, int status);
}
