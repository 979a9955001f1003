/*
 * Issues the same four profile-screen POSTs as MineFragmentPresenter: a flag query on port 3001, a
 * user-info fetch that caches profile fields in PrefUtilsData, a download-count query and a
 * VIP-state query. Each builds a JsonObject body, sends it through the RestApi singleton and, on
 * success, parses the reply with Gson and calls one view method. Failure and no-network callbacks
 * go no further than the base listener. The calls share no state beyond PrefUtilsData, so they can
 * run in any order.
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

/**
 * Typed on MineFragmentConstact.View rather than its own contract, so any view written for
 * MineFragmentPresenter can attach here unchanged.
 */
public class MineNewFragmentPresenter extends BasePresenter<MineFragmentConstact.View>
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
        // The flag from SystemNotifiBean is passed as is; a body Gson cannot parse throws before
        // the view is reached.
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
    // replaceAll strips every space, so "12 34" becomes "1234"; a null mobile throws here before
    // any request is sent.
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

        // Caching comes before getAddDataSuc so the view finds the fresh values in PrefUtilsData
        // when it reacts.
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
    // The body carries only the stored user, so a caller cannot query counts for any other id.
    loadNum.addProperty("username", PrefUtilsData.getUser());
    RestApi.getInstance()
        .post("/getDownNumInfo.php", loadNum.toString(), new OnRequestResultForCommon() {
          @Override
          public void onSuccess(String response) {
            super.onSuccess(response);
            Gson gson = new Gson();
            DownLoadNumBean numBean = gson.fromJson(response, DownLoadNumBean.class);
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
    // Prefers the stored user; when that is empty it reads "Ls_Name" from the private "Sp_Ls_Name"
    // preferences, defaulting to an empty string.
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
