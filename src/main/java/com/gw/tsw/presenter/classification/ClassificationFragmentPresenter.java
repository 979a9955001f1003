/*
 * Requests one page of a classification list from /classifylist.php and routes the outcome to the
 * attached view. getListData builds a JSON body from the category id and the start and end
 * positions, then posts it through the shared RestApi instance. The anonymous callback parses the
 * reply with Gson into ClassifyListBean. A success delivers the entries, while a request failure
 * or an empty follow-up page calls getDataErr, and a lost connection calls noNet.
 */
package com.gw.tsw.presenter.classification;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ClassifyListBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class ClassificationFragmentPresenter extends BasePresenter<ClassificationFragmentConstact.View> implements
        ClassificationFragmentConstact {
    @Override
    public void getListData(String bookClassifyId, final String startpos, String endPos) {
        JsonObject object = new JsonObject();
        object.addProperty("bookclassifyid", bookClassifyId);
        object.addProperty("startpos", startpos);
        object.addProperty("endpos", endPos);
        RestApi.getInstance().post("/classifylist.php",
                object.toString()
                , new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);

                        ClassifyListBean bean = new Gson().fromJson(json, ClassifyListBean.class);

                        // startpos is parsed only when the reply arrives, so a non-numeric value
                        // throws NumberFormatException inside the callback. With "0" the list is
                        // delivered even if it is empty; with "20" an empty list ends paging
                        // through getDataErr.
                        if (Integer.parseInt(startpos) > 0) {
                            if (bean.getData().getCollectsarray().size() > 0) {
                                mView.getListDataSuc(bean.getData().getCollectsarray());
                            } else {
                                //没有下一页了
                                mView.getDataErr();
                            }
                        } else {
                            mView.getListDataSuc(bean.getData().getCollectsarray());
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
