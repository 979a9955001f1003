/*
 * Runs QQ login through the QQ SDK in two steps and reports the outcome to the OnLoginListener.
 * login() opens authorization, and the host activity forwards its result through onActivityResult
 * to the shared mUiListener. When authorization completes, the openid and token are stored on
 * mTencent, then getUserInfo fetches the nickname, gender and avatar and builds a LoginBean on the
 * qq channel. JSON or SDK errors in either step report failure with a toast, and a cancel in
 * either step reports cancel.
 */
package com.gw.tsw.utils.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.utils.toast.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLogin extends AbsLogin {

    private Tencent mTencent;
    private IUiListener mUiListener;

    public QQLogin(Activity activity, OnLoginListener onLoginListener) {
        super(activity, onLoginListener);
        //创建QQ联合登录
        mTencent = Tencent.createInstance(Config.QQ_APPKEY, activity);

        // The same listener is passed to login() and to onActivityResultData, which hands the
        // authorization reply back to it.
        mUiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    Log.i("qq登录", "onComplete");
                    // A missing key or a response that is not a JSONObject throws, and the catch
                    // below turns it into a toast plus onLoginFail.
                    String openId = ((JSONObject) response).getString("openid");
                    String accessToken = ((JSONObject) response).getString("access_token");
                    String expires = ((JSONObject) response).getString("expires_in");
                    // The openid and token must be set before getUserInfo, because it builds its
                    // request from mTencent.getQQToken().
                    mTencent.setOpenId(openId);

                    mTencent.setAccessToken(accessToken, expires);
                    getUserInfo(openId, accessToken);

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.popUpToast("QQ登录失败+1");
                    mOnLoginListener.onLoginFail();
                }
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.popUpToast("QQ登录失败");
                mOnLoginListener.onLoginFail();
            }

            @Override
            public void onCancel() {
                mOnLoginListener.onLoginCancel();
            }
        };
    }

    /**
     * 获取当前用户的信息
     */
    private void getUserInfo(final String qqOpenid, final String accesstoken) {

        QQToken qqToken = mTencent.getQQToken();
        // Uses the application context rather than mActivity.
        UserInfo info = new UserInfo(BaseApplication.getApp(), qqToken);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                final JSONObject jsonObject = (JSONObject) response;
                try {
                    final String nickname = jsonObject.getString("nickname");
                    final String sex = jsonObject.getString("gender");
                    final String headPic = jsonObject.getString("figureurl_qq_2");
                    // QQ supplies no unionid, so an empty string is passed, and gender is stored
                    // as the sex value.
                    LoginBean loginBean = new LoginBean(qqOpenid, ThirdChannel.qq, accesstoken, "", nickname, sex, headPic);
                    mOnLoginListener.onLoginSuccess(loginBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.popUpToast("失败+1");
                    mOnLoginListener.onLoginFail();
                }
            }

            @Override
            public void onError(UiError uiError) {
                mOnLoginListener.onLoginFail();
                ToastUtils.popUpToast("失败");
            }

            @Override
            public void onCancel() {
                mOnLoginListener.onLoginCancel();
            }
        });

    }

    public void login() {

        mTencent.login(mActivity, "all", mUiListener);

    }

    /**
     * Hands the host activity's result to the SDK together with mUiListener, which is how the
     * authorization reply reaches onComplete, onError or onCancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);

    }


}
