// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// Response of a notify subscription: onResponse with its status, then onNotify for each value the
// characteristic sends.
package com.syvivo.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse extends BleStatusResponse {
    void onNotify(UUID service, UUID character, byte[] value);
}
