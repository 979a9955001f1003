/*
 * Presenter for a batch download screen. It fetches a book's chapter list page by page, records a
 * chapter as recently listened, and reads and reduces a user's download count, each as a JSON POST
 * through RestApi. Replies are parsed with Gson and handed to the attached view. The chapter list
 * also reports errors and lost connectivity, while the other requests report only success.
 * addLately also stores the chapter locally in SharedPreferences once the server accepts it.
 */
package com.gw.tsw.presenter.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class BatchDownLoadPresenter extends BasePresenter<BatchDownloadConstact.View> implements BatchDownloadConstact {
    @Override
    public void getListData(String bookId, final String startpos, final String endPos) {
        // The request body holds bookid, startpos, endpos and an empty version. startpos is final
        // because the callback parses it later to tell the first page from later pages.
        JsonObject json = new JsonObject();
        json.addProperty("bookid", bookId);
        json.addProperty("startpos", startpos);
        json.addProperty("endpos", endPos);
        json.addProperty("version", "");
        RestApi.getInstance().post("/bookchapterlist0813.php",
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Gson gson = new Gson();
                        CatalogBean catalogBean = gson.fromJson(s, CatalogBean.class);
                        // startpos must be a decimal integer string, or parseInt throws inside the
                        // callback. For a later page, such as startpos "20", an empty chapter
                        // array means there is nothing more to load and is reported through
                        // getDataErr. A first page with startpos "0" is passed on even when it is
                        // empty.
                        if (Integer.parseInt(startpos) > 0) {
                            if (catalogBean.getData().getChapter_array().size() > 0) {
                                mView.getDataSuc(catalogBean.getData().getChapter_array(),
                                        catalogBean.getData().getAllchapternum());
                            } else {
                                mView.getDataErr();
                            }
                        } else {
                            // Within this callback, only this branch checks for a detached view;
                            // it returns without delivering the list.
                            if (mView == null){
                                return;
                            }
                            mView.getDataSuc(catalogBean.getData().getChapter_array(),
                                catalogBean.getData().getAllchapternum());}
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
    public void addLately(String bookId, String userName, final String chapter) {
        // Any empty argument ends the call before a request is made, and the view gets no
        // callback.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (TextUtils.isEmpty(chapter)) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("bookid", bookId);
        json.addProperty("username", userName);
        json.addProperty("chapter", chapter);
        RestApi.getInstance().post("/recentlisten_add.php",
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // The chapter is saved under Sp_Last/Last_book only after the server
                        // reports success, and before the view is told through addLatelySuc.
                        SharedPreferences.Editor edit =
                                BaseApplication.getApp().getSharedPreferences("Sp_Last",
                                        Context.MODE_PRIVATE).edit();
                        edit.putString("Last_book", chapter);
                        edit.apply();
                        mView.addLatelySuc();
                    }
                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void netUnlink() {
                        super.netUnlink();

                    }

                });
    }
    /*
     * 获取剩余下载量
     */
    @Override
    public void getLoadNum() {
        JsonObject json = new JsonObject();
        // The user name comes from PrefUtilsData rather than a parameter, so the request uses
        // whoever is currently stored as the user.
        json.addProperty("username", PrefUtilsData.getUser());
        RestApi.getInstance().post("/getDownNumInfo.php"
                ,
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Gson gson = new Gson();
                        DownLoadNumBean downLoadNumBean = gson.fromJson(s, DownLoadNumBean.class);
                        // The parsed DownLoadNumBean goes to the view unchanged; failures produce
                        // no view callback.
                        mView.getLoadNumSuc(downLoadNumBean);
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void netUnlink() {
                        super.netUnlink();

                    }

                });
    }

    /*
     * 减少下载次数
     */
    @Override
    public void getAddLoadNum(String userName, String num) {
        // Posts username and num to /reduceDownNumInfo.php. The reply is not read and no view
        // callback follows, so callers get no confirmation.
        JsonObject json = new JsonObject();
        json.addProperty("username", userName);
        json.addProperty("num", num);
        RestApi.getInstance().post("/reduceDownNumInfo.php"
                ,
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void netUnlink() {
                        super.netUnlink();

                    }

                });
    }
}
