/*
 * Declares the search screen's three requests (paged book search, popular terms and a lookup by
 * book name) and the view callbacks for results, errors and lost connections.
 */
package com.gw.tsw.presenter.home;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.HomeSearchBean;
import com.gw.tsw.bean.PopularBean;
import com.gw.tsw.bean.SearchMhBean;

import java.util.List;

public interface HomeSearchConstact {

    void getSearchData(String bookname, String startpos, String endpos);
    void getPopularData();
    void getMHSS(String bookname);

    interface View extends BaseView {
        void getSearchSuc(HomeSearchBean homeSearchBean);
        void PopularDataSuc(List<PopularBean.DataBean.HotsearchitemarrayBean> list);
        void getMHSSUC(List<SearchMhBean.DataBean> list);
        void getDataErr();
        void getJiuCUOSuc();
        void noNet();
    }
}
