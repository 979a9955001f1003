/*
 * Wraps android.util.Log so that messages are written only when BaseAppUtils reports a debug
 * build. Info and warning messages are cut into chunks of MAX_LOG_SIZE characters, while error and
 * debug messages go out whole.
 */
package com.gw.tsw.utils.log;

import android.util.Log;

import com.gw.tsw.basic.BaseAppUtils;

public class MLog {
    private static int MAX_LOG_SIZE = 1000;
    /**
     * Read once when the class loads, so a later change in the debug state is not seen here.
     */
    private static boolean DEBUG = BaseAppUtils.isDebug();

    public static boolean isDebug() {
        return DEBUG;
    }

    // Long messages are split into MAX_LOG_SIZE chunks
    public static void i(String tag, String msg) {
        if (DEBUG) {
            // Runs length/1000 + 1 times; for 2500 chars the chunks are 0-1000, 1000-2000 and
            // 2000-2500, a length of exactly 2000 ends with one empty chunk, and an empty message
            // logs one empty line.
            for (int i = 0; i <= msg.length() / MAX_LOG_SIZE; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = (i + 1) * MAX_LOG_SIZE;
                end = end > msg.length() ? msg.length() : end;
                Log.i(tag, msg.substring(start, end));
            }
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            for (int i = 0; i <= msg.length() / MAX_LOG_SIZE; i++) {
                int start = i * MAX_LOG_SIZE;
                int end = (i + 1) * MAX_LOG_SIZE;
                end = end > msg.length() ? msg.length() : end;
                Log.w(tag, msg.substring(start, end));
            }
        }
    }
}
