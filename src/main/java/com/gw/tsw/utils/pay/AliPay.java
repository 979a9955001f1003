/*
 * Sends Alipay order data to the server and launches the Alipay SDK payment, reporting the outcome
 * through an OnPayListener. sendAliPay runs the blocking PayTask on a new thread, then returns to
 * the UI thread, where onPayComplete maps the result status to a listener call and an
 * AppUtils.AddSpot record. The listener is read only when the payment finishes, so it must be set
 * before then.
 */
package com.gw.tsw.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.gw.tsw.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPay {

    private OnPayListener mOnPayListener;

    public void setOnPayListener(OnPayListener onPayListener) {
        mOnPayListener = onPayListener;
    }

    /**
     * Returns a new instance on every call, so a listener set on one instance is not shared with
     * any other.
     */
    public static AliPay getInstance() {
        return new AliPay();
    }

    private AliPay() {
    }

    //准备阿里支付数据
    public void pay(Context context, JsonObject object) {

        RestApiForPay.getInstance().postAli(object.toString(), new OnRequestResultForDismissCommon() {
            @Override
            public void dismiss() {

            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onShowDefaultView(int failCode) {
            }
        });
    }

    //发起阿里支付

    public void sendAliPay(final Activity mActivity, final String json) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // Expects a JSON object with a string "info" field; if that field is missing
                    // or the text is not JSON, the exception is printed and no listener callback
                    // or spot record follows.
                    JSONObject jsonObject = new JSONObject(json);
                    String payInfo = jsonObject.getString("info");

                    // PayTask.pay blocks until the payment flow ends, which is why this whole
                    // block runs on its own thread rather than the UI thread.
                    PayTask alipay = new PayTask(mActivity);
                    final String result = alipay.pay(payInfo, true);
                    // Result handling goes back to the UI thread, so the listener callbacks always
                    // run there.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            onPayComplete(result);
                            AppUtils.AddSpot("9","1");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void onPayComplete(String result) {
        PayResult payResult = new PayResult(result);
        String status = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(status, "9000")) {
            if (mOnPayListener != null) {
                mOnPayListener.onPaySuccess();
            }
            AppUtils.AddSpot("10","1/0");
        } else if(TextUtils.equals(status, "6001")){
            if (mOnPayListener != null) {
                mOnPayListener.onPayFail();
            }
            AppUtils.AddSpot("10","1/2");
        }else {
            if (mOnPayListener != null) {
                mOnPayListener.onPayFail();
            }
            AppUtils.AddSpot("10","1/1");
        }
    }

}
