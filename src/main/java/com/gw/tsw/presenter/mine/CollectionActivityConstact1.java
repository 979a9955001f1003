/*
 * Narrower collection contract with only the paged collected-items request, plus View callbacks
 * for the list, no data, errors and lost network.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.CollectionListBean;

import java.util.List;

public interface CollectionActivityConstact1 {
    void getCollectionData(String userName, String startPos, String endPos);

    interface View extends BaseView {
        void getCollectionSuc(List<CollectionListBean.DataBean.CollectsarrayBean> collectsarrayBeans);
        void noNet();
        void getCollectionNodata();
        void  getDataErr();

    }
}
