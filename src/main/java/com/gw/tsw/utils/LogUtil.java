/*
 * Static logging front: each of the three levels has an untagged overload that delegates to the
 * tagged one, which passes tag and message to MLog unchanged.
 */
package com.gw.tsw.utils;

import com.gw.tsw.utils.log.MLog;

/**
 * 日志工具：只在 debug 包输出（见 MLog），不带 tag 时使用默认 tag
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        MLog.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        MLog.e(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        MLog.i(tag, msg);
    }
}
