/*
 * Contract for editing a profile: a text-field update taking nine strings and an avatar file
 * upload, each reporting success to its own view callback.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.ImageHeadBean;

import java.io.File;

public interface PersonalDataConstact {

  interface View extends BaseView {

    void getDataSuc();

    void getImgDataSuc(ImageHeadBean data);
  }

  void addData(String mobile,
      String openid,
      String uid,
      String heardimgurl,
      String phone,
      String sex,
      String birthday,
      String address,
      String nickName);

  void addImageData(File file);

}
