/*
 * Throws unless called on the main thread; a thread with no Looper gets null from myLooper, so it
 * throws too.
 */
package com.gw.tsw.utils;

import android.os.Looper;

/**
 * 线程检查
 */
public class ThreadUtils {

    /**
     * 不在主线程调用时抛出 IllegalStateException
     */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
