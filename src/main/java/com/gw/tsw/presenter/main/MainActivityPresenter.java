/*
 * Sends the main screen's two POST requests through RestApi and parses each JSON reply with Gson
 * into a bean that goes to the attached view. getData first settles which user name to send: it
 * prefers the logged-in user, and otherwise uses a name kept in SharedPreferences, creating and
 * saving one on first use. Only successful replies reach the view; failures and lost connectivity
 * stop at the base callback.
 */
package com.gw.tsw.presenter.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class MainActivityPresenter extends BasePresenter<MainActivityConstact.View> implements MainActivityConstact {
    /**
     * User name sent by the last getData call. It is overwritten on every call, so it carries
     * nothing from one request to the next.
     */
    private String userId;

    @Override
    public void getData(String bookId) {
        JsonObject json = new JsonObject();
        json.addProperty("bookid", bookId);
        // Fallback order is the logged-in user from PrefUtilsData, then the saved Ls_Name value,
        // then a new value from RandomUntil.getRandom(11). The new value is written back so later
        // calls reuse the same name.
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            SharedPreferences spfs =
                    BaseApplication.getApp().getSharedPreferences
                            ("Sp_Ls_Name", Context.MODE_PRIVATE);
            if (TextUtils.isEmpty(spfs.getString("Ls_Name", ""))) {
                userId = RandomUntil.getRandom(11);
                SharedPreferences.Editor edit =
                        BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name",
                                Context.MODE_PRIVATE).edit();
                edit.putString("Ls_Name", userId);
                // apply() writes asynchronously, but userId is already set, so this request does
                // not wait for the write to finish.
                edit.apply();
            } else {
                userId = spfs.getString("Ls_Name", "");
            }
        } else {
            userId = PrefUtilsData.getUser();
        }
        json.addProperty("username", userId);
        RestApi.getInstance().post("/bookdetails_test.php",
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Gson gson = new Gson();
                        ReadDetailBean readDetailBean =
                                gson.fromJson(s, ReadDetailBean.class);
                        mView.getDataSuc(readDetailBean);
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
* 获取最近收听地址
*
* */
    @Override
    public void  getFxUrl(String usertempname,String username){
        // Both names are passed through unchanged; the reply is parsed as a LatelyBean and
        // delivered through getDataSuc2.
        JsonObject json = new JsonObject();
        json.addProperty("usertempname", usertempname);
        json.addProperty("username", username);
        RestApi.getInstance().post("/recentlisten.php"
                ,
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Gson gson = new Gson();
                        LatelyBean latelyBean =
                                gson.fromJson(s, LatelyBean.class);
                        mView.getDataSuc2(latelyBean);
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
