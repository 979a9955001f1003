/*
 * Fetches a user's collected items page by page from /mycollect.php, for views that use the
 * narrower CollectionActivityConstact1 contract. The request body and reply handling are the same
 * as in CollectionActivityPresenter.getCollectionData.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.CollectionListBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class CollectionActivityPresenter1 extends BasePresenter<CollectionActivityConstact1.View> implements CollectionActivityConstact1 {
    @Override
    public void getCollectionData(String userName, final  String startPos, final String endPos) {
        JsonObject json = new JsonObject();
        json.addProperty("username", userName);
        json.addProperty("startpos", startPos);
        json.addProperty("endpos", endPos);
        RestApi.getInstance().post("/mycollect.php",
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Gson gson = new Gson();
                        CollectionListBean collectionListBean = gson.fromJson(s, CollectionListBean.class);
                        // startPos must parse as an integer. A later page with an empty
                        // collectsarray goes to getDataErr, while the first page, startPos "0" or
                        // below, is delivered even when it is empty.
                        if (Integer.parseInt(startPos) > 0) {
                            if (collectionListBean.getData().getCollectsarray().size() > 0) {
                                mView.getCollectionSuc(collectionListBean.getData().getCollectsarray());
                            } else {
                                mView.getDataErr();
                            }
                        } else {
                            mView.getCollectionSuc(collectionListBean.getData().getCollectsarray());
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // A failed request reports getDataErr, the same callback as an empty later
                        // page; lost network reports noNet.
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
