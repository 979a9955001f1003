/*
 * Builds payment POST requests and queues them on the shared RestApi client. Each method wraps the
 * caller's JSON string as a single form field named jsonValue, targets a fixed path, and enqueues
 * the request under a tag string together with the caller's callback.
 */
package com.gw.tsw.utils.pay;

import com.gw.tsw.utils.netapi.OnRequestResult;
import com.gw.tsw.utils.netapi.RestApi;

import okhttp3.FormBody;
import okhttp3.Request;

public class RestApiForPay {

    private static RestApiForPay sRestApi;

    private RestApiForPay() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two concurrent first calls cannot
     * create two instances.
     */
    public static synchronized RestApiForPay getInstance() {
        if (sRestApi == null) {
            sRestApi = new RestApiForPay();
        }
        return sRestApi;
    }

    public void postWx(String json, OnRequestResult onRequestResult) {
        FormBody body = new FormBody.Builder().add("jsonValue", json).build();
        Request request = new Request.Builder().url("/wechatPay/wxAppPay").post(body).build();
        RestApi.getInstance().enqueue("wxPay", request, onRequestResult);
    }

    public void postAli(String json, OnRequestResult onRequestResult) {
        FormBody body = new FormBody.Builder().add("jsonValue", json).build();
        Request request = new Request.Builder().url("/wechatPay/wxAppPay/aliPay/getAliPayDataDetails").post(body).build();
        RestApi.getInstance().enqueue("aliPay", request, onRequestResult);
    }

    public void postPaySign(String json, OnRequestResult onRequestResult) {
        FormBody body = new FormBody.Builder().add("jsonValue", json).build();
        Request request = new Request.Builder().url("/wechatPay/wxAppPay/unifiedPay/getPaySign").post(body).build();
        RestApi.getInstance().enqueue("paySign", request, onRequestResult);
    }

    /**
     * Posts to the same path as postWx, but under the "paySign" tag that postPaySign also uses.
     */
    public void postSFTPaySign(String json, OnRequestResult onRequestResult) {
        FormBody body = new FormBody.Builder().add("jsonValue", json).build();
        Request request = new Request.Builder().url("/wechatPay/wxAppPay").post(body).build();
        RestApi.getInstance().enqueue("paySign", request, onRequestResult);
    }
}
