package com.jalnefen.tool_base.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.TypedArray;

import androidx.core.content.ContextCompat;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Shared values of the old app: the connected headsets, the EQ bands and the hearing-test levels,
 * and small text helpers.
 */
public class Constants {
    /** Headsets the A2DP profile reports as connected. */
    public static final List<BluetoothDevice> connectBluetoothDeviceList = new ArrayList<>();

    /** The 10 bands of the hearing test and the self-adaptive EQ. */
    public static final float[] freqs = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    /**
     * Index-aligned with freqs: all three arrays have 10 entries in the same order.
     */
    public static final String[] freqString = {"31Hz", "62Hz", "125Hz", "250Hz", "500Hz", "1kHz", "2kHz", "4kHz", "8kHz", "16kHz"};
    public static final String[] freqStringWithoutUnit = {"31", "62", "125", "250", "500", "1k", "2k", "4k", "8k", "16k"};

    /** The 7 bands of the customized EQ. */
    public static final float[] customizeFreqs = {50, 175, 500, 1500, 3300, 6800, 10000};
    /**
     * Index-aligned with customizeFreqs; 7 entries each, as in customizeLocalGains.
     */
    public static final String[] customizeFreqStringWithoutUnit = {"50", "175", "500", "1.5k", "3.3k", "6.8k", "10k"};
    public static final float[] customizeLocalGains = {0, 0, 0, 0, 0, 0, 0};

    /** Hearing-test levels in tenths of a dB, quietest first. */
    public static final int[] dbAll = {-60, -40, -20, 0, 20, 40, 60};
    /** Equalizer band level (millibel) for each level of dbAll, per test band. */
    public static final int[] fre31BandLevelDb = {-600, -400, -200, 0, 200, 400, 600};
    /**
     * All ten names refer to one array, so writing an element through any of them changes every
     * band.
     */
    public static final int[] fre62BandLevelDb = fre31BandLevelDb;
    public static final int[] fre125BandLevelDb = fre31BandLevelDb;
    public static final int[] fre250BandLevelDb = fre31BandLevelDb;
    public static final int[] fre500BandLevelDb = fre31BandLevelDb;
    public static final int[] fre1000BandLevelDb = fre31BandLevelDb;
    public static final int[] fre2000BandLevelDb = fre31BandLevelDb;
    public static final int[] fre4000BandLevelDb = fre31BandLevelDb;
    public static final int[] fre8000BandLevelDb = fre31BandLevelDb;
    public static final int[] fre16000BandLevelDb = fre31BandLevelDb;

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String text) {
        // A null text is not an email.
        return text != null && EMAIL.matcher(text).matches();
    }

    /** Lower-case hex MD5 of the text. */
    public static String md5(String text) {
        try {
            // A null text throws inside the try, so the caller gets an IllegalStateException, not
            // a NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte: a 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first count values joined by ",". */
    public static String arraysToString(float[] values, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count && i < values.length; i++) {
            if (i > 0) sb.append(",");
            // Float text always has a decimal part. Example: {1, 2.5} with count 2 gives
            // "1.0,2.5".
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** count values read from a ","-joined text. */
    public static float[] stringToArray(String text, int count) {
        // Values beyond those found in text stay 0.
        float[] values = new float[count];
        String[] parts = text.split(",");
        for (int i = 0; i < count && i < parts.length; i++) {
            // An empty text gives one empty part, which throws NumberFormatException. So do
            // non-numeric parts.
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }

    /** An HTML body fragment wrapped in a page whose images fit the screen width. */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        // bodyHTML is inserted unchanged.
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /** The theme's colour for the attribute, or the default colour resource. */
    public static int getMainDarkColor(Context context, int[] attrs, int defaultColorRes) {
        TypedArray array = context.obtainStyledAttributes(attrs);
        // Only attrs[0] is read.
        int color = array.getColor(0, ContextCompat.getColor(context, defaultColorRes));
        array.recycle();
        return color;
    }

    public static String parseDate(long time, String pattern) {
        // A new formatter per call, so threads share no formatter state. Uses the default time
        // zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String readableFileSize(long size) {
        if (size <= 0) return "0B";
        String[] units = {"B", "KB", "MB", "GB"};
        // Example: 1536 gives group 1, so "1.5KB". Sizes of 1 TB and above stay in GB, for example
        // "1,024GB".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + units[group];
    }
}
