/*
 * Contract between the startup screen and its presenter: View lists four callbacks for results or
 * a network error, and the outer interface lists five requests.
 */
package com.gw.tsw.presenter.startuppage;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.bean.KpBean;

public interface StartUpPageConstact {
    interface View extends BaseView {
        void getDataSuc(String isshowad, String adtype);
        void getDataHomeSuc(HomeBean homeBean);
        void getErrNet();
        void Tpsuc(KpBean kpBean);
    }
    void getData();
    void getFxUrl();

    void getHomeData();
    void getTpData();

    void getTimeata();
}
