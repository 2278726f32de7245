/*
 * Appends timestamped lines to a log file through one lazily created shared instance, and deletes
 * the file instead of writing once it reaches the size limit. A background thread drains a shared
 * list of pending messages into the file in order, then clears the saving flag.
 */
package com.talvazo.bessdk.utils;

import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogSave {

    private static volatile LogSave mLogUtils;

    /**
     * The lock is taken on every call, so concurrent first callers still get one instance.
     */
    public static LogSave getLogUtils(){
        synchronized (LogSave.class) {
            if (mLogUtils == null) {
                mLogUtils = new LogSave();
            }
        }
        return mLogUtils;
    }

    private String		filePath = "";
    private List<String> contentList = new ArrayList<String>();
    private boolean isSaving = false;

    /**
     * 设置log文件输出路径
     */
    public void setPath(String path){
        filePath = path;
    }

    public void writeLog(final String message){

    }

    /**
     * 启动输出log线程
     */
    private void startSaveLogThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each message is written before it is removed; the size check before removal
                // avoids an IndexOutOfBoundsException if the list emptied meanwhile.
                while (contentList.size() > 0) {
                    String str = contentList.get(0);
                    addLog(filePath, str);
                    if (contentList.size() > 0) {
                        contentList.remove(0);
                    }
                }
                isSaving = false;
            }
        }).start();
    }

    /**
     * 输出log数据到文件
     */
    public void addLog(String filepath, String content){
        File f = new File(filepath);
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            FileInputStream inputStream = new FileInputStream(f);
            // Read from the start of a new stream, available() is taken as the file's size.
            long fileSize = inputStream.available();
            inputStream.close();
            // An oversized log file is deleted instead of appended to
            if (fileSize >= 160000000L) {
                f.delete();
            } else {
                FileOutputStream outputStream = new FileOutputStream(f, true);
                long time = System.currentTimeMillis();
                // Digits 10–12 of the 13-digit millisecond value give the milliseconds, e.g. a
                // time ending in 123 yields "123".
                byte[] t = (DateFormat.format("yyyy-MM-dd HH:mm:ss:", time) + ("" + time).substring(10, 13)+" "+content + "\n").getBytes();
                outputStream.write(t);
                outputStream.close();
            }
        } catch (IOException e) {
            // Any failure only prints the trace, so that message is lost.
            e.printStackTrace();
        }
    }

}
