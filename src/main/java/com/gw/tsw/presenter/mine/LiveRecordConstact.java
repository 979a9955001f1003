/*
 * Contract pairing a parameterless list request with a view that receives recharge-record entries
 * or an error signal.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.RechargeRecordBean;

import java.util.List;

public interface LiveRecordConstact {

  interface View extends BaseView {

    void getDataSuc(List<RechargeRecordBean.DataBean> list);

    void getDataErr();

  }

  void getListData();

}
