/*
 * Runs the search screen's network calls and passes parsed results to the view held in mView.
 * getSearchData posts a paged JSON query and getPopularData posts an empty body, while getMHSS
 * sends the name as a URL-encoded GET parameter. Each reply is parsed with Gson into its own bean.
 * All three report a missing connection through noNet, but only the paged search reports request
 * failures through getDataErr.
 */
package com.gw.tsw.presenter.home;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.HomeSearchBean;
import com.gw.tsw.bean.PopularBean;
import com.gw.tsw.bean.SearchMhBean;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HomeSearchPresenter extends BasePresenter<HomeSearchConstact.View> implements HomeSearchConstact {

    @Override
    public void getSearchData(final String bookname, final String startpos, String endpos) {
        JsonObject object = new JsonObject();
        object.addProperty("bookname", bookname);
        object.addProperty("startpos", startpos);
        object.addProperty("endpos", endpos);
        RestApi.getInstance().post("/searchbook1.4.0.php", object.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HomeSearchBean homeSearchBean = new Gson().fromJson(result, HomeSearchBean.class);
                // AddSpot is called with "1" and the search term on every successful reply, before
                // the result is checked.
                AppUtils.AddSpot("1", bookname);
                // Paging rule: startpos "0" gives the view the first page even when bookarray is
                // empty. A later page such as startpos "20" with no books calls getDataErr. A
                // non-numeric startpos makes parseInt throw.
                if (Integer.parseInt(startpos) > 0){
                    if (homeSearchBean.getData().getBookarray().size() > 0){
                        mView.getSearchSuc(homeSearchBean);
                    }else {
                        mView.getDataErr();
                    }
                }else {
                    mView.getSearchSuc(homeSearchBean);
                }

            }

            @Override
            public void onFail() {
                super.onFail();
                mView.getDataErr();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void getPopularData() {
        // The hot search request carries no parameters.
        RestApi.getInstance().post("/hotsearchlist.php", "", new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PopularBean popularBean = new Gson().fromJson(result, PopularBean.class);
                // Only the hotsearchitemarray list reaches the view, not the whole bean.
                mView.PopularDataSuc(popularBean.getData().getHotsearchitemarray());
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void getMHSS(String bookname) {
        // the book name is user input, so it is encoded before going into the query string
        String query;
        try {
            // String.valueOf turns a null name into the text "null" rather than throwing, and a
            // name like "a b" is sent as "a+b".
            query = URLEncoder.encode(String.valueOf(bookname), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            query = bookname;
        }
        RestApi.getInstance().get(":3000/searchBook?bookname=" + query, new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SearchMhBean searchMhBean = new Gson().fromJson(result, SearchMhBean.class);
                mView.getMHSSUC(searchMhBean.getData());
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }
}
