package com.sydavo.sdk.util;

import android.os.Environment;
import android.util.Log;

import com.sydavo.sdk.core.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * All output depends on AppConfig.logLevel being 1; any other level logs nothing.
 */
public class Logger {

    public static String logFileName = "blazingcats.txt";

    public static void print(String msg) {
        if (AppConfig.logLevel == 1) System.out.println(msg);
    }

    public static void logError(String tag, String msg) {
        if (AppConfig.logLevel == 1) {
            if (tag == null || tag.equals("")) tag = AppConfig.LOG_TAG;
            Log.e(tag, msg);
        }
    }

    public static void writeErrorToFile(String tag, String msg) {
        if (AppConfig.logLevel == 1) {
            if (tag == null || tag.equals("")) tag = AppConfig.LOG_TAG;
            String currentTime = currentTimestamp();
            // Appends to a file at the external storage root. A failed write only prints a stack
            // trace.
            appendToFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ztylog_e.txt", currentTime + "：" + msg + "\n");
        }
    }


    public static String currentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // Local time, 24-hour clock, e.g. "2000-01-31 13:05:09".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(calendar.getTime());
    }

    public static void appendToFile(String path, String content) {
        File file = new File(path);
        boolean hasFile = file.exists();
        try {
            if (!hasFile) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(path, true)) {
                fos.write(content.getBytes());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
