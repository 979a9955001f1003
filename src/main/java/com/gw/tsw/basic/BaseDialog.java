package com.gw.tsw.basic;

import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Dialog without a title; subclasses set their own content.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
