/*
 * Loads the list of ranking titles from the ranking title endpoint and hands the parsed entries to
 * the view. The view hears about a lost network but not about other failures.
 */
package com.gw.tsw.presenter.list;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ListTitleBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class ListFragmentPresenter extends BasePresenter<ListFragmentConstact.View> implements ListFragmentConstact{
    @Override
    public void getListData() {
        JsonObject object=new JsonObject();
        // The request body is an empty string, so no fields from the JsonObject above are sent.
        RestApi.getInstance().post("/rankingtitle.php", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ListTitleBean bean=new Gson().fromJson(result,ListTitleBean.class);
                // The parsed ranking array is passed on as is, with no status or size check.
                mView.getDataSuc(bean.getData().getRankingarray());
            }

            // A failed request only runs the superclass handler. The view is not called, unlike
            // the no-network case below.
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
