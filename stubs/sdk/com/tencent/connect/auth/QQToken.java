package com.tencent.connect.auth;

/**
 * Stand-in for the QQ open SDK's QQToken (the QQ SDK is not served by any registry).
 * Holds the app id and the open id / access token set on Tencent.
 */
public class QQToken {

    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private String mExpiresIn;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
    }
}
