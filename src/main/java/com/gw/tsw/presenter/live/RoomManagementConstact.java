/*
 * Contract pairing getListData(room id, type) with a view that gets the parsed live list or noNet.
 */
package com.gw.tsw.presenter.live;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.LiveListBean;

import java.util.List;

public interface RoomManagementConstact {
    interface View extends BaseView {
        void noNet();

        void getDataSuc(List<LiveListBean.DataBean.InfoBean> info);
    }

    void getListData(String roomId, String form);

}
