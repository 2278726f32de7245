package com.veldavio.headset.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.sp.SpUtil;
import com.jalnefen.tool_base.util.tool.GaiaOTATool;
import com.veldavio.headset.bean.CustomizedEqData;
import com.veldavio.headset.bean.EarphoneData;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EqData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The old app's shared state and EQ rules: server host and region, the app language, the preset
 * EQs by name, and the customized and self-adaptive EQs sent to the headset and kept per headset.
 */
public class SoundPeatsConstants {
    /**
     * The default server. RetrofitFactory uses it unless peats.backend.url is set.
     */
    public static String HOST = "https://app.vendor-host.example/";
    /** "CHINA" or "OTHER_COUNTRY", from the IP lookup at start. */
    public static String COUNTRY_TYPE = "CHINA";

    /** Preset EQs by name (EqData.EQ_NAME_*). */
    public static final HashMap<String, EqData> eqDataMap = new HashMap<>();

    /** Band widths (Q) of the self-adaptive EQ's 10 bands and of the customized EQs. */
    public static final float[] BW_SELF_ADAPTER = {1.4f, 1.4f, 1.4f, 1.4f, 1.4f, 1.4f, 1.4f, 1.4f, 1.4f, 1.4f};
    public static final float[] BW_CUSTOMIZED = {0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f};
    public static final float[] FREQS_CUSTOMIZED_BS390RS = {70, 300, 800, 2500, 6000, 8500};
    public static final float[] BW_CUSTOMIZED_BS390RS = {0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f};
    public static final float[] CUSTOMIZE_DEFAULT_GAINS_BS390RS = {0, 0, 0, 0, 0, 0};
    public static final String[] customizeFreqBS390RBStringWithoutUnit = {"70", "300", "800", "2.5k", "6k", "8.5k"};

    /** The preset EQs of the H1 (BT5107): the 7 customized bands, master gain -6. */
    public static void initH1EqData() {
        initEqData(-6.0F, Constants.customizeFreqs, BW_CUSTOMIZED, new int[]{0, 1, 2, 3, 4, 5, 6});
    }

    /** The preset EQs of the Air3 (BS390RB): its 6 customized bands, master gain -10. */
    public static void initAir3EqData() {
        // The Air3 takes bands 0-4 and 6 of the 7-band gains. Bass boost {6,4,2,0,0,0,0} becomes
        // {6,4,2,0,0,0}, and clear treble {0,0,0,1,3,5,6} becomes {0,0,0,1,3,6}.
        initEqData(-10.0F, FREQS_CUSTOMIZED_BS390RS, BW_CUSTOMIZED_BS390RS, new int[]{0, 1, 2, 3, 4, 6});
    }

    /** Fills eqDataMap with the presets' gains (given over the 7 bands, low to high) at the bands picked. */
    private static void initEqData(float masterGain, float[] freqs, float[] q, int[] bands) {
        // Cleared first, so switching headsets replaces the presets instead of keeping the other
        // model's entries.
        eqDataMap.clear();
        putEq(masterGain, R.string.eq_sound_peats_classic, EqData.EQ_NAME_SOUND_PEATS_CLASSIC, new float[]{3, 2, 0, 0, 1, 2, 2}, freqs, q, bands);
        putEq(masterGain, R.string.eq_original_sound, EqData.EQ_NAME_ORIGINAL_SOUND, new float[]{0, 0, 0, 0, 0, 0, 0}, freqs, q, bands);
        putEq(masterGain, R.string.eq_bass_boost, EqData.EQ_NAME_BASS_BOOST, new float[]{6, 4, 2, 0, 0, 0, 0}, freqs, q, bands);
        putEq(masterGain, R.string.eq_less_bass, EqData.EQ_NAME_LESS_BASS, new float[]{-6, -4, -2, 0, 0, 0, 0}, freqs, q, bands);
        putEq(masterGain, R.string.eq_electronic, EqData.EQ_NAME_ELECTRONIC, new float[]{4, 3, 0, -2, 2, 4, 5}, freqs, q, bands);
        putEq(masterGain, R.string.eq_hip_hop, EqData.EQ_NAME_HIP_HOP, new float[]{5, 4, 1, 0, 1, 2, 3}, freqs, q, bands);
        putEq(masterGain, R.string.eq_classic, EqData.EQ_NAME_CLASSIC, new float[]{4, 3, 2, 0, 2, 3, 4}, freqs, q, bands);
        putEq(masterGain, R.string.eq_rock_roll, EqData.EQ_NAME_ROCK_ROLL, new float[]{5, 3, -1, -2, 1, 3, 5}, freqs, q, bands);
        putEq(masterGain, R.string.eq_folk, EqData.EQ_NAME_FOLK, new float[]{2, 1, 0, 2, 3, 2, 1}, freqs, q, bands);
        putEq(masterGain, R.string.eq_clear_treble, EqData.EQ_NAME_CLEAR_TREBLE, new float[]{0, 0, 0, 1, 3, 5, 6}, freqs, q, bands);
    }

