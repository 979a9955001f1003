/*
 * Loads the collection screen's data by page: a user's collected items from /mycollect.php and a
 * book's chapter list from /bookchapterlist0813.php. Each is sent as a JSON POST through RestApi
 * and parsed with Gson. Both callbacks share one paging rule, keyed on the startPos string
 * captured when the call was made. Both route request failures to getDataErr and lost connectivity
 * to noNet.
 */
package com.gw.tsw.presenter.mine;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.CollectionListBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class CollectionActivityPresenter extends BasePresenter<CollectionActivityConstact.View> implements CollectionActivityConstact {
    @Override
    public void getCollectionData(String userName, final String startPos, final String endPos) {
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
                        // startPos must parse as an integer. For a later page, such as startPos
                        // "10", an empty collectsarray becomes getDataErr so the view can stop
                        // loading more. The first page, startPos "0", goes to getCollectionSuc
                        // even when it is empty.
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

                    // A failed request and an empty later page both end in getDataErr, so the view
                    // cannot tell them apart.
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
    public void getListData(String bookId, final String startPos, final String endPos, String acsning) {
        JsonObject json = new JsonObject();
        json.addProperty("bookid", bookId);
        json.addProperty("startpos", startPos);
        json.addProperty("endpos", endPos);
        json.addProperty("version", "");
        // asc carries acsning as given. With version left empty, the body otherwise matches the
        // chapter request in BatchDownLoadPresenter.getListData.
        json.addProperty("asc", acsning);
        Log.i("shujucuolian", "getListData: " + startPos + "kaishi" + endPos);
        RestApi.getInstance().post("/bookchapterlist0813.php",
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Gson gson = new Gson();
                        CatalogBean catalogBean = gson.fromJson(s, CatalogBean.class);
                        // Uses the same page rule as the collection list. An empty chapter_array
                        // on a later page becomes getDataErr, while the first page is delivered
                        // with allchapternum even when it is empty.
                        if (Integer.parseInt(startPos) > 0) {
                            if (catalogBean.getData().getChapter_array().size() > 0) {
                                mView.getListSuc(catalogBean.getData().getChapter_array(),
                                        catalogBean.getData().getAllchapternum());
                            } else {
                                mView.getDataErr();
                            }
                        } else {
                            // The first page reaches the view through getView(), while the other
                            // branches use mView directly.
                            getView().getListSuc(catalogBean.getData().getChapter_array(),
                                    catalogBean.getData().getAllchapternum());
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
