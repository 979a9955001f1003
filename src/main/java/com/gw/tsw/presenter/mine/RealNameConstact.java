/*
 * Contract declaring four requests taking name, ID-card, phone and token strings, and a view with
 * nine callbacks, several carrying a String payload, for their success, error and no-network
 * outcomes.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;

public interface RealNameConstact {

  interface View extends BaseView {

    void getYzmErr(String data);

    void getYzmSuccess(String data);

    void sfyzSuc();

    void sfyzErr();

    void getAccessTokenSux(String data);

    void yzSuc();

    void yzErr01();

    void yzErr02();

    void yzmNoNet();
  }

  void getJiuCUO(String Name, String idCard, String phone);

  void getAccessToken();

  void getSMRZ(String bNams, String bPerID, String bPhone, String token, String yzm);

  void VerificationCode(String phone);
}
