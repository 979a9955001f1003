/*
 * Holds the activity and result listener that QQLogin and WXLogin share, each set once in the
 * constructor.
 */
package com.gw.tsw.utils.login;

import android.app.Activity;

public class AbsLogin {
    final Activity mActivity;
    final OnLoginListener mOnLoginListener;

    AbsLogin(Activity activity, OnLoginListener onLoginListener) {
        mActivity = activity;
        mOnLoginListener = onLoginListener;
    }
}
