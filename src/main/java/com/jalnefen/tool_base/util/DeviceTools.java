/*
 * Static helpers for screen size, status bar styling, the soft keyboard, the app settings page and
 * app storage folders. init should be called once with any context so that getWindowWidth can use
 * the app's resources.
 */
package com.jalnefen.tool_base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * Screen, keyboard, settings and app-folder helpers.
 */
public class DeviceTools {
    /**
     * Set by init; until then getWindowWidth falls back to the system resources.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static int getWindowWidth() {
        Resources resources = appContext != null ? appContext.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().widthPixels;
    }

    public static void goToAppDetailSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The keyboard counts as showing when it hides more than a quarter of the window.
     */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int height = decor.getHeight();
        // For example, a decor height of 2000 with a visible bottom of 1200 gives 800, which is
        // more than 500, so the keyboard counts as showing.
        return height - rect.bottom > height / 4;
    }

    public static void hideShowKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggles the keyboard: it opens if hidden and closes if shown, so this call alone
            // does not guarantee either state.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static String getAppDirectory(Context context) {
        // External app storage can be null when it is unavailable, so internal files storage is
        // used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getPhotoDirectory(Context context, String name) {
        File dir = new File(getAppDirectory(context), name);
        if (!dir.exists()) {
            // Creates missing parent folders too; the returned path is the same whether or not
            // creation succeeded.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Yields an empty string if the package cannot be found.
            return "";
        }
    }

    /**
     * Lays the content out behind a transparent status bar.
     */
    public static void setFullScreen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Together these flags let the content draw under the status bar while the insets stay
        // stable as bars show and hide.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * dark: dark status bar icons on a light screen.
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags, so other flags such as those from setFullScreen are kept
        // and only the light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
