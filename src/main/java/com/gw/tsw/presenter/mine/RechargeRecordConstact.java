/*
 * Contract between the recharge-record screen and its presenter: the presenter loads the list, and
 * the view gets either a non-empty list or a single empty/error signal.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.RechargeRecordBean;

import java.util.List;

public interface RechargeRecordConstact {
    interface View extends BaseView {
        /**
         * 获取到数据时
         * @param list
         */
        void getDataSuc(List<RechargeRecordBean.DataBean> list);

        /**
         * 获取为空的时
         */
        void getDataErr();
    }
    /**
     * 获取列表数据
     */
    void getListData();
}
