/*
 * Serves the book catalog screen by wrapping a set of server calls, each sent through the shared
 * RestApi singleton and reported back through the attached view mView. Chapter pages come from
 * /bookchapterlist0813.php. Listening progress is recorded to /recentlisten_add.php and also
 * cached locally in SharedPreferences. The download quota is read and reduced, VIP recharge prices
 * are fetched, and Alipay and WeChat payment requests go to paths on port 3001. Each request
 * builds its own JsonObject body and its own anonymous OnRequestResultForCommon callback, so the
 * calls share no state in this class beyond mView.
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
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogFragmentPresenter extends BasePresenter<CataloglFragmentConstact.View> implements
        CataloglFragmentConstact {
    /**
     * Loads one page of chapters for a book between startpos and endPos, in the order given by
     * asc; version is always sent empty. Results go to getDataSuc together with the total chapter
     * count. An empty follow-up page or a failed request goes to getDataErr, and a lost connection
     * goes to noNet.
     */
    @Override
    public void getListData(String bookId, final String startpos, String endPos, String asc) {

        JsonObject o = new JsonObject();
        o.addProperty("bookid", bookId);
        o.addProperty("startpos", startpos);
        o.addProperty("endpos", endPos);
        o.addProperty("version", "");
        o.addProperty("asc", asc);
        Log.i("shujucuolian", "getListData: " + startpos + "kaishi" + endPos);
        RestApi.getInstance().post("/bookchapterlist0813.php",
                o.toString()
                        , new OnRequestResultForCommon() {
                            @Override
                            public void onSuccess(String json) {
                                super.onSuccess(json);

                                // Each callback of this request returns early when mView is null,
                                // so a reply that arrives with no view attached is dropped instead
                                // of throwing NullPointerException.
                                if (mView == null) {
                                    return;
                                }
                                CatalogBean bean = new Gson().fromJson(json, CatalogBean.class);

                                // startpos is parsed here, after the reply. A first page (startpos
                                // "0") is delivered even when it is empty, while a later page such
                                // as startpos "20" with no chapters signals the end of the list
                                // through getDataErr.
                                if (Integer.parseInt(startpos) > 0) {
                                    if (bean.getData().getChapter_array().size() > 0) {
                                        mView.getDataSuc(bean.getData().getChapter_array(), bean.getData().getAllchapternum());
                                    } else {
                                        //没有下一页了
                                        mView.getDataErr();
                                    }
                                } else {
                                    mView.getDataSuc(bean.getData().getChapter_array(), bean.getData().getAllchapternum());
                                }
                            }

                            @Override
                            public void onFail() {
                                super.onFail();
                                if (mView == null) {
                                    return;
                                }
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

    /**
     * Records the chapter being listened to on the server and, once that succeeds, remembers a
     * label for it locally. s1 and s2 only shape that label; progress is sent as given and may be
     * empty.
     */
    @Override
    public void addLately(final String s1, final String s2, String bookId, String userName, final String chapter, String progress) {
        // bookId, userName and chapter are required; if any of them is null or empty, nothing is
        // sent and the view is never notified.
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(chapter)) {
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("bookid", bookId);
        o.addProperty("username", userName);
        o.addProperty("chapter", chapter);
        o.addProperty("progress", progress);

        RestApi.getInstance().post("/recentlisten_add.php",
                o.toString()
                        , new OnRequestResultForCommon() {
                            @Override
                            public void onSuccess(String json) {
                                // The label is stored under the key Last_book in the private
                                // preferences file Sp_Last, overwriting any previous value.
                                SharedPreferences sp = BaseApplication.getApp().getSharedPreferences("Sp_Last", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                // With s1 "BookA" and s2 "3" the label becomes "BookA第3章"; if
                                // either of them is empty, the raw chapter string is saved
                                // instead.
                                if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
                                    edit.putString("Last_book", s1 + "第" + s2 + "章");
                                } else {
                                    edit.putString("Last_book", chapter);
                                }
                                // apply updates the in-memory preferences at once and writes to
                                // disk asynchronously, so addLatelySuc can run before the value is
                                // persisted.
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

    @Override
    public void getLoadNum() {
        JsonObject o = new JsonObject();
        o.addProperty("username", PrefUtilsData.getUser());
        RestApi.getInstance().post("/getDownNumInfo.php",
                o.toString()
                        , new OnRequestResultForCommon() {
                            @Override
                            public void onSuccess(String json) {
                                super.onSuccess(json);
                                DownLoadNumBean bean = new Gson().fromJson(json, DownLoadNumBean.class);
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

    @Override
    public void getAddLoadNum(String userName, String num) {
        JsonObject o = new JsonObject();
        o.addProperty("username", userName);
        o.addProperty("num", num);
        RestApi.getInstance().post("/reduceDownNumInfo.php",
                o.toString()
                        , new OnRequestResultForCommon() {
                            @Override
                            public void onSuccess(String json) {
                                super.onSuccess(json);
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
    public void getFxUrl(String userTempName, String userName) {

        JsonObject o = new JsonObject();
        o.addProperty("usertempname", userTempName);
        o.addProperty("username", userName);
        RestApi.getInstance().post("/recentlisten.php",
                o.toString()
                        , new OnRequestResultForCommon() {
                            @Override
                            public void onSuccess(String json) {
                                super.onSuccess(json);
                                LatelyBean bean = new Gson().fromJson(json, LatelyBean.class);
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

    @Override
    public void getyeData(final String type) {
        RestApi.getInstance().post("/getVipPricList.php", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                CZBean bean = new Gson().fromJson(json, CZBean.class);
                mView.getCZTypeSuc(bean.getData(), type);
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
    public void getCode(String totalAmount, String feeType) {
        RestApi.getInstance().get(":3001/alipay?userid=" + PrefUtilsData.getUser() + "&feetype=" + feeType + "&total_amount=" + Double.parseDouble(totalAmount), new

                OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // info is read before paystate is checked. A missing key throws
                            // JSONException, which is reported to the view as a payment
                            // error.
                            String info = jsonObject.getString("info");
                            // paystate is compared as text, so only the exact string "true" counts
                            // as success; any other value calls getZFBDataErr.
                            if (jsonObject.getString("paystate").equals("true")) {
                                JsonObject o = new JsonObject();
                                o.addProperty("info", info);
                                // Only the info value is forwarded, wrapped in a Gson JsonObject
                                // under the same key, info.
                                mView.getZFBDataSuc(o);
                            } else {
                                mView.getZFBDataErr();
                            }
                        } catch (
                                JSONException e)

                        {
                            e.printStackTrace();
                            mView.getZFBDataErr();
                        }
                    }

                    // Request failures and lost connections call no view method for this payment
                    // request.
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
    public void getData(String fee, String feeType) {
        RestApi.getInstance().get(":3001/wechatpay?userid=" + PrefUtilsData.getUser() + "&feetype=" + feeType + "&fee=" + Double.parseDouble(fee), new
                OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing paystate throws JSONException and lands in the catch
                            // below, so it is reported the same way as a refused payment.
                            if (jsonObject.getString("paystate").equals("true")) {
                                // Unlike the Alipay path, the whole raw reply is passed on,
                                // leaving the view to read the payment fields itself.
                                mView.getDataWxSuc(json);
                            } else {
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
}
