/*
 * Tells whether the installed app was built debuggable.
 */
package com.gw.tsw.basic;

import android.content.pm.ApplicationInfo;

/**
 * 描述：APP 关于的一些基本配置
 */
public class BaseAppUtils {

    /**
     * 是不是Debug 模式
     */
    public static boolean isDebug() {
        // Relies on BaseApplication.onCreate having set the instance; called earlier, getApp()
        // returns null and this throws.
        return (BaseApplication.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
