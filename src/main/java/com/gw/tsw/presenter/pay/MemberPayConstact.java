/*
 * Contract for the membership purchase screen: the presenter starts WeChat and Alipay orders,
 * checks VIP state and loads the member price list, and the nested View receives each result.
 */
package com.gw.tsw.presenter.pay;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.IsVipBean;

public interface MemberPayConstact {
    void getData(String fee, String feename);

    void getCode(String fee, String feename);

    void isVip();

    /**
     * 会员价格
     */
    void getyeData();

    interface View extends BaseView {

        void getDataWxSuc(String s);

        void getDataWxErr();


        void getZFBDataSuc(JsonObject jsonObject);

        void getZFBDataErr();

        void isVipSuc(IsVipBean.DataBean data);

        /**
         * 余额
         */
        void getCZTypeSuc(CZBean.DataBean data);
    }
}
