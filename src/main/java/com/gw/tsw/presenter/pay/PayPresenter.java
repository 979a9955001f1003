/*
 * Backs the payment screen with the same WeChat and Alipay order requests as MemberPayPresenter,
 * plus a coin list fetch. In each payment reply, paystate decides between the success and error
 * calls on the view. A JSON error in a payment reply also goes to the error call. Network failures
 * are left to the base callback.
 */
package com.gw.tsw.presenter.pay;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.PayActivityBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter extends BasePresenter<PayConstact.View> implements PayConstact {

    @Override
    public void getCode(String fee, final String feename) {
        // For example, fee "12.5" and feename "vip" give feetype=vip&total_amount=12.5. A fee that
        // does not parse as a number throws NumberFormatException before the request is sent.
        RestApi.getInstance().get(":3001/alipay?userid=" + PrefUtilsData.getUser() + "&feetype=" + feename +
                "&total_amount=" + (Double.parseDouble(fee)), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                JSONObject jsonInfo = null;
                try {
                    jsonInfo = new JSONObject(data);

                    // A missing info or paystate throws JSONException and reports getZFBDataErr,
                    // even if the payment state was true.
                    String info = jsonInfo.getString("info");
                    String paystate = jsonInfo.getString("paystate");
                    if (paystate.equals("true")) {
                        JsonObject object = new JsonObject();
                        object.addProperty("info", info);
                        mView.getZFBDataSuc(object);
                    } else {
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
    public void getData(String fee, String feename) {
        // The amount parameter is named fee here, unlike total_amount in the Alipay request.
        RestApi.getInstance().get(":3001/wechatpay?userid=" + PrefUtilsData.getUser() + "&feetype=" + feename +
                "&fee=" + (Double.parseDouble(fee)), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                JSONObject jsonInfo = null;
                try {
                    jsonInfo = new JSONObject(data);
                    String paystate = jsonInfo.getString("paystate");
                    if (paystate.equals("true")) {
                        // On success the raw reply text goes to the view unchanged, for the view
                        // to read the WeChat fields.
                        mView.getDataWxSuc(data);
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

    @Override
    public void getyeData(String userid) {
        // Uses postLive rather than post, with an empty body.
        RestApi.getInstance().postLive("/coin/list", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                PayActivityBean payActivityBean = new Gson().fromJson(data, PayActivityBean.class);
                // The whole parsed bean goes to the view, not just its data part.
                mView.getYeSuc(payActivityBean);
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
