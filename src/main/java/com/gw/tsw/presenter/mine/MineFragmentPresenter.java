/*
 * Backs the profile screen with four independent POST requests, each built as a Gson JsonObject
 * body and answered through an OnRequestResultForCommon callback that parses the reply with Gson
 * and forwards one result to the attached view. getUserInfo also writes the returned profile
 * fields into PrefUtilsData, while getLoadNum and isVip read the stored user from PrefUtilsData to
 * build their bodies. Failure and no-network outcomes reach only the base listener, never the
 * view.
 */
package com.gw.tsw.presenter.mine;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.IsVipBean;
import com.gw.tsw.bean.SystemNotifiBean;
import com.gw.tsw.bean.UserInfoBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class MineFragmentPresenter extends BasePresenter<MineFragmentConstact.View>
    implements MineFragmentConstact {

  @Override
  public void getListData(String userId, String startPos, String endPos) {
    JsonObject userObj = new JsonObject();
    userObj.addProperty("userid", userId);
    userObj.addProperty("startpos", startPos);
    userObj.addProperty("endpos", endPos);
    RestApi.getInstance().post(":3001/rePropeInfo", userObj.toString(), new OnRequestResultForCommon() {

      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        Gson gson = new Gson();
        SystemNotifiBean bean = gson.fromJson(response, SystemNotifiBean.class);
        // Returns silently when mView is null, so a reply arriving with no view attached is
        // dropped; parsing has already happened by this point.
        if (mView == null) return;
        mView.getLoadSuc(bean.isIsRed());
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
  public void getUserInfo(String mobile, String openId, String uId) {
    JsonObject userObj = new JsonObject();
    // Every space is stripped, so "12 34" is sent as "1234"; a null mobile throws here before any
    // request goes out.
    String replace = mobile.replaceAll(" ", "");
    userObj.addProperty("username", replace);
    userObj.addProperty("openid", openId);
    userObj.addProperty("uid", uId);
    RestApi.getInstance().post("/getuserinfo.php", userObj.toString(), new OnRequestResultForCommon() {

      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        Gson gson = new Gson();
        UserInfoBean bean = gson.fromJson(response, UserInfoBean.class);

        // Profile fields are cached before getAddDataSuc so the view reads the new values from
        // PrefUtilsData when it refreshes.
        PrefUtilsData.setPhotoMiddle(bean.getHeardimgurl());
        PrefUtilsData.setMobile(bean.getMobile());
        PrefUtilsData.setGender(bean.getSex());
        PrefUtilsData.setBirthDate(bean.getBirthday());
        PrefUtilsData.setAddress(bean.getCity());
        PrefUtilsData.setNickName(bean.getNickname());
        mView.getAddDataSuc();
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
  public void getLoadNum() {
    JsonObject loadNum = new JsonObject();
    loadNum.addProperty("username", PrefUtilsData.getUser());
    RestApi.getInstance()
        .post("/getDownNumInfo.php", loadNum.toString(), new OnRequestResultForCommon() {
          @Override
          public void onSuccess(String response) {
            super.onSuccess(response);
            Gson gson = new Gson();
            DownLoadNumBean numBean = gson.fromJson(response, DownLoadNumBean.class);
            // The whole DownLoadNumBean is forwarded without checks; reading its counts is left to
            // the view.
            mView.getLoadNumSuc(numBean);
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
  public void isVip() {
    JsonObject isVip = new JsonObject();
    // Uses the stored user when non-empty, otherwise the "Ls_Name" entry of the private
    // "Sp_Ls_Name" preferences, which yields an empty string if that key was never written.
    String getLsName = TextUtils.isEmpty(PrefUtilsData.getUser())
            ? BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).
            getString("Ls_Name", "") : PrefUtilsData.getUser();
    isVip.addProperty("userid", getLsName);
    RestApi.getInstance()
        .post("/getUserVipState.php", isVip.toString(), new OnRequestResultForCommon() {
          @Override
          public void onSuccess(String response) {
            super.onSuccess(response);
            Gson gson = new Gson();
            IsVipBean bean = gson.fromJson(response, IsVipBean.class);
            // Only the data member of the parsed bean is passed on, and it may be null when the
            // reply carries no data object.
            mView.isVipSuc(bean.getData());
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
