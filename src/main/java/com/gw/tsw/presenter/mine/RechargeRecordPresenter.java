/*
 * Loads the logged-in user's payment records with a GET request and gives the view either a
 * non-empty list or an error signal.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.Gson;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.RechargeRecordBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class RechargeRecordPresenter extends BasePresenter<RechargeRecordConstact.View> implements RechargeRecordConstact{
    @Override
    public void getListData() {
        // The user id stored in PrefUtilsData is sent as the userid query parameter.
        RestApi.getInstance().get(":3001/getPayNotes?userid="+ PrefUtilsData.getUser(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                RechargeRecordBean bean = new Gson().fromJson(s,RechargeRecordBean.class);
                // A null data list, an empty list and a failed request all end in getDataErr, so
                // getDataSuc never receives an empty list. Network loss gives no callback at all.
                if (bean.getData()!=null){
                    if (bean.getData().size() > 0){
                        mView.getDataSuc(bean.getData());
                    }else {
                        mView.getDataErr();
                    }
                }else {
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
