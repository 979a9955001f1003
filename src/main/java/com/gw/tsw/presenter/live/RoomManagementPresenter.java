/*
 * Fetches a room's list for the management screen. getListData posts the room id and the form
 * value to /room/list, parses the reply with Gson into LiveListBean, and hands its info list to
 * the view.
 */
package com.gw.tsw.presenter.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.LiveListBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class RoomManagementPresenter extends BasePresenter<RoomManagementConstact.View> implements RoomManagementConstact {


    @Override
    public void getListData(String roomId, String form) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        // The form argument is sent under the key type, not form.
        jsonObject.addProperty("type", form);
        RestApi.getInstance().postLive("/room/list", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                LiveListBean bean = new Gson().fromJson(data, LiveListBean.class);
                // There is no code check: the info of any successful reply is forwarded, whatever
                // code the server sent.
                mView.getDataSuc(bean.getData().getInfo());
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            // A failed answer is not reported to the view; network loss is.
            @Override
            public void netUnlink() {
                super.netUnlink();
                mView.noNet();
            }
        });
    }
}
