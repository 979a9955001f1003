package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's IUiListener (the QQ SDK is not served by any registry).
 * Result callback of sign-in, share and user-info calls.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
