/*
 * Same shape as MineFragmentConstact: a view with five result callbacks and four request methods,
 * one per profile-screen query.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.IsVipBean;

public interface MineNewFragmentConstact {

  interface View extends BaseView {

    void getAddDataSuc();

    void getLoadSuc(boolean listBeans);

    void noNet();

    void getLoadNumSuc(DownLoadNumBean bean);

    void isVipSuc(IsVipBean.DataBean dataBean);

  }

  void getListData(String userId, String startPos, String endPos);

  void getUserInfo(String mobile, String openId, String uId);

  void getLoadNum();

  void isVip();
}
