/*
 * Installs itself as the process-wide uncaught exception handler and keeps the handler that was
 * there before. A crash is logged with its thread name, AppUtils.crashHandlerExitApp runs with the
 * context given to init, and the previous handler then gets the same exception.
 */
package com.gw.tsw.basic;

import android.content.Context;
import android.util.Log;

import com.gw.tsw.utils.AppUtils;

/**
 * 异常捕获：记录未捕获的异常，清除用户数据并关闭页面，再交给系统默认的处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Repeat calls only update the context, so the handler never wraps itself.
        if (mDefaultHandler == null) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), throwable);
        AppUtils.crashHandlerExitApp(mContext);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
