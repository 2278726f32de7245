// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// Response of a characteristic write: do__2 gets the status code, 0 for success.
package com.syvivo.bluetooth.library.instanceof_.break_;

public interface break_ {
    void do__2(int code);
}
