// Stand-in for part of the BLE client library com.syvivo.bluetooth.library, of which the tree holds
// only scanrecord/*; no registry serves it. Written from its callers in com.renmeza.qcylibrary.
// Sends an intent as an in-app (local) broadcast, through the context the client was made with.
package com.syvivo.bluetooth.library.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void sendBroadcast(Intent intent) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
