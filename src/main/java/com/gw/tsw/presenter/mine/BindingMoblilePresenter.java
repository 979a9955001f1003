/*
 * Drives the mobile number change screen with three JSON POSTs through RestApi. getYzmData
 * requests a code for a phone number. getBdData sends the stored user number, the new number and
 * that code to replace the binding. getSfbd fetches a state string for a user name. After a
 * successful change the new number becomes the stored user, so later requests that read
 * PrefUtilsData.getUser() use it. Server result codes are mapped to view callbacks or toasts.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BaseApiConstants;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.QuickLoginBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingMoblilePresenter extends BasePresenter<BindingMoblileConstact.View> implements BindingMoblileConstact {
    @Override
    public void getBdData(String userName, final String fnUserTempname, String yzm) {
        JsonObject json = new JsonObject();
        // Spaces are stripped from both numbers. The old number is the currently stored user name
        // rather than an argument.
        json.addProperty("oldmobile", PrefUtilsData.getUser().replaceAll(" ",""));
        json.addProperty("newmobile", fnUserTempname.replaceAll(" ",""));
        json.addProperty("code", yzm);
        RestApi.getInstance().post("/updateusermobile.php",
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Gson gson = new Gson();
                        QuickLoginBean quickLoginBean = gson.fromJson(s, QuickLoginBean.class);
                        // Gson returns null for an empty reply; in that case the callback ends
                        // with no view call.
                        if(quickLoginBean==null)
                            return;
                        // Code 0 notifies the view and then saves the space-free new number as the
                        // user. Codes 1, 2 and 3 only show a toast, and any other code does
                        // nothing.
                        if (quickLoginBean.getCode().equals("0")) {
                            mView.getImgDataSuc(quickLoginBean);
                            PrefUtilsData.setUser(fnUserTempname.replaceAll(" ",""));

                        } else if (quickLoginBean.getCode().equals("1")) {
                            ToastUtils.popUpToast("绑定失败,请重试");
                        } else if (quickLoginBean.getCode().equals("2")) {
                            ToastUtils.popUpToast("此手机号已被绑定");
                        } else if (quickLoginBean.getCode().equals("3")) {
                            ToastUtils.popUpToast("验证码超时，请重新获取后再试");
                        }


                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void netUnlink() {
                        super.netUnlink();
                        mView.bdNoNet();


                    }

                });
    }
/*
*
*获取验证码
* */
@Override
public void  getYzmData(final String phoneNum) {
    JsonObject json = new JsonObject();
    json.addProperty("phonenum", phoneNum);
    // This method sends gettype as "0" on every call.
    json.addProperty("gettype","0");
    RestApi instance = RestApi.getInstance();
    new BaseApiConstants();
    instance.post("/getverificationcode.php",
            json.toString(), new OnRequestResultForCommon() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    Gson gson = new Gson();
                    QuickLoginBean quickLoginBean = gson.fromJson(s, QuickLoginBean.class);
                    // Every failing path ends in getYzmErr so the view can reset; a null bean
                    // skips the toast.
                    if (quickLoginBean == null) {
                        mView.getYzmErr();
                        return;
                    }
                    // State 0 hands the reply's code field to the view. State 1 and every other
                    // state show different toasts before calling getYzmErr.
                    if (quickLoginBean.getState().equals("0")) {
                        mView.getYzmDataSuc(quickLoginBean.getCode());
                    } else if (quickLoginBean.getState().equals("1")) {
                        ToastUtils.popUpToast("获取验证码失败");
                        mView.getYzmErr();
                    }
                    else {
                        ToastUtils.popUpToast("操作频繁,请稍后重试");
                        mView.getYzmErr();
                    }
                }

                @Override
                public void onFail() {
                    super.onFail();
                    mView.getYzmErr();
                }

                @Override
                public void netUnlink() {
                    super.netUnlink();
                    mView.yzmNoNet();

                }

            });
}

    @Override
    public void  getSfbd(final String userName) {
        JsonObject json = new JsonObject();
        json.addProperty("username", userName);
        RestApi instance = RestApi.getInstance();
        new BaseApiConstants();
        instance.post("/getmobileisexist.php",
                json.toString(), new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Only the state field is read, using org.json. A reply that is not JSON
                        // or lacks state throws JSONException, which is printed and leaves the
                        // view without a callback.
                        JSONObject json = null;
                        try {
                            json = new JSONObject(s);
                            String state = json.getString("state");
                            mView.sfbdSuc(state);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }





                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    // Lost network is reported through yzmNoNet, the same callback getYzmData
                    // uses; a failed request reports nothing.
                    @Override
                    public void netUnlink() {
                        super.netUnlink();
                        mView.yzmNoNet();

                    }

                });
    }
}
