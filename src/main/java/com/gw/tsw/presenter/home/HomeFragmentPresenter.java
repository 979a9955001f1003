/*
 * Fetches home page data for a fragment view. Each method builds a JSON body with the channel code
 * and version name, posts it through the shared RestApi instance, parses the reply with Gson and
 * forwards it to the view held in mView. The bottom list request also sends a startpos and endpos
 * range and treats an empty page after the first as an error. In both methods a lost connection is
 * reported through noNet.
 */
package com.gw.tsw.presenter.home;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.bean.HomeBtnBean;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentConstact.View> implements HomeFragmentConstact {

    @Override
    public void getHomeData() {
        JsonObject object = new JsonObject();
        object.addProperty("packname", AppUtils.getChannelCode(BaseApplication.getApp()));
        object.addProperty("packver", AppUtils.getVersionName(BaseApplication.getApp()));
        RestApi.getInstance().post("/ts_index_test.php", object.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Gson returns null for an empty body, and the null check then ends the call
                // without any view callback.
                HomeBean homeBean = new Gson().fromJson(result, HomeBean.class);
                if (homeBean == null)
                    return;
                mView.getDataSuc(homeBean);
            }

            @Override
            public void onFail() {
                super.onFail();
                // A failed home request calls noNet, the same as netUnlink does; getDataErr is not
                // used by this method.
                mView.noNet();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }

    @Override
    public void getHomeBtnData(String startpos, String endpos) {
        JsonObject object = new JsonObject();
        object.addProperty("startpos", startpos);
        object.addProperty("endpos", endpos);
        object.addProperty("packname", AppUtils.getChannelCode(BaseApplication.getApp()));
        object.addProperty("packver", AppUtils.getVersionName(BaseApplication.getApp()));
        RestApi.getInstance().post("/indexbottomload.php", object.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HomeBtnBean homeBean = new Gson().fromJson(result, HomeBtnBean.class);
                if (homeBean == null)
                    return;
                // startpos must parse as a decimal integer or parseInt throws here. With startpos
                // "0" even an empty list goes to getbtnSuc, while startpos "10" with an empty
                // commendarray calls getDataErr instead.
                if (Integer.parseInt(startpos) > 0){
                    if (homeBean.getData().getCommendarray().size() > 0){
                        mView.getbtnSuc(homeBean);
                    }else {
                        mView.getDataErr();
                    }
                }else {
                    mView.getbtnSuc(homeBean);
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
}
