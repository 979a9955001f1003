/*
 * Declares the contract for the quick login screen: request a verification code, log in, or use
 * WeChat or QQ, with results returned through View callbacks.
 */
package com.gw.tsw.presenter.login;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.TokenBean;

/**快速登录
 */
public interface QuickLoginConstact {
    interface View extends BaseView {
        //获取验证码成功
        void getYzmSuccess(String code);
        //获取验证码失败
        void getYzmErr();
        //登录成功
        void goLoginSuccess(TokenBean loginBean);

        /**
         * Called when the code request cannot reach the network; loginNoNet covers the login
         * request.
         */
        void yzmNoNet();

        void loginNoNet();
    }

    void VerificationCode(String code);//获取验证码

    void goLogin(String userName, String userPas);//登录

    void loginForWxThird(String thirdId, String thirdToken, String usrImage, String thirdSource);

    void loginForQQxThird(String openid, String thirdToken, String city, String thirdSource,String nickname,String sex,String usrImage);

}
