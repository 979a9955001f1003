/*
 * Fetches and deletes a user's LatelyBean entries; both methods post a JSON body through the
 * shared RestApi instance. The fetch hands the Gson-parsed bean straight to the view. The delete
 * reads the reply's code field with org.json and calls delSuc only when it equals "1". Request
 * failures produce no view callback in either method, and only the fetch reports a lost connection
 * through noNet.
 */
package com.gw.tsw.presenter.lately;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LatelyFragmentPresenter extends BasePresenter<LatelyFragmentConstact.View> implements LatelyFragmentConstact {
    @Override
    public void getLatelyData(String usertempname, String username) {
        JsonObject object = new JsonObject();
        object.addProperty("usertempname", usertempname);
        object.addProperty("username", username);
        RestApi.getInstance().post("/recentlisten.php", object.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LatelyBean latelyBean = new Gson().fromJson(result, LatelyBean.class);
                // The bean is passed on without any null or content check.
                mView.getDataSuc(latelyBean);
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
    public void DeleLatelyData(String bookid, String username, String chapter) {
        JsonObject object = new JsonObject();
        object.addProperty("bookid", bookid);
        object.addProperty("username", username);
        object.addProperty("chapter", chapter);
        RestApi.getInstance().post("/delrecentlisten.php", object.toString(), new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when code is absent. That exception, and a
                    // reply that is not JSON, are only printed, so the view hears nothing. Any
                    // other code value shows a failure toast instead of calling the view.
                    if (jsonObject.getString("code").equals("1")){
                        mView.delSuc();
                    }else {
                        ToastUtils.popUpToast("删除失败");
                    }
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
            }
        });
    }
}
