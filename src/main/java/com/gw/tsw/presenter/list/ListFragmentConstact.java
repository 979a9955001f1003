/*
 * Contract for the ranking titles: one parameterless fetch whose result is the list of ranking
 * entries, or a no-network signal.
 */
package com.gw.tsw.presenter.list;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.ListTitleBean;

import java.util.List;

public interface ListFragmentConstact {
    interface View extends BaseView{
        void getDataSuc(List<ListTitleBean.DataBean.RankingarrayBean> data);
        void noNet();
    }
    void getListData();
}
