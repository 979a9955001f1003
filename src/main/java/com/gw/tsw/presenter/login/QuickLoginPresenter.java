/*
 * Drives the quick login screen. It requests a verification code for a phone number, logs in
 * through "/login_fast.php", and runs the same WeChat and QQ logins as the password screen. Every
 * request posts JSON through RestApi and handles the reply in an OnRequestResultForCommon
 * callback. A successful login saves the session to PrefUtilsData and the "Sp_UserName"
 * preferences file, calls the view, posts a "login_state" EventBus event and then calls
 * AppUtils.isVip(). WeChat login runs loginForWxThird first and goToLogin second, and the second
 * waits on the first reply.
 */
package com.gw.tsw.presenter.login;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.QuickLoginBean;
import com.gw.tsw.bean.TokenBean;
import com.gw.tsw.bean.WxBean;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**快速登录
 */
public class QuickLoginPresenter extends BasePresenter<QuickLoginConstact.View> implements QuickLoginConstact{

    @Override
    public void VerificationCode(String code) {
        JsonObject jsonObject = new JsonObject();
        // The argument is sent as the phone number with all spaces removed; this screen sends
        // gettype "0", while the password recovery presenter sends "1" to the same endpoint.
        jsonObject.addProperty("phonenum", code.replaceAll(" ",""));
        jsonObject.addProperty("gettype", "0");
        RestApi.getInstance().post("/getverificationcode.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                QuickLoginBean newToken = new Gson().fromJson(s,QuickLoginBean.class);
                // Gson returns null for an empty reply body, which is reported as a failed code
                // request instead of throwing.
                if (newToken == null){
                    mView.getYzmErr();
                    return;
                }
                // State "0" passes the server's code to the view, "1" is a plain failure, and any
                // other value is treated as requests made too often; each failure shows a toast
                // and then calls getYzmErr.
                if (newToken.getState().equals("0")){//获取成功
                    mView.getYzmSuccess(newToken.getCode());
                }else if (newToken.getState().equals("1")){//失败
                    ToastUtils.popUpToast("获取验证码失败");
                    mView.getYzmErr();
                }else {
                    ToastUtils.popUpToast("操作频繁,请稍后重试");
                    mView.getYzmErr();
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                // Unlike the login requests, a failed code request reaches the view through
                // getYzmErr.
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
    public void goLogin(String userName, String userPas) {
        JsonObject jsonObject = new JsonObject();
        // Spaces are stripped from the user name, so "a b c" is sent as "abc"; userPas is sent
        // unchanged.
        jsonObject.addProperty("username", userName.replaceAll(" ",""));
        jsonObject.addProperty("userpass", userPas);
        RestApi.getInstance().post("/login_fast.php", jsonObject.toString(), new OnRequestResultForCommon() {
            private TokenBean loginBean;

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                TokenBean newToken = new Gson().fromJson(s,TokenBean.class);
                // A loginstate of "0" is success, "2" means the verification code has expired, and
                // anything else is a general failure; only success reaches the view.
                if (newToken.getLoginstate().equals("0")){//登录成功
                    // Session values go into PrefUtilsData before goLoginSuccess, so the view sees
                    // them during that callback.
                    PrefUtilsData.setIsLogin(true);
                    PrefUtilsData.setToken(newToken.getUser_token());
                    PrefUtilsData.setUserId(newToken.getUserid());
                    PrefUtilsData.setUser(newToken.getUsername().replaceAll(" ",""));
                    PrefUtilsData.setNickName(newToken.getNickname());
                    PrefUtilsData.setMobile(newToken.getMobile());
                    mView.goLoginSuccess(newToken);
                    // The "Sp_UserName" file keeps the server's user name with its spaces, while
                    // PrefUtilsData.setUser gets the stripped form.
                    SharedPreferences sharedPreferences = BaseApplication.getApp().getSharedPreferences("Sp_UserName", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("UserName",newToken.getUsername());
                    edit.apply();
                    // Any String subscriber on the default EventBus gets "login_state" after the
                    // session is saved.
                    EventBus.getDefault().post("login_state");
                    AppUtils.isVip();
                }else if (newToken.getLoginstate().equals("2")){//失败
                    ToastUtils.popUpToast("验证码超时，请重新获取后再试");
                }else{
                    ToastUtils.popUpToast("登录失败");
                }

            }

            @Override
            public void onFail() {
                // Only the base failure handling runs; the view is not called.
                super.onFail();

            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.loginNoNet();
            }
        });
    }

    /**
     *  qq登录
     */
    @Override
    public void loginForQQxThird(String openid, String thirdToken, String city, String thirdSource,String nickname,String sex,String usrImage) {
        JsonObject jsonObject = new JsonObject();
        // The QQ openid is posted as the user name together with the caller's avatar, nickname and
        // sex text.
        jsonObject.addProperty("username", openid);
        jsonObject.addProperty("heardimgurl", usrImage);
        jsonObject.addProperty("nickname", nickname);
        jsonObject.addProperty("sex", sex);
        RestApi.getInstance().post("/otherlogin_fast.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                TokenBean newToken = new Gson().fromJson(s,TokenBean.class);
                if (newToken.getLoginstate().equals("0")){//登录成功
                    // The third-party flag, id and source are written only once the server accepts
                    // the QQ login, unlike the WeChat path, which writes them before its first
                    // request.
                    PrefUtilsData.putIsThirdLogin(true);
                    PrefUtilsData.setThirdId(openid);
                    PrefUtilsData.setThirdSource(thirdSource);
                    PrefUtilsData.setIsLogin(true);
                    PrefUtilsData.setToken(newToken.getUser_token());
                    PrefUtilsData.setUserId(newToken.getUserid());
                    PrefUtilsData.setUser(newToken.getUsername().replaceAll(" ",""));
                    PrefUtilsData.setNickName(newToken.getNickname());
                    PrefUtilsData.setMobile(newToken.getMobile());
                    mView.goLoginSuccess(newToken);
                    SharedPreferences sharedPreferences = BaseApplication.getApp().getSharedPreferences("Sp_UserName", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("UserName",newToken.getUsername());
                    edit.apply();
                    EventBus.getDefault().post("login_state");
                    AppUtils.isVip();
                }else{
                    ToastUtils.popUpToast("登录失败");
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

    @Override
    public void loginForWxThird(String thirdId, String thirdToken, String usrImage, String thirdSource) {
        // The token is cleared and the third-party id and source are stored before any reply, so
        // they remain even if this step or goToLogin fails.
        PrefUtilsData.setToken("");
        PrefUtilsData.putIsThirdLogin(true);
        PrefUtilsData.setThirdId(thirdId);
        PrefUtilsData.setThirdSource(thirdSource);
        RestApi.getInstance().loginForThird(thirdId, thirdToken, thirdSource, new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The reply is parsed as a WeChat profile and passed to goToLogin, which makes the
                // login request itself.
                WxBean newToken = new Gson().fromJson(s,WxBean.class);
                goToLogin(newToken);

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

    private void goToLogin(WxBean newToken) {
        String sex;
        // A sex of 1 becomes "男", and any other value, such as 0 or 2, becomes "女".
        if (newToken.getSex()==1){
            sex = "男";
        }else{
            sex = "女";
        }

        JsonObject jsonObject = new JsonObject();
        // The profile's openid is posted as the user name along with its avatar URL, nickname and
        // mapped sex.
        jsonObject.addProperty("username", newToken.getOpenid());
        jsonObject.addProperty("heardimgurl", newToken.getHeadimgurl());
        jsonObject.addProperty("nickname", newToken.getNickname());
        jsonObject.addProperty("sex", sex);
        RestApi.getInstance().post("/wxlogin_fast.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                TokenBean newToken = new Gson().fromJson(s,TokenBean.class);
                // The session is saved in the same order as in the other logins: preferences
                // first, then goLoginSuccess, the "Sp_UserName" file, the EventBus event and
                // AppUtils.isVip().
                if (newToken.getLoginstate().equals("0")){//登录成功
                    PrefUtilsData.setIsLogin(true);
                    PrefUtilsData.setToken(newToken.getUser_token());
                    PrefUtilsData.setUserId(newToken.getUserid());
                    PrefUtilsData.setUser(newToken.getUsername().replaceAll(" ",""));
                    PrefUtilsData.setNickName(newToken.getNickname());
                    PrefUtilsData.setMobile(newToken.getMobile());
                    mView.goLoginSuccess(newToken);
                    SharedPreferences sharedPreferences = BaseApplication.getApp().getSharedPreferences("Sp_UserName", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("UserName",newToken.getUsername());
                    edit.apply();
                    EventBus.getDefault().post("login_state");
                    AppUtils.isVip();
                }else{
                    // A rejected WeChat login only shows a toast; the view is not called.
                    ToastUtils.popUpToast("登录失败");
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
