/*
 * Presenter for a book detail screen: each public method builds a small JSON body or query string,
 * sends it through the RestApi singleton, then parses the reply with Gson or org.json and hands
 * the result to the attached view. Every success handler returns early when mView is null, so
 * replies that arrive with no view attached are dropped; the two collection calls record their
 * AddSpot event before that check. getHomeData is the only method that writes the shared userId
 * field. Paged calls for comments and chapters report an empty later page as an error, while a
 * first page is passed on even when empty. The two payment calls use GET with query strings built
 * from the current user and the requested amount.
 */
package com.gw.tsw.presenter.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DetailCommentBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.bean.VerBean;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadDetailFragmentPresenter extends BasePresenter<ReadDetailFragmentConstact.View> implements ReadDetailFragmentConstact {
    /**
     * Identity sent with the detail request, written only by getHomeData; the other methods take
     * their user ids as parameters and never read this field.
     */
    private String userId;
    @Override
    public void getHomeData(String bookId) {
        String bookid = bookId;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bookid",bookid);
        // Logged-out users get a random 11-character temporary name that is kept in prefs
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {

            // The temporary name lives in its own prefs file, "Sp_Ls_Name", under key "Ls_Name",
            // so it survives restarts and the same name is sent on every later visit until a real
            // user is stored.
            SharedPreferences sp = BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
            if (TextUtils.isEmpty(sp.getString("Ls_Name", ""))) {
                // A name is generated only when none is stored; once saved, the else branch below
                // reuses it.
                userId = RandomUntil.getRandom(11);
                sp = BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("Ls_Name", userId);
                // apply() writes to disk in the background, but the in-memory SharedPreferences is
                // updated at once, so a call that comes right after already reads this name.
                editor.apply();
            } else {
                userId = sp.getString("Ls_Name", "");
            }
        } else {
            // A logged-in user is sent under the same "username" key that a temporary name would
            // use.
            userId = PrefUtilsData.getUser();
        }
        jsonObject.addProperty("username",userId);

        // On success the reply is parsed into a ReadDetailBean; onFail leaves the view untouched,
        // and a lost connection is reported through noNet.
        RestApi.getInstance().post("/bookdetails_test.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }

                // Gson returns null for an empty response body, and the check below then skips the
                // view.
                ReadDetailBean bean = new Gson().fromJson(response, ReadDetailBean.class);
                if (null == bean) {
                    return;
                }
                mView.getDataSuc(bean);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                if (mView == null) {
                    return;
                }
                mView.noNet();
            }
        });

    }

    @Override
    public void addCollection(String username,String bookid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username",username);
        jsonObject.addProperty("bookid",bookid);
        RestApi.getInstance().post("/savecollection.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The event is recorded with tag "6" and a "username/bookid" string, for example
                // "u1/b9", before the view check, so it is logged even when no view is attached.
                AppUtils.AddSpot("6",username+"/"+bookid);
                if (mView == null) {
                    return;
                }
                mView.getAddSuc();

            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                if (mView == null) {
                    return;
                }
                // No network on this call goes to ColnoNet, not to the noNet used by the detail
                // and chapter requests.
                mView.ColnoNet();
            }
        });
    }

    @Override
    public void cancelCollection(String username,String bookid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username",username);
        jsonObject.addProperty("bookid",bookid);
        RestApi.getInstance().post("/cancelcollection.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Same recording as addCollection, with tag "7", also made before the view check.
                AppUtils.AddSpot("7",username+"/"+bookid );
                if (mView == null) {
                    return;
                }
                mView.getCancleSuc();

            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                // Unlike addCollection, a lost connection on cancel is not passed to the view, so
                // only a success callback ever reaches it.
                super.netUnlink();


            }
        });
    }

    @Override
    public void getGuanggao() {
        JsonObject jsonObject = new JsonObject();
        // The request identifies the app build by channel code and version name, both read from
        // the application context.
        jsonObject.addProperty("packname",AppUtils.getChannelCode(BaseApplication.getApp()));
        jsonObject.addProperty("packver",AppUtils.getVersionName(BaseApplication.getApp()));
        RestApi.getInstance().post("/getShowAdAndUpdateVersion.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }
                VerBean verBean = new Gson().fromJson(response,VerBean.class);
                // Only the two ad fields of the reply reach the view; any other fields in VerBean
                // are not passed on.
                mView.guanggaoSuc(verBean.getIsshowad(),verBean.getAdtype());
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
    public void getPinglunList(String bookId,String startpos,String endpos,String userid) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bookid",bookId);
        jsonObject.addProperty("startpos",startpos);
        jsonObject.addProperty("endpos",endpos);
        jsonObject.addProperty("userid",userid);
        // Reply shape, as read below: data.bookdetails.comment.comment_arr holds the comments for
        // the requested range.
        RestApi.getInstance().post("/getbookcomment.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }
                DetailCommentBean detailCommentBean = new Gson().fromJson(response, DetailCommentBean.class);
                Log.i("aaaaaa", "onSuccess: 开始"+startpos+"几条"+endpos+"返回条数："+detailCommentBean.getData().getBookdetails().getComment().getComment_arr().size());
                // startpos must be a decimal string, since parseInt throws on anything else. For
                // example startpos "20" with an empty comment_arr goes to getDataErr, while
                // startpos "0" with an empty list still reaches pingluhnSuc.
                if(Integer.parseInt(startpos)>0){
                    if(detailCommentBean.getData().getBookdetails().getComment().getComment_arr().size()>0){
                        mView.pingluhnSuc(detailCommentBean);
                    }else {
                        mView.getDataErr();
                    }
                }else {
                    mView.pingluhnSuc(detailCommentBean);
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
    public void AddPinglun(String userid, String bookid,String comment) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid",userid);
        jsonObject.addProperty("bookid",bookid);
        jsonObject.addProperty("comment",comment);
        RestApi.getInstance().post("/addbookcomment.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }
                // The view is told only that the post succeeded; the response body is not parsed.
                mView.addpinglSuc();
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
    public void AddDianZan(String commentid, String userid,String addorcancel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("commentid",commentid);
        jsonObject.addProperty("userid",userid);
        jsonObject.addProperty("addorcancel",addorcancel);
        RestApi.getInstance().post("/addbookcommentsupport.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }
                // The view receives the opposite flag of the one sent: "0" gives dianzanSuc("1"),
                // and any other value, "1" included, gives dianzanSuc("0").
                if (addorcancel.equals("0")){
                    mView.dianzanSuc("1");
                }else {
                    mView.dianzanSuc("0");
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
    public void getListData(String bookId,String startpos,String endpos,String asc) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bookid",bookId);
        jsonObject.addProperty("startpos",startpos);
        jsonObject.addProperty("endpos",endpos);
        jsonObject.addProperty("version","");
        jsonObject.addProperty("asc",asc);
        Log.i("shujucuolian", "getListData: "+startpos+"kaishi"+endpos);
        // Unlike most calls here, both failure paths reach the view: onFail gives getDataErr and a
        // lost connection gives noNet.
        RestApi.getInstance().post("/bookchapterlist0813.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }
                CatalogBean catalogBean = new Gson().fromJson(response, CatalogBean.class);
                // Same paging rule as the comment list. With startpos "40" and an empty
                // chapter_array the view gets getDataErr; with startpos "0" it gets getListSuc
                // with the list and allchapternum even when the list is empty.
                if(Integer.parseInt(startpos)>0){
                    if(catalogBean.getData().getChapter_array().size()>0){
                        mView.getListSuc(catalogBean.getData().getChapter_array(),catalogBean.getData().getAllchapternum());
                    }else {
                        mView.getDataErr();
                    }
                }else {
                    getView().getListSuc(catalogBean.getData().getChapter_array(),catalogBean.getData().getAllchapternum());
                }

            }

            @Override
            public void onFail() {
                super.onFail();
                if (mView == null) {
                    return;
                }
                // onFail reuses getDataErr, so the view cannot tell a failed request from an empty
                // later page.
                mView.getDataErr();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                if (mView == null) {
                    return;
                }
                mView.noNet();
            }
        });
    }

    @Override
    public void getFxUrl(String usertempname,String username) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("usertempname",usertempname);
        jsonObject.addProperty("username",username);
        // The request sends both the temporary name and the user name, and the reply is parsed as
        // a LatelyBean for getDataSuc2.
        RestApi.getInstance().post("/recentlisten.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (mView == null) {
                    return;
                }
                LatelyBean bean = new Gson().fromJson(response,LatelyBean.class);
                mView.getDataSuc2(bean);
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


    //充值选项
    @Override
    public void getyeData(String type) {
        // The body is empty and type is never sent; it only travels back to the view beside the
        // price list in getCZTypeSuc.
        RestApi.getInstance().post("/getVipPricList.php", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                if (mView == null) {
                    return;
                }
                CZBean bean = new Gson().fromJson(str, CZBean.class);
                mView.getCZTypeSuc(bean.getData(),type);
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

    //微信支付下单
    @Override
    public void getData(String amount,String feetype) {

        // amount must parse as a number, or parseDouble throws before any request is made.
        // Appending the double changes its text: "10" becomes "10.0" and "9.9" stays "9.9".
        double fee = Double.parseDouble(amount);

        // The path starts with a port, ":3001/wechatpay", so RestApi's base address decides the
        // host. The query carries the user from PrefUtilsData, the feetype and the fee, none of
        // them URL-encoded here.
        RestApi.getInstance().get(":3001/wechatpay?userid="+ PrefUtilsData.getUser()+"&feetype="+feetype+"&fee="+fee, new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                if (mView == null) {
                    return;
                }
                try {
                    JSONObject jsonObj=new JSONObject(str);
                    String status = jsonObj.getString("paystate");
                    // Only the exact string "true" counts as success. A response without paystate
                    // throws JSONException, which is reported to the view as getDataWxErr.
                    if (status.equals("true")){
                        // On success the whole raw response string is passed on, not just
                        // paystate.
                        mView.getDataWxSuc(str);
                    }else {
                        mView.getDataWxErr();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // mView was checked before the try, so this error callback cannot reach a null
                    // view.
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
    public void getCode(String amount,String feetype) {

        // Parsed the same way as in getData: "25" is sent as total_amount=25.0, and a non-numeric
        // amount throws here.
        double fee = Double.parseDouble(amount);

        // Same port-prefixed path as the WeChat call, but the amount goes in total_amount instead
        // of fee.
        RestApi.getInstance().get(":3001/alipay?userid="+ PrefUtilsData.getUser()+"&feetype="+feetype+"&total_amount="+fee, new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                if (mView == null) {
                    return;
                }
                try {
                    JSONObject jsonObj=new JSONObject(str);
                    // info is read before paystate is checked, so a response without an info key
                    // throws, and the view gets the error callback getZFBDataErr whatever paystate
                    // says.
                    String info = jsonObj.getString("info");
                    String s = jsonObj.getString("paystate");
                    if (s.equals("true")){
                        // Only the info value is wrapped in a new Gson JsonObject under the key
                        // "info"; the rest of the response does not reach getZFBDataSuc.
                        JsonObject infos = new JsonObject();
                        infos.addProperty("info",info);

                        mView.getZFBDataSuc(infos);
                    }else {
                        mView.getZFBDataErr();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Missing keys or a reply that is not JSON end up here, the same error
                    // callback used when paystate is not "true".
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
}
