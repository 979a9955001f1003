/*
 * Contract for the system-notification list: paged loading by start and end position, plus a call
 * that reports when a user checked an item.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.SystemNotifiBean;

import java.util.List;

public interface SystemNotifiConstact {
    interface View extends BaseView {
        /**
         * 获取到数据时
         *
         * @param list
         */
        void getLoadSuc(List<SystemNotifiBean.UserListBean> list);

        /**
         * 获取为空的时
         */
        void getDataErr();
    }

    /**
     * 获取列表数据
     *
     * @param userId
     * @param startpos
     * @param endpos
     */
    void getListData(String userId, String startpos, String endpos);

    /**
     * Sends the user id, title and check time to the server. The presenter gives the view no
     * callback for it.
     */
    void addListData(String userid,String title,String checktime);
}
