/*
 * Runs WeChat login. login() sends an authorization request through the WeChat SDK, and the reply
 * comes to the handler that the constructor registers with WXEntryActivity. On success the reply
 * carries a code, and requestUserInfo exchanges it, together with the app id and secret, for an
 * access token, openid and unionid. The unionid is saved through PrefUtilsData, and a LoginBean on
 * the wx channel goes to the listener. A non-zero reply code is reported as a cancel, and network
 * or JSON errors as failure.
 */
package com.gw.tsw.utils.login;

import android.app.Activity;

import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResult;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class WXLogin extends AbsLogin {
    public WXLogin(Activity activity, OnLoginListener onLoginListener) {
        super(activity, onLoginListener);
        // The handler is registered at construction, before login() can send a request.
        WXEntryActivity.registerWXHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                // 0 is the SDK's success code; every other code, denial or error alike, is
                // reported as a cancel rather than a failure.
                if (baseResp.errCode == 0) {
                    final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;
                    requestUserInfo(code);
                } else {
                    mOnLoginListener.onLoginCancel();
                }
            }
        });
    }

    public void login() {

        // A new API object is created and registered with the app id on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, Config.WEIXIN_APP_ID);
        api.registerApp(Config.WEIXIN_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);

    }

    private void requestUserInfo(String code) {
        // Builds the authorization_code grant URL from the app id, the secret and the one-time
        // code in the reply.
        StringBuilder builder = new StringBuilder("https://api.weixin.qq.com/sns/oauth2/access_token");
        builder.append("?appid=" + Config.WEIXIN_APP_ID);
        builder.append("&secret=" + Config.WEIXIN_APP_SECRET);
        builder.append("&code=" + code);
        builder.append("&grant_type=authorization_code");

        //获取access_token  openid
        final Request request = new Request.Builder()
                .url(builder.toString())
                .build();
        // onFail and netUnlink both end in onLoginFail.
        RestApi.getInstance().enqueue("微信获取openId", request, new OnRequestResult() {
            @Override
            public void onFail() {
                mOnLoginListener.onLoginFail();
            }

            @Override
            public void netUnlink() {
                mOnLoginListener.onLoginFail();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    String access_token;
                    String openid;
                    String unionid;
                    final JSONObject jsonObject = new JSONObject(result);
                    access_token = jsonObject.getString("access_token");
                    openid = jsonObject.getString("openid");
                    // getString throws when unionid is absent, so such a reply reports failure
                    // even if a token came back.
                    unionid = jsonObject.getString("unionid");
                    // Saved before the listener runs, so the value is already stored when
                    // onLoginSuccess is called.
                    PrefUtilsData.putUnionid(unionid);
                    final LoginBean loginBean = new LoginBean(openid, ThirdChannel.wx, access_token, unionid, "", "", "");
                    mOnLoginListener.onLoginSuccess(loginBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mOnLoginListener.onLoginFail();
                }
            }
        });
    }

}
