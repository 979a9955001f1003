/*
 * Receives AliPay's outcome on the main thread: success or failure.
 */
package com.gw.tsw.presenter.pay;

public interface OnPayListener {
    void onPaySuccess();

    void onPayFail();
}
