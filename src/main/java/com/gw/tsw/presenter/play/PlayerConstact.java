/*
 * Contract between the player screen and its presenter. It covers book detail and chapter list
 * loading, balance and WeChat or Alipay payment requests, collection and recent-reading updates,
 * download counts and an ad request. Each result is reported through a callback on View.
 */
package com.gw.tsw.presenter.play;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.ReadDetailBean;

import java.util.List;

public interface PlayerConstact {
    void getData(String bookId);

    void getyeData(String userid);

    /**
     * Takes feename before fee, the reverse of the order in the pay contracts' getData and
     * getCode.
     */
    void getWxData(String feename, String fee);

    void getZFBCode(String feename, String fee);

    /**
     * Paging values are passed as strings, and the chapter list returns through getcataDataSuc
     * with an extra string.
     */
    void getListData(String bookId, String sort, String start, String limit);

    //添加收藏
    void addCollection(String token, String bookId);

    //取消收藏
    void cancelCollection(String token, String bookId);

    void getLatelyData(String token, String bookId);

    //新增最近阅读
    void addLately(String token, String bookid, String bookname, String url, String chapterId, String chapterName);

    /**
     * 获取下载数量
     */
    void getLoadNum();

    void getAddLoadNum(String token, String bookId);

    /**
     * 广告
     */
    void guanggao();

    interface View extends BaseView {
        void getDataSuc(ReadDetailBean readDetailBean);

        void getErr();

        void noNet();

        void getcataDataSuc(List<CatalogBean.DataBean.ChapterArrayBean> catalogBeanList, String s);

        void getDataWxSuc(String s);

        void getDataWxErr();

        void getZFBDataSuc(JsonObject jsonObject);

        void getZFBDataErr();

        void getAddSuc();

        void getCancleSuc();

        void getDataErr();

        void getLatelyDataSuc(LatelyBean latelyBean);

        void getLoadNumSuc(DownLoadNumBean downLoadNumBean);

        /**
         * Unlike the pay contracts' version, this callback carries a second string along with the
         * balance data.
         */
        void getCZTypeSuc(CZBean.DataBean data, String s);

        void guanggaoSuc(String s, String s1);
    }
}
