/*
 * Handles password recovery in two requests. VerificationCode asks "/getverificationcode.php" for
 * a code with gettype "1", then goSetPas sends the phone number, new password and code to
 * "/retrievepassword.php". Failures of the code request reach the view as a message string through
 * getYzmErr, while reset failures only show toasts.
 */
package com.gw.tsw.presenter.login;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.QuickLoginBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**找回密码
 */
public class RetrievePasswrodPresenter extends BasePresenter<RetrievePasswrodConstact.View> implements RetrievePasswrodConstact{

    @Override
    public void VerificationCode(String userPhone) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gettype", "1");
        jsonObject.addProperty("phonenum", userPhone.replaceAll(" ",""));
        RestApi.getInstance().post("/getverificationcode.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                QuickLoginBean newToken = new Gson().fromJson(s,QuickLoginBean.class);
                // Gson returns null for an empty body, which is reported here as a generic code
                // failure.
                if (newToken == null){
                    mView.getYzmErr("获取验证码失败");
                    return;
                }
                if (newToken.getState().equals("0")){//获取成功
                    mView.getYzmSuccess(newToken.getCode());
                }else if (newToken.getState().equals("1")){//失败
                    String mm = null;
                    // For state "1", an accountexis of "0" gives the generic failure text, and any
                    // other value reports that the account does not exist.
                    if (newToken.getAccountexis().equals("0")){
                        mm = "获取验证码失败";
                    }else{
                        mm = "账户不存在";
                    }
                    mView.getYzmErr(mm);
                }else {
                    // Any state other than "0" or "1" is reported as requests made too often.
                    mView.getYzmErr("操作频繁,请稍后重试");
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                mView.getYzmErr("获取验证码失败");
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.yzmNoNet();
            }
        });

    }

    @Override
    public void goSetPas(String userPhone, String newPas, String code) {
        JsonObject jsonObject = new JsonObject();
        // The phone number goes under "username" with spaces removed, the new password under
        // "userpass", and the verification code under "usernewpass".
        jsonObject.addProperty("username", userPhone.replaceAll(" ",""));
        jsonObject.addProperty("userpass", newPas);
        jsonObject.addProperty("usernewpass", code);
        RestApi.getInstance().post("/retrievepassword.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    // getString throws JSONException if "code" is missing; "0" is success, "2" is
                    // an expired code, and anything else is a failed reset.
                    String code = jsonObject1.getString("code");
                    if (code.equals("0")){
                        mView.goSetSuc();
                    }else if (code.equals("2")){
                        ToastUtils.popUpToast("验证码超时，请重新获取后再试");
                    } else{
                        ToastUtils.popUpToast("设置失败");
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing "code" is only printed; the view gets no
                    // callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                // Only the base failure handling runs; the view is told only about a missing
                // network.
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.setNoNet();
            }
        });

    }
}
