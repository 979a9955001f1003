package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's UiError (the QQ SDK is not served by any registry).
 * The error handed to IUiListener.onError: a code, a message and a detail text.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
