/*
 * Contract for a paged ranking list: the presenter fetches one rank range of a ranking, and the
 * view gets the rows, an error or a no-network signal.
 */
package com.gw.tsw.presenter.list;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.ListBean;

import java.util.List;

public interface AllListConstact {
    interface View extends BaseView{
        void getListDataSuc(List<ListBean.DataBean.RankarrayBean> data);
        void getDataErr();
        void noNet();
    }
    void getListData(String rankingId,String startpos,String endpos);
}
