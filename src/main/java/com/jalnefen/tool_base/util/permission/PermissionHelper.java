/*
 * Works with an implementing screen. requestPermissions checks each permission and hands only the
 * missing ones to requestingPermissions. The screen's permission result should then be passed to
 * requestPermissionsResult, which filters by the interface's request code before deciding success
 * or failure.
 */
package com.jalnefen.tool_base.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted through the interface, and reports success when all
 * are granted, failure otherwise.
 */
public class PermissionHelper {
    private final PermissionInterface permissionInterface;

    public PermissionHelper(PermissionInterface permissionInterface) {
        this.permissionInterface = permissionInterface;
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, success is reported at once and no request is made.
        if (missing.isEmpty()) {
            permissionInterface.requestPermissionsSuccess();
        } else {
            // The interface is expected to start the actual request, using the code it returns
            // from getPermissionsRequestCode.
            permissionInterface.requestingPermissions(missing.toArray(new String[0]));
        }
    }

    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, so several helpers can share one screen.
        if (requestCode != permissionInterface.getPermissionsRequestCode()) {
            return;
        }
        // An empty result means the request was interrupted, so it counts as failure.
        if (grantResults.length == 0) {
            permissionInterface.requestPermissionsFail();
            return;
        }
        for (int result : grantResults) {
            // A single denial fails the whole request.
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionInterface.requestPermissionsFail();
                return;
            }
        }
        permissionInterface.requestPermissionsSuccess();
    }

    public interface PermissionInterface {
        void requestingPermissions(String[] permissions);

        void requestPermissionsSuccess();

        void requestPermissionsFail();

        int getPermissionsRequestCode();
    }
}
