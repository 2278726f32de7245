// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// A status-only response (code 0 is success), as given to unnotify.
package com.syvivo.bluetooth.library.instanceof_.break_;

public interface this_ {
    void onResponse(int code);
}
