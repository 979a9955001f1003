/*
 * Reads the screen size and status bar height in pixels from the context's Resources; the size
 * comes from the DisplayMetrics of those Resources.
 */
package com.gw.tsw.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class WindowUtils {

    /** 屏幕宽度（像素） */
    public static double getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** 屏幕高度（像素） */
    public static double getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** 状态栏高度（像素），取系统的 status_bar_height，取不到为 0 */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the name isn't found, and that is the case the > 0 check
        // turns into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
