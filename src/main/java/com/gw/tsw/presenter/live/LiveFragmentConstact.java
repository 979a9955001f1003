/*
 * Contract for the live home screen: fetch the list of live entries and the banner data
 * separately; either fetch may report no network.
 */
package com.gw.tsw.presenter.live;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.LiveBannerBean;
import com.gw.tsw.bean.LiveListBean;

import java.util.List;

public interface LiveFragmentConstact {
    interface View extends BaseView{
        void getDataSuc(List<LiveListBean.DataBean.InfoBean> data);
        void getBannerSuc(LiveBannerBean liveBannerBean);
        void noNet();
    }
    void getListData();
    void getBanner();
}
