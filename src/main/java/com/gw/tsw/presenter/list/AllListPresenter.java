/*
 * Fetches one page of a ranking. The ranking id and the start and end positions go out as a JSON
 * body to the ranking list endpoint. Gson parses the reply, and the request listener's three
 * callbacks route the outcome to the view's rows, error or no-network method.
 */
package com.gw.tsw.presenter.list;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ListBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class AllListPresenter extends BasePresenter<AllListConstact.View> implements AllListConstact{
    @Override
    public void getListData(String rankingId,String startpos,String endpos) {
        JsonObject object=new JsonObject();
        object.addProperty("rankingId",rankingId);
        object.addProperty("startpos",startpos);
        object.addProperty("endpos",endpos);
        RestApi.getInstance().post("/rankinglist.php", object.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The whole reply is parsed before the page check, so the first-page branch
                // delivers whatever rank array the reply holds, even an empty one.
                ListBean bean=new Gson().fromJson(result,ListBean.class);
                // an empty follow-up page is reported as an error, the first page is always delivered
                if (Integer.parseInt(startpos)>0){
                    if (bean.getData().getRankarray().size()>0){
                        mView.getListDataSuc(bean.getData().getRankarray());
                    }else {
                        mView.getDataErr();
                    }

                }else {
                    mView.getListDataSuc(bean.getData().getRankarray());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                // A failed request reaches the same error callback as an empty follow-up page, so
                // the view cannot tell the two cases apart.
                mView.getDataErr();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }
}
