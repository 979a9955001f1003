/*
 * Requests WeChat Pay order parameters from the server, launches the WeChat payment with them, and
 * reports the outcome through an OnPayListener. Each instance creates and registers its own IWXAPI
 * and registers itself as a handler with WXPayEntryActivity. The flow runs pay, then sendWeiXinPay
 * once the request succeeds, then later onResp, which maps the error code to a listener call and
 * an AppUtils.AddSpot record.
 */
package com.gw.tsw.utils.pay;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPay implements IWXAPIEventHandler {

    //IWXAPI 是第三方app和微信通信的openApi接口
    private IWXAPI api;

    private OnPayListener mOnPayListener;

    private WeiXinPay(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXPayEntryActivity.registerWXHandler(this);
    }

    /**
     * Creates a new instance each time, which repeats the API and handler registration done in the
     * constructor.
     */
    public static WeiXinPay getInstance(Context context) {
        return new WeiXinPay(context);
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        mOnPayListener = onPayListener;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //支付返回结果
        Log.i("!!!", "onPayFinish, errCode = " + baseResp.errCode);
        // Only pay responses are handled; for an error code other than 0, -1 or -2, neither the
        // listener nor AddSpot is called.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case 0: //支付成功
                    if (mOnPayListener != null) {
                        mOnPayListener.onPaySuccess();
                    }
                    AppUtils.AddSpot("10","2/0");
                    break;
                case -1: //支付失败
                    if (mOnPayListener != null) {
                        mOnPayListener.onPayFail();
                    }
                    AppUtils.AddSpot("10","2/1");
                    break;
                case -2: //用户取消
                    if (mOnPayListener != null) {
                        mOnPayListener.onPayFail();
                    }
                    AppUtils.AddSpot("10","2/2");
                    break;
            }
        }
    }

    //准备微信支付数据
    public void pay(Context context, String json) {
        // The loading dialog opened here is closed by dismiss(), which the base callback calls on
        // success, failure and no network alike.
        final Dialog dialog = DialogUtils.showRefreshDialog(context);
        RestApiForPay.getInstance().postWx(json, new OnRequestResultForDismissCommon() {
            @Override
            public void dismiss() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                // super.onSuccess closes the dialog before the server response is passed on as the
                // payment JSON.
                super.onSuccess(result);
                sendWeiXinPay(result);
            }

            @Override
            public void onShowDefaultView(int failCode) {
            }
        });
    }

    //发起微信支付
    public void sendWeiXinPay(String json) {
        // When WeChat is not installed, only a toast is shown: no request is sent, no spot is
        // recorded and the listener is not called.
        if (!api.isWXAppInstalled()) {
            ToastUtils.popUpToast("抱歉!您还未安装微信客户端,不能使用微信支付功能!");
            return;
        }
        try {
            // The response must be a JSON object with all seven string fields below, and
            // packageValue is read from the key "package". A missing field ends in the catch
            // block, so the request is never sent.
            JSONObject jsonObject = new JSONObject(json);
            PayReq request = new PayReq();
            request.appId = jsonObject.getString("appId");
            request.partnerId = jsonObject.getString("partnerId");
            request.prepayId = jsonObject.getString("prepayId");
            request.nonceStr = jsonObject.getString("nonceStr");
            request.timeStamp = jsonObject.getString("timeStamp");
            request.packageValue = jsonObject.getString("package");
            request.sign = jsonObject.getString("sign");
            // sendReq only starts the payment; the outcome arrives later through onResp.
            api.sendReq(request);
            AppUtils.AddSpot("9","2");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("zhifu", "sendWeiXinPay: "+e.getMessage().toString());
        }
    }

}
