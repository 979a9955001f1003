/*
 * Compares the running device's SDK_INT with platform version codes, so callers can branch on API
 * 17 (JELLY_BEAN_MR1) and API 21 (LOLLIPOP) features.
 */
package com.gw.tsw.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class SystemUtils {

    /** Android 4.2 及以上 */
    public static boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** Android 5.0 及以上 */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
