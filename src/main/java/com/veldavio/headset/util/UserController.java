/*
 * Stores the user as Gson JSON under one preference key. logout writes an empty string, which
 * getUserData then reports as null, the same as when nothing was ever saved.
 */
package com.veldavio.headset.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.veldavio.headset.bean.UserData;

/**
 * The signed-in user, kept in the app's preferences.
 */
public class UserController {
    private static final String KEY = "USER_DATA";

    public static UserData getUserData() {
        String json = SpUtil.getString(KEY);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserData.class);
    }

    public static void saveUserData(UserData userData) {
        SpUtil.putString(KEY, new Gson().toJson(userData));
    }

    public static void logout() {
        SpUtil.putString(KEY, "");
    }
}
