/*
 * Posts the account, new password and edit token to "/setpassword.php" and reads the reply's
 * "code" field with org.json.
 */
package com.gw.tsw.presenter.login;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**设置密码
 */
public class SeetingPasswordPresenter extends BasePresenter<SeetingPasswordConstact.View> implements SeetingPasswordConstact{
    @Override
    public void SetPassWord(String userPassport, String userPas, String userToken) {
        // The user name is sent as given, without the space stripping that the login presenters
        // apply.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", userPassport);
        jsonObject.addProperty("pass", userPas);
        jsonObject.addProperty("editpasstoken", userToken);
        RestApi.getInstance().post("/setpassword.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    String code = jsonObject1.getString("code");
                    // Only code "0" reaches the view; any other value shows a failure toast.
                    if (code.equals("0")){
                        mView.SetPassWordSuc();
                    }else{
                        ToastUtils.popUpToast("设置失败");
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no "code" is only printed, so neither the
                    // view nor the user is told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                // Failures and a missing network only run the base handling here.
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }
}
