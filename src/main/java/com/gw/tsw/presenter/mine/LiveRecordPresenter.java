/*
 * Fetches the stored user's records with a GET on port 3001, passing the user id from
 * PrefUtilsData as a query parameter, and parses the body with Gson into RechargeRecordBean.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.Gson;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.RechargeRecordBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class LiveRecordPresenter extends BasePresenter<LiveRecordConstact.View>
    implements LiveRecordConstact {

  @Override
  public void getListData() {
    RestApi.getInstance().get(":3001/getLivePayNotes?userid=" + PrefUtilsData.getUser(),
        new OnRequestResultForCommon() {
          @Override
          public void onSuccess(String response) {
            super.onSuccess(response);
            Gson gson = new Gson();
            RechargeRecordBean bean = gson.fromJson(response, RechargeRecordBean.class);
            // A null or empty data list goes to getDataErr, like a failed request, so the view has
            // one error path for both; a network unlink reaches only the base listener.
            if (bean.getData() != null && bean.getData().size() > 0) {
              mView.getDataSuc(bean.getData());
            } else {
              mView.getDataErr();
            }
          }

          @Override
          public void onFail() {
            super.onFail();
            mView.getDataErr();
          }

          @Override
          public void netUnlink() {
            super.netUnlink();
          }
        });
  }
}
