/*
 * Contract for a paged classification list: the presenter requests a slice by category id and
 * start and end positions, and the view receives the entries, an error or a no-network signal.
 */
package com.gw.tsw.presenter.classification;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.ClassifyListBean;

import java.util.List;

public interface ClassificationFragmentConstact {

    void getListData(String bookClassifyId, String startPos, String endPos);

    interface View extends BaseView {
        void getListDataSuc(List<ClassifyListBean.DataBean.CollectsarrayBean> collectsarrayBeans);

        void getDataErr();

        void noNet();
    }
}