    private static void putEq(float masterGain, int nameResId, String name, float[] gains7, float[] freqs, float[] q, int[] bands) {
        // One gain per picked band, so gains matches freqs and q in length (6 or 7).
        float[] gains = new float[bands.length];
        for (int i = 0; i < bands.length; i++) {
            gains[i] = gains7[bands[i]];
        }
        eqDataMap.put(name, new EqData(masterGain, 0, nameResId, name, gains, freqs, q));
    }

    /** The app language: CHINESE, TRADITIONAL_CHINESE, ENGLISH, SPANISH, JAPANESE, FRENCH or GERMAN. */
    public static String getLanguageType() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                // Chinese from Taiwan or Hong Kong counts as traditional. Any other Chinese,
                // including one with no country, counts as simplified.
                return "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? "TRADITIONAL_CHINESE" : "CHINESE";
            case "es":
                return "SPANISH";
            case "ja":
                return "JAPANESE";
            case "fr":
                return "FRENCH";
            case "de":
                return "GERMAN";
            default:
                // Any language not listed falls back to English.
                return "ENGLISH";
        }
    }

    public static Locale getLocalByLanguageType() {
        switch (getLanguageType()) {
            case "CHINESE":
                return Locale.SIMPLIFIED_CHINESE;
            case "TRADITIONAL_CHINESE":
                return Locale.TRADITIONAL_CHINESE;
            case "SPANISH":
                // Locale has no constant for Spanish.
                return new Locale("es");
            case "JAPANESE":
                return Locale.JAPANESE;
            case "FRENCH":
                return Locale.FRENCH;
            case "GERMAN":
                return Locale.GERMAN;
            default:
                return Locale.ENGLISH;
        }
    }

    /** Sends an EQ to the connected headset. */
    public static void changeEQ(Context context, float masterGain, float[] freqs, float[] gains, float[] q) {
        GaiaOTATool.changeEQ(context, masterGain, freqs, gains, q);
    }

    /** Turns the self-adaptive EQ on for the headset and sends it. */
    public static void useSelfAdaption(EqData eqData, Context context, String macAddress) {
        // %S upper-cases the MAC, so the key does not depend on its case. The same holds for every
        // per-headset key below.
        SpUtil.putBoolean(String.format("%S_IS_USE_SELF_ADAPTION_ON", macAddress), true);
        changeEQ(context, eqData.getMasterGain(), eqData.getFreqs(), eqData.getEqData(), eqData.getQ());
    }

    /** Keeps the customized gains for the headset, makes the customized EQ its EQ and sends it. */
    public static void putCustomizedEq(Context context, EarphoneData earphoneData, String firmware, float masterGain,
                                       float[] freqs, float[] gains, float[] bws) {
        SpUtil.putString(String.format("%S_CUSTOMIZED_EQ_VALUE", earphoneData.getMacAddress()),
                Constants.arraysToString(gains, gains.length));
        // Besides the gains, this marks the customized EQ as the one in use, under the localized
        // default name.
        SpUtil.putString(String.format("%S_USE_EQ_TYPE", earphoneData.getMacAddress()), "EQ_TYPE_CUSTOMIZED");
        SpUtil.putString(String.format("%S_USE_EQ_NAME", earphoneData.getMacAddress()), context.getString(R.string.default_customized_eq_name));
        changeEQ(context, masterGain, freqs, gains, bws);
    }

    public static float[] getCustomizedFreqs(String firmware) {
        // Only the firmware "BS390RB" gets the 6-band set. Any other firmware, null included, gets
        // the 7 bands.
        return "BS390RB".equals(firmware) ? FREQS_CUSTOMIZED_BS390RS : Constants.customizeFreqs;
    }

    public static float[] getCustomizedBWS(String firmware) {
        return "BS390RB".equals(firmware) ? BW_CUSTOMIZED_BS390RS : BW_CUSTOMIZED;
    }

    public static float getCustomizedMasterGain(String firmware) {
        // These master gains match the presets: -10 for BS390RB, -6 otherwise.
        return "BS390RB".equals(firmware) ? -10.0F : -6.0F;
    }

    public static List<CustomizedEqData> getCustomizedEqList(EarphoneData earphoneData) {
        String json = SpUtil.getString(String.format("%S_CUSTOMIZED_EQ_LIST", earphoneData.getMacAddress()));
        List<CustomizedEqData> list = new Gson().fromJson(json, new TypeToken<List<CustomizedEqData>>() {
        }.getType());
        // Gson yields null for a missing or empty stored string, so callers always get a list.
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveCustomizedEqList(EarphoneData earphoneData, List<CustomizedEqData> list) {
        // Overwrites the whole stored list, so pass the full list, not only new entries.
        SpUtil.putString(String.format("%S_CUSTOMIZED_EQ_LIST", earphoneData.getMacAddress()), new Gson().toJson(list));
    }
}
