/*
 * Builds an untitled dialog whose only content is a progress spinner, makes it non-cancelable so
 * back presses and outside taps leave it open, shows it at once and returns it.
 */
package com.gw.tsw.basic;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Dialogs shared by the app's dialog helpers.
 */
public class BaseDialogUtils {

    /** 加载中对话框，显示后返回，由调用方关闭 */
    public static Dialog showRefreshDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
