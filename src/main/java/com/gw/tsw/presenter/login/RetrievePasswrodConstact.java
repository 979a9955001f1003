/*
 * Declares the contract for password recovery: request a verification code, then reset the
 * password with it, with outcomes returned through View callbacks.
 */
package com.gw.tsw.presenter.login;

import com.gw.tsw.basic.BaseView;

/**找回密码
 */
public interface RetrievePasswrodConstact {
    interface View extends BaseView {
        //获取验证码成功
        void getYzmSuccess(String code);
        //获取验证码失败
        void getYzmErr(String err);

        //重设密码成功
        void goSetSuc();

        void yzmNoNet();

        void setNoNet();
    }

    //获取验证码
    void VerificationCode(String userPhone);

     //重设密码
    void goSetPas(String userPhone, String newPas, String code);
}
