/*
 * Contract for the classification screen: the presenter fetches the title categories, and the view
 * receives the category list or a no-network signal.
 */
package com.gw.tsw.presenter.classification;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.ClassificationBean;

import java.util.List;

public interface ClassificationConstact {

    void getTitleData();

    interface View extends BaseView {

        void getDataSuc(List<ClassificationBean.DataBean.ClassifyarrayBean> titleData);

        void noNet();
    }
}
