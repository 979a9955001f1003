/*
 * Contract between the catalog fragment and its presenter. It covers chapter paging, recording
 * recent listening, the download quota, recharge prices and Alipay or WeChat payment requests,
 * each answered through a matching View callback.
 */
package com.gw.tsw.presenter.detail;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.LatelyBean;

import java.util.List;

public interface CataloglFragmentConstact {

    /**
     * startPos and endPos travel as strings; the presenter treats a startPos above zero as a
     * follow-up page.
     */
    void getListData(String bookId, String startPos, String endPos, String asc);

    void addLately(String s1, String s2, String bookId, String userName, String chapter, String progress);

    void getLoadNum();

    void getAddLoadNum(String userName, String num);
    //充值方式

    void getyeData(String tye);

    //阿里

    void getCode(String totalAmount, String feeType);

    //微信

    void getData(String fee, String feeType);

    void getFxUrl(String s, String user);

    interface View extends BaseView {

        /**
         * allnum is the server's total chapter count, kept as a string.
         */
        void getDataSuc(List<CatalogBean.DataBean.ChapterArrayBean> list, String allnum);

        void getDataErr();

        void noNet();

        void addLatelySuc();

        void getLoadNumSuc(DownLoadNumBean bean);

        //阿里

        void getZFBDataSuc(JsonObject infoCode);

        void getZFBDataErr();

        //充值方式

        void getCZTypeSuc(CZBean.DataBean data, String type);

        //微信

        void getDataWxSuc(String s);

        void getDataWxErr();

        void getDataSuc2(LatelyBean bean);
    }
}
