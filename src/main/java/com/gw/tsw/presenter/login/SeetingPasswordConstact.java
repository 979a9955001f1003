/*
 * Declares the contract for setting a password with a token and reporting success to the View.
 */
package com.gw.tsw.presenter.login;

import com.gw.tsw.basic.BaseView;

/**设置密码
 */
public interface SeetingPasswordConstact {
    void SetPassWord(String userPassport, String userPas, String userToken);

    interface View extends BaseView {
        //设置密码成功
        void SetPassWordSuc();
    }
}
