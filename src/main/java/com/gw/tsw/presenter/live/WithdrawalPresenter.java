/*
 * Posts a cash-out of amount for uid to /user/cashout as a JSON body. The callback only calls the
 * base handlers, so no result from this request reaches the view.
 */
package com.gw.tsw.presenter.live;

import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class WithdrawalPresenter extends BasePresenter<WithdrawalConstact.View> implements WithdrawalConstact {
    @Override
    public void cashout(String uid, String amount) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("uid", uid);
        // amount is the caller's string, so it is sent as a JSON string such as "100" rather than
        // as a number.
        jsonObject.addProperty("amount", amount);
        RestApi.getInstance().postLive("/user/cashout", jsonObject.toString(), new OnRequestResultForCommon() {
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
}
