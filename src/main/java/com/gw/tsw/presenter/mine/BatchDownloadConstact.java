/*
 * Contract between the batch download screen and its presenter. It has four requests, plus View
 * callbacks for a chapter list page with the total chapter count, errors, lost network, a recorded
 * recent chapter and the download count.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DownLoadNumBean;

import java.util.List;

public interface BatchDownloadConstact {
    void getListData(String bookId, String startPos, String endPos);

    void addLately(String bookId, String userName, String chapter);

    void getLoadNum();

    void getAddLoadNum(String userName, String num);

    interface View extends BaseView {
        void getDataSuc(List<CatalogBean.DataBean.ChapterArrayBean> chapterArray,
                        String allchapternum);

        void getDataErr();

        void noNet();

        void addLatelySuc();

        void getLoadNumSuc(DownLoadNumBean downLoadNumBean);
    }
}
