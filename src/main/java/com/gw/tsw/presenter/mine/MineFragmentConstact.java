/*
 * Contract for a view fed by four independent requests: a boolean flag, a signal after user info
 * is cached, a download-count bean and a VIP data bean.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.IsVipBean;

public interface MineFragmentConstact {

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
