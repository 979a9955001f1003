/*
 * Contract for the collection screen. The presenter pages through a user's collected items and
 * through a book's chapter list with a sort flag. The View receives the lists, the total chapter
 * count, errors and lost network.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.CollectionListBean;

import java.util.List;

public interface CollectionActivityConstact {
    void getCollectionData(String userName, String startPos, String endPos);
    void  getListData(String bookId, String startPos, String endPos, String acsning);
    interface View extends BaseView {
        void getCollectionSuc(List<CollectionListBean.DataBean.CollectsarrayBean> collectsarrayBeans);
        void noNet();
        void getCollectionNodata();
        void  getDataErr();
        void getListSuc(List<CatalogBean.DataBean.ChapterArrayBean> chapterArrayBeans, String allchapternum);

    }
}
