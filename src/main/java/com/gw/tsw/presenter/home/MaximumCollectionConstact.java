/*
 * Declares the paged, type-filtered collection request and the callbacks its view receives for a
 * list, an error or no network.
 */
package com.gw.tsw.presenter.home;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.MaximumCollectionBean;

import java.util.List;

public interface MaximumCollectionConstact {

    void getData(String type, String startpos, String endpos);

    interface View extends BaseView {

        void getDataSuc(List<MaximumCollectionBean.DataBean.CollectsarrayBean> lis);
        void getDataErr();
        void noNet();
    }
}
