/*
 * Receives the outcome of each QQLogin or WXLogin attempt.
 */
package com.gw.tsw.utils.login;

public interface OnLoginListener {
    void onLoginSuccess(LoginBean loginBean);

    void onLoginCancel();

    void onLoginFail();
}
