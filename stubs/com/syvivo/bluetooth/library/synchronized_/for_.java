// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// do__3 renders bytes as hex text for logs.
package com.syvivo.bluetooth.library.synchronized_;

import com.syvivo.bluetooth.library.utils.ByteUtils;

public class for_ {
    public static String do__3(byte[] bytes) {
        return ByteUtils.bytesToString(bytes);
    }
}
