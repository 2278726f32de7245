/*
 * Starts a system permission request whose result arrives with the given request code.
 */
package com.jalnefen.tool_base.util.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
