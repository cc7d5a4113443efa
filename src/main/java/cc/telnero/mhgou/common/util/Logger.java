/*
 * Sends debug and info messages to logcat under one fixed tag, so all of the app's entries can be
 * filtered together.
 */
package cc.telnero.mhgou.common.util;

import android.util.Log;

/**
 * 应用内唯一的日志工具，写到 logcat，标签固定。
 */
public class Logger {
    private static final String TAG = "mhgou";

    private Logger() {
    }

    /** 调试日志 */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /** 信息日志 */
    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
