/*
 * Loads book details and the remaining download count for a share/download screen. getHomeData
 * picks a user name and posts it with the book id. The name is the logged-in user, or else an id
 * from RandomUntil.getRandom(11) kept in shared preferences, so one anonymous device reuses the
 * same id. getLoadNum posts only the logged-in user. Both pass the parsed bean straight to the
 * view with no checks.
 */
package com.gw.tsw.presenter.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class ShareLoadNumPresenter extends BasePresenter<ShareLoadNumConstact.View> implements ShareLoadNumConstact{
    /**
     * Holds the user id chosen by the latest getHomeData call. It is overwritten on each call and
     * not read anywhere else in the class.
     */
    private String userId;

    @Override
    public void getHomeData(String bookid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bookid", bookid);
        // The logged-in user always wins. Otherwise the stored "Ls_Name" is used, and if that is
        // empty a new id is generated, saved with apply() and used. So the first anonymous call
        // creates and stores the id, and later calls read the same value back.
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            SharedPreferences spLSName = BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
            if (TextUtils.isEmpty(spLSName.getString("Ls_Name", ""))) {
                userId = RandomUntil.getRandom(11);
                SharedPreferences.Editor edit = BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).edit();
                edit.putString("Ls_Name", userId);
                edit.apply();
            } else {
                userId = spLSName.getString("Ls_Name", "");
            }
        } else {
            userId = PrefUtilsData.getUser();
        }
        jsonObject.addProperty("username", userId);
        RestApi.getInstance().post("/bookdetails_test.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ReadDetailBean readDetailBean = new Gson().fromJson(s, ReadDetailBean.class);
              // The bean goes to the view even if Gson returns null, and a failed request gives no
              // callback.
              mView.getDataSuc(readDetailBean);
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
    public void getLoadNum() {
        JsonObject jsonObject = new JsonObject();
        // Sends the logged-in user as-is, even when empty; unlike getHomeData, it does not fall
        // back to the stored anonymous id.
        jsonObject.addProperty("username", PrefUtilsData.getUser());
        RestApi.getInstance().post("/getDownNumInfo.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DownLoadNumBean bean = new Gson().fromJson(s,DownLoadNumBean.class);
                mView.getLoadNumSuc(bean);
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
