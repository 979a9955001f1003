package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ open SDK's UserInfo (the QQ SDK is not served by any registry).
 * The profile can only be read with a token from a QQ sign-in, which never succeeds without QQ
 * (see Tencent): the listener gets onError(UiError) on the main thread.
 */
public class UserInfo {

    private static final int ERROR_TOKEN_INVALID = -7;

    private final QQToken mToken;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_TOKEN_INVALID, "no QQ sign-in token", null));
            }
        });
    }
}
