/*
 * Uploads an avatar file and updates profile text fields. addImageData posts the file and hands
 * the parsed ImageHeadBean to the view. addData posts all nine fields to the update endpoint and,
 * on a "0" code, copies each non-empty value into PrefUtilsData before notifying the view. The two
 * calls are independent of each other.
 */
package com.gw.tsw.presenter.mine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ImageHeadBean;
import com.gw.tsw.bean.StateBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import java.io.File;

public class PersonalDataPresenter extends BasePresenter<PersonalDataConstact.View>
    implements PersonalDataConstact {

  @Override
  public void addImageData(File file) {
    RestApi.getInstance().postImage("/updateheardimg.php", file, new OnRequestResultForCommon() {
      @Override
      public void onSuccess(String response) {
        super.onSuccess(response);
        Gson gson = new Gson();
        ImageHeadBean bean = gson.fromJson(response, ImageHeadBean.class);
        // Gson returns null for an empty body, so this guard keeps an empty reply from reaching
        // the view.
        if (bean == null) {
          return;
        }
        mView.getImgDataSuc(bean);
      }

      @Override
      public void onFail() {
        super.onFail();
      }

      @Override
      public void netUnlink() {
        super.netUnlink();
        // Apart from the base listener, a lost connection during upload also pops a toast, which
        // no other callback here does.
        ToastUtils.popUpToast("网络错误");
      }
    });
  }

  @Override
  public void addData(String mobile,
      String openid,
      String uid,
      String heardImgUrl,
      String phone,
      String sex,
      String birthday,
      String address,
      String nickName) {
    JsonObject updateObj = new JsonObject();
    // The first argument becomes the userid with spaces stripped and must be non-null; phone is
    // stripped only when non-empty, so a null or empty phone is sent as given.
    String replace = mobile.replaceAll(" ", "");
    updateObj.addProperty("userid", replace);
    updateObj.addProperty("openid", openid);
    updateObj.addProperty("uid", uid);
    updateObj.addProperty("heardimgurl", heardImgUrl);
    if (!TextUtils.isEmpty(phone)) {
      String replaceNum = phone.replaceAll(" ", "");
      updateObj.addProperty("mobile", replaceNum);
    } else {
      updateObj.addProperty("mobile", phone);
    }
    updateObj.addProperty("sex", sex);
    updateObj.addProperty("birthday", birthday);
    updateObj.addProperty("city", address);
    updateObj.addProperty("nickname", nickName);
    RestApi.getInstance().post("/updateduserinfo.php",
        updateObj.toString(),
        new OnRequestResultForCommon() {
          @Override
          public void onSuccess(String response) {
            super.onSuccess(response);
            Gson gson = new Gson();
            StateBean bean = gson.fromJson(response, StateBean.class);
            // Only a code of "0" counts as saved. Each non-empty argument then overwrites its
            // cached value and empty ones keep what was cached, so updating just the nickname
            // leaves the stored phone and photo as they were.
            if (!TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
              if (!TextUtils.isEmpty(heardImgUrl)) {
                PrefUtilsData.setPhotoMiddle(heardImgUrl);
              }
              if (!TextUtils.isEmpty(phone)) {
                // The cached mobile keeps the caller's original spacing, unlike the stripped value
                // sent in the request.
                PrefUtilsData.setMobile(phone);
              }
              if (!TextUtils.isEmpty(sex)) {
                PrefUtilsData.setGender(sex);
              }
              if (!TextUtils.isEmpty(birthday)) {
                PrefUtilsData.setBirthDate(birthday);
              }
              if (!TextUtils.isEmpty(address)) {
                PrefUtilsData.setAddress(address);
              }
              if (!TextUtils.isEmpty(nickName)) {
                PrefUtilsData.setNickName(nickName);
              }
              mView.getDataSuc();
              // The toast fires only when a nickname was part of the update, while getDataSuc
              // fires on every accepted save.
              if (!TextUtils.isEmpty(nickName)) {
                ToastUtils.popUpToast("提交成功");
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
}
