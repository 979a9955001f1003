/*
 * Posts to the order-number endpoint and tells the view once the reply parses as JSON holding an
 * "sn" string. The order number itself is not passed on to the view.
 */
package com.gw.tsw.presenter.pay;

import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionPresenter extends BasePresenter<TransactionConstact.View> implements TransactionConstact {

    @Override
    public void getCode() {
        RestApi.getInstance().post("/ali_order_sn.php", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // throws if the response carries no "sn"
                    jsonObject.getString("sn");
                    mView.getDataSuc();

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
