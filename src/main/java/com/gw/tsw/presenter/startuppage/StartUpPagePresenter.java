/*
 * Drives the startup screen's requests, each posted through the RestApi singleton and answered in
 * an OnRequestResultForCommon callback. getData and getHomeData parse the reply with Gson and pass
 * it to the view, and getTpData does the same for splash data. getFxUrl and getTimeata only store
 * reply fields in SharedPreferences for other code to read. The presenter keeps no fields of its
 * own, so the calls need no set order. Only getData, getFxUrl and getHomeData report a lost
 * connection, through getErrNet; server failures reach no view callback.
 */
package com.gw.tsw.presenter.startuppage;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.GgkgBean;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.bean.KpBean;
import com.gw.tsw.bean.VerBean;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class StartUpPagePresenter extends BasePresenter<StartUpPageConstact.View> implements StartUpPageConstact {
    @Override
    public void getData() {
        JsonObject obj = new JsonObject();
        obj.addProperty("packname", AppUtils.getChannelCode(BaseApplication.getApp()));
        obj.addProperty("packver", AppUtils.getVersionName(BaseApplication.getApp()));
        RestApi.getInstance().post("/getShowAdAndUpdateVersion.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                VerBean baseBean = new Gson().fromJson(data, VerBean.class);
                // A null bean is reported through getErrNet, the same callback as a lost
                // connection, so the view handles both the same way.
                if (baseBean==null){
                    mView.getErrNet();
                    return;
                }
                mView.getDataSuc(baseBean.getIsshowad(), baseBean.getAdtype());
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                if (mView==null)return;
                mView.getErrNet();
            }
        });
    }

    @Override
    public void getFxUrl() {
        // Posts an empty body. The reply must hold "share_url", or getString throws JSONException;
        // that is only printed, leaving any earlier stored value in place.
        RestApi.getInstance().post("/getshareurl.php", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String shareUrl = jsonObject.getString("share_url");
                   // apply updates the in-memory preferences at once and writes to disk in the
                   // background.
                   SharedPreferences.Editor editor= BaseApplication.getApp().getSharedPreferences("Sp_share_url", 0).edit();
                    editor.putString("share_url",shareUrl);
                    editor.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                if (mView==null)return;
                mView.getErrNet();
            }
        });
    }

    @Override
    public void getHomeData() {
        JsonObject obj = new JsonObject();
        obj.addProperty("packname", AppUtils.getChannelCode(BaseApplication.getApp()));
        obj.addProperty("packver", AppUtils.getVersionName(BaseApplication.getApp()));
        RestApi.getInstance().post("/ts_index_test.php", obj.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                HomeBean homeBean = new Gson().fromJson(data, HomeBean.class);
                // A null HomeBean is dropped without any callback, unlike getData, which reports
                // getErrNet.
                if (homeBean==null)return;
                mView.getDataHomeSuc(homeBean);
            }


            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                if (mView==null)return;
                mView.getErrNet();
            }
        });
    }

    @Override
    public void getTpData() {
        RestApi.getInstance().post("/getSplashAd.php", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                KpBean kpBean = new Gson().fromJson(data, KpBean.class);
                // The parsed KpBean goes straight to Tpsuc; neither a server failure nor a lost
                // connection reaches the view.
                mView.Tpsuc(kpBean);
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

    @Override
    public void getTimeata() {
        JsonObject obj = new JsonObject();
        obj.addProperty("packname", AppUtils.getChannelCode(BaseApplication.getApp()));
        obj.addProperty("packver", AppUtils.getVersionName(BaseApplication.getApp()));
        // Same channel code and version body as getData, sent to a different endpoint.
        RestApi.getInstance().post("/getShowVideoAdAndUpdateVersion.php", obj.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                GgkgBean ggkgBean = new Gson().fromJson(data, GgkgBean.class);
                if (ggkgBean==null)return;
                // Both values are stored as the strings the bean returns, each in its own
                // preference file ("Sp_kaguan" under "kaguan", "Sp_duration" under "duration")
                // with its own editor and apply. Nothing reaches the view.
                String kaguan = ggkgBean.getIsshowad();
                String duration = ggkgBean.getVideoduration();
                SharedPreferences.Editor editor = BaseApplication.getApp().getSharedPreferences("Sp_kaguan", 0).edit();
                editor.putString("kaguan", kaguan);
                editor.apply();
                SharedPreferences.Editor editor1 = BaseApplication.getApp().getSharedPreferences("Sp_duration", 0).edit();
                editor1.putString("duration", duration);
                editor1.apply();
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
