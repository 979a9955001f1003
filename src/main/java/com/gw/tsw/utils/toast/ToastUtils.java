/*
 * Shows a short toast built on the application context from any thread. On the main thread it is
 * shown at once; elsewhere the same call is posted to a handler on the main looper, because a
 * Toast has to be created on a looper thread.
 */
package com.gw.tsw.utils.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gw.tsw.basic.BaseApplication;

/**
 * 弹出短提示；在子线程调用时转到主线程显示
 */
public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void popUpToast(int resId) {
        popUpToast(BaseApplication.getApp().getString(resId));
    }

    public static void popUpToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
