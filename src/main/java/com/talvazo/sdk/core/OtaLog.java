/*
 * Static logging hub. Messages are passed to a pluggable ILogger and are dropped when none is set.
 * init prepares a log directory and trims old files in it. isWriteFile is read by BesOtaManager
 * before it writes log files.
 */
package com.talvazo.sdk.core;

import java.io.File;
import java.util.Arrays;

public class OtaLog {

    public static boolean isWriteLog = true; // 是否写入Logcat
    public static boolean isWriteFile = true; // 是否写入日志文件
    public static String sLogPath;
    static ILogger sLogger;

    public interface ILogger {
        void logI(String msg);

        void logE(String msg);
    }

    public static void init(String path, int cacheLogSize) {
        sLogPath = path;
        File file = new File(path);
        // A missing directory is created and nothing is trimmed on that call.
        if (!file.isDirectory()) {
            file.mkdirs();
            return;
        }
        File[] files = file.listFiles();
        if (files == null) return;
        if (files.length <= cacheLogSize) return;
        // 按照最后修改时间逆序排序
        Arrays.sort(files, (file1, file2) -> Long.compare(file2.lastModified(), file1.lastModified()));
        // 删除指定日志文件头之后的所有文件
        for (int i = cacheLogSize; i < files.length; i++) {
            files[i].delete();
        }
    }

    public static void logI(String msg) {
        // Reads the logger once into a local, so a setLogger call between the null check and the
        // call cannot swap it.
        ILogger logger = sLogger;
        if (logger != null) {
            logger.logI(msg);
        }
    }

    public static void logE(String msg) {
        ILogger logger = sLogger;
        if (logger != null) {
            logger.logE(msg);
        }
    }

    public static void setLogger(ILogger logger) {
        OtaLog.sLogger = logger;
    }

}
