/*
 * Declares the contract between the password login screen and its presenter: login requests go in,
 * and results come back through View callbacks.
 */
package com.gw.tsw.presenter.login;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.TokenBean;

/**用户名登录
 */
public interface AccountLoginConstact {
    interface View extends BaseView {
        //登录失败
        void loginErr();
        //登陆成功
        void loginSuccess(String isAddInterest);
        //登录成功
        void goLoginSuccess(TokenBean loginBean);

        /**
         * Called when a password login cannot reach the network.
         */
        void loginNoNet();
    }

    void login(String userName, String userPas);

    void loginForWxThird(String thirdId, String thirdToken, String usrImage, String thirdSource);

    void loginForQQxThird(String openid, String thirdToken, String city, String thirdSource,String nickname,String sex,String usrImage);
}
