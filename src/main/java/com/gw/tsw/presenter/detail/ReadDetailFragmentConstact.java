/*
 * Contract between the book detail screen and its presenter. It covers the book detail, the
 * chapter list, an advert, comments and likes, adding or cancelling a collection, and the same
 * recharge and payment requests as the catalog contract. The View has a callback for each result,
 * along with separate error and no-network signals.
 */
package com.gw.tsw.presenter.detail;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DetailCommentBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.ReadDetailBean;

import java.util.List;

public interface ReadDetailFragmentConstact {

    void getHomeData(String bookId);

    void getListData(String bookId, String startPos, String endPos, String asc);

    void getGuanggao();

    void getPinglunList(String bookId, String startPos, String endPos, String asc);

    void AddPinglun(String content, String userName, String bookId);

    void AddDianZan(String id, String userName, String bookId);

    void addCollection(String bookId, String userName);

    void cancelCollection(String id, String userName);

    //充值方式

    void getyeData(String tye);

    //阿里

    void getCode(String totalAmount, String feeType);

    //微信

    void getData(String fee, String feeType);

    void getFxUrl(String s, String user);

    interface View extends BaseView {

        void getDataSuc(ReadDetailBean bean);

        void getDataErr();

        void noNet();

        /**
         * Receives chapter pages with the same bean type and string total as the catalog
         * contract's getDataSuc.
         */
        void getListSuc(List<CatalogBean.DataBean.ChapterArrayBean> list, String allnum);

        /**
         * The advert arrives as an image string and a target URL string rather than as a bean.
         */
        void guanggaoSuc(String img, String url);

        void pingluhnSuc(DetailCommentBean bean);

        void addpinglSuc();

        void dianzanSuc(String data);

        void getAddSuc();

        void ColnoNet();

        void getCancleSuc();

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
