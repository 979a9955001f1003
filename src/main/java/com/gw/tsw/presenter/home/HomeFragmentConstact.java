/*
 * Declares the home screen's two requests, one for full page data and one for a ranged bottom
 * list, plus the view callbacks that report their outcomes.
 */
package com.gw.tsw.presenter.home;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.bean.HomeBtnBean;

public interface HomeFragmentConstact {

    void getHomeData();
    void getHomeBtnData(String startpos, String endpos);

    interface View extends BaseView {

        void getDataSuc(HomeBean homeBean);

        void getbtnSuc(HomeBtnBean homeBean);

        void getDataErr();

        void noNet();
    }
}
