// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// Response of a connect: code 0 with the discovered GATT profile, or a failure code with null.
package com.syvivo.bluetooth.library.connect.response;

import com.syvivo.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
