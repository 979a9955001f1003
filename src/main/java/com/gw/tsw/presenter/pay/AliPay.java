/*
 * Runs one Alipay payment. sendAliPay reads the "info" order string from a JSON text and hands it
 * to the SDK's PayTask on a new thread. The raw result is posted back to the UI thread, where
 * onPayComplete reports it to the OnPayListener. The listener is read only when the result
 * arrives, so set it before calling sendAliPay. pay separately posts a request body through
 * RestApiForPay.
 */
package com.gw.tsw.presenter.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.gw.tsw.utils.pay.OnRequestResultForDismissCommon;
import com.gw.tsw.utils.pay.RestApiForPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝
 */
public class AliPay {
    private Activity mActivity;
    private OnPayListener mOnPayListener;

    public void setOnPayListener(OnPayListener onPayListener) {
        mOnPayListener = onPayListener;
    }

    /**
     * Each call builds a new instance rather than sharing one, so a listener set on one instance
     * is not seen by another.
     */
    public static AliPay getInstance() {
        return new AliPay();
    }

    private AliPay() {
    }

    /**
     * 支付请求
     */
    public void pay(Context context, JsonObject body) {
        RestApiForPay.getInstance().postAli(body.toString(), new OnRequestResultForDismissCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }

            @Override
            public void dismiss() {
            }

            @Override
            public void onShowDefaultView(int i) {
            }
        });
    }

    /**
     * 推送给支付宝
     */
    public void sendAliPay(final Activity activity, final String json) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread instead of
        // the main thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A JSON text without an "info" string throws JSONException, which is only
                    // printed, so no listener callback fires.
                    String info = new JSONObject(json).getString("info");
                    final String result = new PayTask(activity).pay(info, true);//支付宝支付
                    // The result is handed back to the main thread before the listener is told.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPayComplete(result);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(payRunnable);//子线程
        thread.start();//调用子线程进行支付宝支付
    }

    /**
     * 支付宝支付结果
     */
    private void onPayComplete(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        // Only the status "9000" counts as success; any other status, including null, goes to
        // onPayFail, and nothing happens when no listener is set.
        if (TextUtils.equals(resultStatus, "9000")) {
            if (mOnPayListener != null) {
                mOnPayListener.onPaySuccess();
            }
        } else {
            if (mOnPayListener != null) {
                mOnPayListener.onPayFail();
            }
        }
    }

}
