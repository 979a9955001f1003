/*
 * Backs the player screen with network calls. Each method builds a request (a Gson JsonObject body
 * for POSTs, or a query string for the two payment GETs) and sends it through the RestApi
 * singleton. Its OnRequestResultForCommon callback then parses the reply with Gson or org.json and
 * hands the result to the attached view mView. Some success paths also write SharedPreferences,
 * and two record an event through AppUtils.AddSpot. Only getData and getListData tell the view
 * about failures; the other onFail and netUnlink overrides just call super. The methods need no
 * call order, and the only field, mUserId, is written and read by getData alone.
 */
package com.gw.tsw.presenter.play;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.bean.VerBean;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most callbacks return early while mView is null, so a reply that arrives with no view attached
 * is dropped: after parsing in some methods and before it in others.
 */
public class PlayerPresenter extends BasePresenter<PlayerConstact.View> implements PlayerConstact {
    /**
     * Identity sent as username by getData; it is kept as a field but set afresh on every call.
     */
    private String mUserId;
    @Override
    public void getData(String bookId) {
        // A logged-in user from PrefUtilsData wins; otherwise the id falls back to "Ls_Name" in
        // the "Sp_Ls_Name" preferences, and to an empty string when that key is absent too.
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
           mUserId= BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", 0).getString("Ls_Name", "");
        } else {
            mUserId = PrefUtilsData.getUser();
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("username", mUserId);
        obj.addProperty("bookid", bookId);
        RestApi.getInstance().post("/bookdetails_test.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Parsing runs before the mView check, so a malformed reply makes Gson throw here
                // whether or not a view is attached.
                ReadDetailBean collectBean = new Gson().fromJson(data, ReadDetailBean.class);
                if (mView==null)return;
                mView.getDataSuc(collectBean);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                if (mView==null)return;
                mView.getErr();
            }
        });
    }

    @Override
    public void addCollection(final String username, final String bookid) {
        JsonObject obj = new JsonObject();
        obj.addProperty("username", username);
        obj.addProperty("bookid", bookid);
        RestApi.getInstance().post("/savecollection.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Records the event with a fixed code and a "username/bookid" label, e.g. "u1/42".
                // This runs before the view check, so the event is recorded even with no view
                // attached.
                AppUtils.AddSpot("6", username + "/" + bookid);
                if (mView==null)return;
                mView.getAddSuc();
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
    public void cancelCollection(final String username, final String bookid) {
        JsonObject obj = new JsonObject();
        obj.addProperty("username", username);
        obj.addProperty("bookid", bookid);
        RestApi.getInstance().post("/cancelcollection.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Same pattern as addCollection with a different fixed code; the view is told
                // through getCancleSuc.
                AppUtils.AddSpot("7", username + "/" + bookid);

                if (mView==null)return;
                mView.getCancleSuc();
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
    public void addLately(final String bookname, final String bookunb, final String bookId, String username, final String chapter, String progress) {
            // Returns without any request when bookId, username or chapter is empty. Progress,
            // bookname and bookunb are not checked, and bookname and bookunb are never sent; they
            // are only used for the local record on success.
            if(TextUtils.isEmpty(bookId)||TextUtils.isEmpty(username)||TextUtils.isEmpty(chapter)){
                return;
            }
        JsonObject obj = new JsonObject();
        obj.addProperty("bookid", bookId);
        obj.addProperty("username", username);
        obj.addProperty("chapter", chapter);
        obj.addProperty("progress", progress);
        RestApi.getInstance().post("/recentlisten_add.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Only after the server accepts the entry is the last-listened label written to
                // "Last_book" in "Sp_Last"; nothing is written on failure.
                SharedPreferences.Editor editor = BaseApplication.getApp().getSharedPreferences("Sp_Last", 0).edit();
                // With both parts present the label joins them, e.g. bookname "A" and bookunb "12"
                // give "A第12章"; if either is empty, the raw chapter value is stored instead.
                if(!TextUtils.isEmpty(bookname)&&!TextUtils.isEmpty(bookunb)){
                    editor.putString("Last_book", bookname + "第" + bookunb + "章");
                }else{
                    editor.putString("Last_book", chapter);
                }
                editor.apply();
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
    public void getLatelyData(String usertempname, String username) {
        JsonObject obj = new JsonObject();
        obj.addProperty("usertempname", usertempname);
        obj.addProperty("username", username);
        RestApi.getInstance().post("/recentlisten.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Sends both usertempname and username as given and passes the parsed LatelyBean
                // on unchanged.
                LatelyBean latelyBean = new Gson().fromJson(data, LatelyBean.class);
                if (mView==null)return;
                mView.getLatelyDataSuc(latelyBean);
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
    public void getListData(String bookId, final String startpos, final String endpos, String asc) {

        JsonObject obj = new JsonObject();
        obj.addProperty("bookid", bookId);
        obj.addProperty("startpos", startpos);
        obj.addProperty("endpos", endpos);
        obj.addProperty("version","");
        obj.addProperty("asc", asc);
        // Logs the requested range before sending.
        Log.i("shujucuolian", "getListData: "+startpos+"kaishi"+endpos);
        RestApi.getInstance().post("/bookchapterlist0813.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CatalogBean catalogBean = new Gson().fromJson(data, CatalogBean.class);
                // startpos decides how an empty page is treated. For startpos "20", an empty
                // chapter_array reports getDataErr, while for "0" the empty list still goes to
                // getcataDataSuc. A startpos that is not an integer makes parseInt throw
                // NumberFormatException inside the callback.
                if (Integer.parseInt(startpos)>0){
                    if (catalogBean.getData().getChapter_array().size()>0){
                        // Each success passes the page of chapters together with the total chapter
                        // count from the same reply.
                        mView.getcataDataSuc(catalogBean.getData().getChapter_array(),catalogBean.getData().getAllchapternum());
                    }else{
                        mView.getDataErr();
                    }
                }else{
                    getView().getcataDataSuc(catalogBean.getData().getChapter_array(),catalogBean.getData().getAllchapternum());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                // Unlike most methods here, both failure and lost connection in getListData reach
                // the view, as getDataErr and noNet.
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
    public void getLoadNum() {
        JsonObject obj = new JsonObject();
        // Takes the username straight from PrefUtilsData, without the "Ls_Name" fallback that
        // getData uses.
        obj.addProperty("username", PrefUtilsData.getUser());
        RestApi.getInstance().post("/getDownNumInfo.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (mView==null)return;
                // Here parsing happens only after the view check, so a reply with no view attached
                // is dropped unparsed.
                DownLoadNumBean collectBean = new Gson().fromJson(data, DownLoadNumBean.class);
                mView.getLoadNumSuc(collectBean);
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
    public void guanggao() {
        JsonObject obj = new JsonObject();
        // Sends the channel code and version name. Only the isshowad and adtype fields of the
        // VerBean reach the view, and a null bean is dropped silently.
        obj.addProperty("packname", AppUtils.getChannelCode(BaseApplication.getApp()));
        obj.addProperty("packver", AppUtils.getVersionName(BaseApplication.getApp()));
        RestApi.getInstance().post("/getShowAdAndUpdateVersion.php", obj.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                VerBean baseBean = new Gson().fromJson(data, VerBean.class);
                if (mView==null||baseBean==null)return;
                mView.guanggaoSuc(baseBean.getIsshowad(), baseBean.getAdtype());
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
    public void getAddLoadNum(String username, String num) {
        JsonObject obj = new JsonObject();
        obj.addProperty("username", username);
        obj.addProperty("num",num);
        // The reply is ignored, and the view gets no callback on success or failure.
        RestApi.getInstance().post("/reduceDownNumInfo.php", obj.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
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
    public void getWxData(String fee,String feeType) {
        // fee is parsed as a double before the request, so "30" goes into the URL as "30.0". A
        // non-numeric fee throws NumberFormatException here and no request is sent. The user id is
        // again taken from PrefUtilsData directly.
        RestApi.getInstance().get(":3001/wechatpay?userid="+PrefUtilsData.getUser()+"&feetype="+feeType+"&fee="+Double.parseDouble(fee), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (mView==null)return;

                try {
                    JSONObject obj = new JSONObject(data);
                    String paystate = obj.getString("paystate");
                    // paystate is compared with the string "true". On success the whole raw
                    // response goes to the view. A missing "paystate" ends in the catch, which
                    // reports getDataWxErr.
                    if(paystate.equals("true")){
                        mView.getDataWxSuc(data);
                    }else{
                        mView.getDataWxErr();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.getDataWxErr();
                }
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
    public void getZFBCode(String fee, String feeType) {
        // Same as getWxData, but the amount goes in total_amount, so fee "30" is sent as
        // total_amount=30.0.
        RestApi.getInstance().get(":3001/alipay?userid="+ PrefUtilsData.getUser()+"&feetype="+feeType+"&total_amount="+Double.parseDouble(fee), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (mView==null)return;
                try {
                    JSONObject obj = new JSONObject(data);
                    // "info" is read before paystate is checked. A response without "info"
                    // therefore ends in the catch, which reports getZFBDataErr.
                    String info = obj.getString("info");
                    String paystate = obj.getString("paystate");
                    if (paystate.equals("true")){
                        // Only the info string is forwarded, rewrapped as a new Gson JsonObject
                        // under the key "info"; the rest of the reply is dropped.
                        JsonObject infoObj = new JsonObject();
                        infoObj.addProperty("info",info);
                        mView.getZFBDataSuc(infoObj);
                    }else{
                        mView.getZFBDataErr();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.getZFBDataErr();
                }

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
    public void getyeData(final String type) {
        // Posts an empty body. type is not sent; it is handed back to getCZTypeSuc unchanged with
        // the price list, so the caller can tell which request the list answers.
        RestApi.getInstance().post("/getVipPricList.php", "", new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (mView==null)return;
                CZBean baseBean = new Gson().fromJson(data, CZBean.class);
                mView.getCZTypeSuc(baseBean.getData(),type);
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
