// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// A status-only response (code 0 is success).
package com.syvivo.bluetooth.library.connect.response;

public interface BleStatusResponse extends com.syvivo.bluetooth.library.instanceof_.break_.this_ {
}
