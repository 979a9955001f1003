/*
 * Submits feedback as a JSON POST of opinion and tel to /addopinion.php. It reads the reply's code
 * field with org.json and tells the view on success.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivityPresenter extends BasePresenter<FeedBackActivityConstact.View> implements FeedBackActivityConstact {
    @Override
    public void getAddData(String content,String awardman) {
        JsonObject json = new JsonObject();
        json.addProperty("opinion",content);
        json.addProperty("tel", awardman);
        RestApi.getInstance().post("/addopinion.php"
                ,
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(s);
                            // Only code "0" counts as success. Any other code shows a toast and
                            // gives the view no callback, and a reply that is not JSON or lacks
                            // code is only printed.
                            if(json.getString("code").equals("0")) {

                                mView.getAddDataSuc();

                            }
                            else {
                                ToastUtils.popUpToast("提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A failed request reports nothing to the view; only lost connectivity reaches
                    // it, through noNet.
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
}
