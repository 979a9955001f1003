/*
 * Runs the change-phone-number flow on the app server in three steps. It fetches an image captcha,
 * requests an SMS code with the phone number and the captcha text the user typed, and then checks
 * the SMS code the user entered. Each step posts a JSON body through RestApi and reports to the
 * view through mView; some outcomes also show a toast directly. The steps depend on each other's
 * data, since getYzmData needs the captcha shown after getImageData. No state is kept between
 * calls.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ImageYzBean;
import com.gw.tsw.bean.QuickLoginBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

public class ReplacementMoblilePresenter extends BasePresenter<ReplacementMoblileConstact.View> implements ReplacementMoblileConstact {
    @Override
    public void getImageData() {
        // The captcha request sends an empty JSON object, "{}", as its body.
        JsonObject jsonObject = new JsonObject();
        RestApi.getInstance().post("/getimagecode.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ImageYzBean imageYzBean = new Gson().fromJson(s, ImageYzBean.class);
                // A reply that parses to null is dropped, and so is a failed request, without
                // telling the view. Only network loss calls getImageNoNet.
                if (imageYzBean == null){
                    return;
                }
                mView.getImgDataSuc(imageYzBean);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.getImageNoNet();
            }
        });
    }

    @Override
    public void getYzmData(String phoneNumber, String imageCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phonenum",phoneNumber);
        jsonObject.addProperty("imagecode",imageCode);
        // Uses the same endpoint as the real-name screen, but with gettype "0" instead of "1".
        jsonObject.addProperty("gettype","0");
        RestApi.getInstance().post("/getverificationcode.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                QuickLoginBean bean = new Gson().fromJson(s, QuickLoginBean.class);
                if (bean == null){
                    mView.getYzmErr();
                    return;
                }
                // State "0" hands the code to the view, "1" is a generic failure, "3" means the
                // captcha expired, and any other state means too many requests. Every non-success
                // branch shows a toast and calls getYzmErr, so the view can reset its controls.
                if (bean.getState().equals("0")){
                    mView.getYzmDataSuc(bean.getCode());
                }else if (bean.getState().equals("1")){
                    ToastUtils.popUpToast("获取验证码失败");
                    mView.getYzmErr();
                }else if (bean.getState().equals("3")){
                    ToastUtils.popUpToast("图形验证码超时,请重新获取后再试");
                    mView.getYzmErr();
                }else {
                    ToastUtils.popUpToast("操作频繁,请稍后重试");
                    mView.getYzmErr();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                mView.getYzmErr();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.yzmNoNet();
            }
        });
    }

    @Override
    public void getProofread(String code) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code",code);
        RestApi.getInstance().post("/getcodeisactive.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                QuickLoginBean quickLoginBean = new Gson().fromJson(s, QuickLoginBean.class);
                // A null reply and a failed request are ignored. Any state other than "0" only
                // shows an expiry toast and makes no view callback, so the screen stays on the
                // current step.
                if (quickLoginBean == null){
                    return;
                }
                if (quickLoginBean.getState().equals("0")){
                    mView.getProofreadSuc();
                }else {
                    ToastUtils.popUpToast("验证码超时，请重新获取后再试");
                }
            }

            @Override
            public void onFail() {
                super.onFail();

            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }
}
