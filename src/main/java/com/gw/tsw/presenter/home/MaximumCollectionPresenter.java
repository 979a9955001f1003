/*
 * Loads one page of a collection list chosen by type. The type and the startpos/endpos range are
 * posted as JSON, and the Gson-parsed reply is unwrapped to its collectsarray list before it
 * reaches the view. Request failures go to getDataErr, and a lost connection goes to noNet.
 */
package com.gw.tsw.presenter.home;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.MaximumCollectionBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class MaximumCollectionPresenter extends BasePresenter<MaximumCollectionConstact.View> implements MaximumCollectionConstact {

    @Override
    public void getData(String type, final String startpos, String endpos) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        object.addProperty("startpos", startpos);
        object.addProperty("endpos", endpos);
        RestApi.getInstance().post("/getcommends_more.php", object.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MaximumCollectionBean maximumCollectionBean = new Gson().fromJson(result, MaximumCollectionBean.class);
                // The first page (startpos "0") is passed on even if empty, while a later page
                // such as startpos "30" with an empty collectsarray calls getDataErr instead.
                // startpos must be a decimal integer string or parseInt throws.
                if (Integer.parseInt(startpos) > 0){
                    if (maximumCollectionBean.getData().getCollectsarray().size() > 0){
                        mView.getDataSuc(maximumCollectionBean.getData().getCollectsarray());
                    }else {
                        mView.getDataErr();
                    }
                }else {
                    mView.getDataSuc(maximumCollectionBean.getData().getCollectsarray());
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
