/*
 * Appends timestamped log lines to a per-day file under the app's external files directory. init
 * sets the directory and must run before any write, otherwise write logs an error and drops the
 * line. Each public level method checks the enabled flag, then passes a one-character level to
 * write. write opens the file in append mode, writes one line and closes it again. With enabled
 * fixed to false, every level method returns at once and nothing is written.
 */
package com.renmeza.qcylibrary.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {
    private static final boolean enabled = false;
    private static String TAG = "LogToFile";

    private static final char VERBOSE_LEVEL = 'v';
    private static final char DEBUG_LEVEL = 'd';
    private static final char INFO_LEVEL = 'i';
    private static final char WARN_LEVEL = 'w';
    private static final char ERROR_LEVEL = 'e';
    private static String logDir;
    /**
     * dayFormat names the file; timeFormat stamps each line.
     */
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.US);

    /**
     * Taken once when the class loads, so every entry from one process lands in the same file
     * named for that day, even after midnight.
     */
    private static Date startDate = new Date();

    private static String getLogDir(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }

    public static void init(Context context) {
        // For example, if the external files path is /x/files, the logs go to /x/files/Logs.
        logDir = getLogDir(context) + "/Logs";
    }

    private static void write(char level, String tag, String msg) {
        if (logDir == null) {
            Log.e(TAG, "logPath == null ，未初始化LogToFile");
            return;
        }

        String path = logDir + "/log_" + dayFormat.format(startDate) + ".log";
        // A debug line reads "yyyy-MM-dd HH:mm:ss d tag msg" followed by a newline.
        String log = timeFormat.format(new Date()) + " " + level + " " + tag + " " + msg + "\n";
        File destDir = new File(logDir);
        if (!destDir.exists()) {
            // Checked again on every write; if mkdirs fails, opening the stream throws
            // FileNotFoundException, which is caught below.
            destDir.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true)));
            bw.write(log);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    // Closing flushes the buffer, so the line only reaches the file at this point.
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void verbose(String tag, String msg) {
        if (!enabled)
            return;
        write(VERBOSE_LEVEL, tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (!enabled)
            return;
        write(DEBUG_LEVEL, tag, msg);
    }


    public static void info(String tag, String msg) {
        if (!enabled)
            return;
        write(INFO_LEVEL, tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (!enabled)
            return;
        write(WARN_LEVEL, tag, msg);
    }

    public static void error(String tag, String msg) {
        if (!enabled)
            return;
        write(ERROR_LEVEL, tag, msg);
    }
}
