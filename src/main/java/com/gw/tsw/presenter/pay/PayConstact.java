/*
 * Contract for the payment screen: the presenter starts WeChat and Alipay orders and a balance
 * load, and View receives each outcome, with the coin list arriving through getYeSuc.
 */
package com.gw.tsw.presenter.pay;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.PayActivityBean;

public interface PayConstact {
    void getData(String fee, String feename);

    void getCode(String fee, String feename);

    void getyeData(String userid);

    interface View extends BaseView {

        void getDataWxSuc(String s);

        void getDataWxErr();

        void getYeSuc(PayActivityBean payActivityBean);

        void getZFBDataSuc(JsonObject jsonObject);

        void getZFBDataErr();

        /**
         * 余额
         */
        void getCZTypeSuc(CZBean.DataBean data);
    }
}
