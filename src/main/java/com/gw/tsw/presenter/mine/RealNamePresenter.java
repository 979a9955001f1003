/*
 * Drives a real-name verification screen. It requests an SMS code from the app's own server,
 * fetches an access token with a client-credentials request, and sends that token to the view. The
 * view must then pass the token back into the ID-number/name match call and the face-image
 * verification call. Each method builds a JSON body, posts it through the RestApi singleton, and
 * turns the parsed reply into one view callback on the mView held by BasePresenter. No state is
 * kept between calls; the token travels only through the view.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.AccessTokenBean;
import com.gw.tsw.bean.QuickLoginBean;
import com.gw.tsw.bean.RealSbBean;
import com.gw.tsw.utils.netapi.Host;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证页
 */
public class RealNamePresenter extends BasePresenter<RealNameConstact.View> implements RealNameConstact{
    @Override
    public void VerificationCode(String phone) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gettype",1+"");
        jsonObject.addProperty("phonenum",phone.replaceAll(" ",""));
        RestApi.getInstance().post("/getverificationcode.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                QuickLoginBean quickLoginBean = new Gson().fromJson(s, QuickLoginBean.class);
                // A reply that Gson parses to null, such as an empty body, is reported as a failed
                // fetch rather than dereferenced.
                if (quickLoginBean == null){
                    mView.getYzmErr("获取验证码失败");
                    return;
                }
                // State "0" hands the server's code to the view. State "1" is split by
                // accountexis: "0" gives a generic failure and any other value says the account
                // does not exist. Every other state is reported as requesting too often.
                if (quickLoginBean.getState().equals("0")){
                    mView.getYzmSuccess(quickLoginBean.getCode());
                }else if (quickLoginBean.getState().equals("1")){
                    String popUpToastStr;
                    if (quickLoginBean.getAccountexis().equals("0")){
                        popUpToastStr = "获取验证码失败";
                    }else {
                        popUpToastStr = "账户不存在";
                    }
                    mView.getYzmErr(popUpToastStr);
                }else {
                    mView.getYzmErr("操作频繁,请稍后重试");
                }
            }

            // A failed request only runs the base callback, so the view gets neither success nor
            // error and must not wait on one.
            @Override
            public void onFail() {
                super.onFail();

            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.yzmNoNet();
            }
        });
    }

    @Override
    public void getAccessToken() {
        // The key and secret go in the query string of a client-credentials token request, and the
        // body is empty.
        RestApi.getInstance().postBdu(2, Host.BAIDU_URL + "?grant_type=client_credentials&" + "client_id=" +
                "YOUR_API_KEY" + "&client_secret=" +
                "YOUR_SECRET_KEY" + " ", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                AccessTokenBean accessTokenBean = new Gson().fromJson(s, AccessTokenBean.class);
                // Only the access_token field reaches the view. On failure or network loss no
                // callback fires, so the view never gets a token to pass into getJiuCUO or
                // getSMRZ.
                mView.getAccessTokenSux(accessTokenBean.getAccess_token());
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

    @Override
    public void getJiuCUO(String token, String id, String name) {
        // Matches an ID card number against a name, with the token from getAccessToken in the
        // access_token query parameter.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id_card_number",id);
        jsonObject.addProperty("name",name);
        RestApi.getInstance().postBdu(1, Host.BAIDU_URL2 + "/idmatch?charset=UTF-8&access_token="+token,jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // error_code is read as a string. "0" means a match and "222351" has its own
                    // callback. Any other code goes to yzErr02, and so does a body with no
                    // error_code or invalid JSON, since both throw JSONException.
                    String result = jsonObject.getString("error_code");
                   if (result.equals("0")){
                       mView.yzSuc();
                   }else if (result.equals("222351")){
                       mView.yzErr01();

                   }else {
                       mView.yzErr02();

                   }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.yzErr02();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                // A failed request shows the same yzErr02 state as a mismatch, so the view cannot
                // tell the two apart.
                mView.yzErr02();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }

    @Override
    public void getSMRZ(String token, String base64Str, String type, String id, String name) {
        // The face check sends the base64 image and its image_type along with the same ID number
        // and name used by getJiuCUO.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("image",base64Str);
        jsonObject.addProperty("image_type",type);
        jsonObject.addProperty("id_card_number",id);
        jsonObject.addProperty("name",name);
        RestApi.getInstance().postBdu(1, Host.BAIDU_URL2 + "/verify?charset=UTF-8&access_token="+token,jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                RealSbBean bean = new Gson().fromJson(s, RealSbBean.class);
                if (bean.getError_code()==0){
                    // Passes only when error_code is 0 and the score is strictly above 80, so a
                    // score of exactly 80 fails. Any nonzero error code also fails.
                    if (bean.getResult().getScore()>80){
                        mView.sfyzSuc();
                    }else {
                        mView.sfyzErr();
                    }
                }else {
                    mView.sfyzErr();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                mView.sfyzErr();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();

            }
        });
    }


}
