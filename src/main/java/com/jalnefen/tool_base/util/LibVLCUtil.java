/*
 * Creates the app's LibVLC on first use and returns that same instance afterwards.
 */
package com.jalnefen.tool_base.util;

import android.content.Context;

import org.videolan.libvlc.LibVLC;

import java.util.ArrayList;

/**
 * One LibVLC instance for the app.
 */
public class LibVLCUtil {
    private static LibVLC libVLC;

    public static synchronized LibVLC getLibVLC(Context context, ArrayList<String> options) {
        if (libVLC == null) {
            // Options apply only to the first call; later calls ignore them.
            libVLC = options == null ? new LibVLC(context) : new LibVLC(context, options);
        }
        return libVLC;
    }
}
