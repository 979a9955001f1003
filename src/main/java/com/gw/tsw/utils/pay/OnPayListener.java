/*
 * Callback pair that the Alipay and WeChat payment classes use to report a payment's outcome.
 */
package com.gw.tsw.utils.pay;

public interface OnPayListener {

    void onPaySuccess();

    void onPayFail();

}
