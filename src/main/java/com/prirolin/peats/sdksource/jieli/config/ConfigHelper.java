package com.prirolin.peats.sdksource.jieli.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The JieLi OTA settings shared by the BLE and SPP managers: whether SPP is the link, and the SPP
 * service UUID.
 */
public class ConfigHelper {
    private static final String PREFS = "jieli_ota_config";
    private static final String KEY_USE_SPP = "use_spp";
    private static final String KEY_SPP_UUID = "spp_uuid";
    /**
     * The standard Serial Port Profile UUID, used while none is stored.
     */
    public static final String DEFAULT_SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    private final SharedPreferences preferences;

    public ConfigHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isUseSpp() {
        // SPP is the link when nothing has been stored.
        return preferences.getBoolean(KEY_USE_SPP, true);
    }

    public void setUseSpp(boolean useSpp) {
        // apply() writes to disk asynchronously; later reads see the new value at once.
        preferences.edit().putBoolean(KEY_USE_SPP, useSpp).apply();
    }

    public String getSppUuid() {
        return preferences.getString(KEY_SPP_UUID, DEFAULT_SPP_UUID);
    }
}
