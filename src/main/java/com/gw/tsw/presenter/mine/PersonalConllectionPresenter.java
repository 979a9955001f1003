/*
 * Sends two profile updates for the stored user. addData posts gender and birth date to the shared
 * user-info update endpoint with every other field blank, and addListData posts an interests
 * string. Only addData acts on the reply, mirroring accepted values into PrefUtilsData when the
 * server code is "0"; the view interface declares no callbacks, so nothing is reported back.
 */
package com.gw.tsw.presenter.mine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.StateBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class PersonalConllectionPresenter extends BasePresenter<PersonalConllectionConstact.View>
    implements PersonalConllectionConstact {

  @Override
  public void addData(String gender, String birthDate) {
    JsonObject updateObj = new JsonObject();
    updateObj.addProperty("userid", PrefUtilsData.getUser());
    // Fields other than sex and birthday are sent as empty strings rather than left out of the
    // body.
    updateObj.addProperty("openid", "");
    updateObj.addProperty("uid", "");
    updateObj.addProperty("heardimgurl", "");
    updateObj.addProperty("mobile", "");
    updateObj.addProperty("sex", gender);
    updateObj.addProperty("birthday", birthDate);
    updateObj.addProperty("city", "");
    updateObj.addProperty("nickname", "");
    RestApi.getInstance().post("/updateduserinfo.php",
        updateObj.toString(),
        new OnRequestResultForCommon() {
          @Override
          public void onSuccess(String response) {
            super.onSuccess(response);
            Gson gson = new Gson();
            StateBean bean = gson.fromJson(response, StateBean.class);
            // Success means a non-empty code equal to "0"; any other or missing code leaves the
            // cache untouched. Empty inputs are not cached either, so sending only a gender keeps
            // the stored birth date.
            if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
              if (!TextUtils.isEmpty(gender)) {
                PrefUtilsData.setGender(gender);
              }
              if (!TextUtils.isEmpty(birthDate)) {
                PrefUtilsData.setBirthDate(birthDate);
              }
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
  public void addListData(String interests) {
    JsonObject interestsObj = new JsonObject();
    interestsObj.addProperty("userid", PrefUtilsData.getUser());
    // The reply is ignored, so the caller learns nothing about whether the interests were saved.
    interestsObj.addProperty("intereststr", interests);
    RestApi.getInstance().post("/adduserinteresttype.php",
        interestsObj.toString(),
        new OnRequestResultForCommon() {
          @Override
          public void onSuccess(String response) {
            super.onSuccess(response);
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
