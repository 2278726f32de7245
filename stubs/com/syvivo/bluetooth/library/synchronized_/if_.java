// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// do__5 sends an intent as an in-app broadcast (the same as BroadcastUtils.sendBroadcast).
package com.syvivo.bluetooth.library.synchronized_;

import android.content.Intent;

import com.syvivo.bluetooth.library.utils.BroadcastUtils;

public class if_ {
    public static void do__5(Intent intent) {
        BroadcastUtils.sendBroadcast(intent);
    }
}
