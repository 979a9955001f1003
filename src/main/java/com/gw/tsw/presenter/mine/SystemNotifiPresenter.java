/*
 * Loads system notifications from the server one page at a time and passes each page to the view.
 * A second call reports a user's check time and ignores the reply.
 */
package com.gw.tsw.presenter.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.SystemNotifiBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class SystemNotifiPresenter extends BasePresenter<SystemNotifiConstact.View> implements SystemNotifiConstact{
    @Override
    public void getListData(String userid,String startpos,String endpos) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid",userid);
        jsonObject.addProperty("startpos",startpos);
        jsonObject.addProperty("endpos",endpos);
        // startpos and endpos are sent as strings. startpos is parsed back to an int in the
        // callback, so it must be a numeric string or the callback throws NumberFormatException.
        RestApi.getInstance().post(":3001/rePropeInfo", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                SystemNotifiBean systemNotifiBean = new Gson().fromJson(s,SystemNotifiBean.class);
                // On a later page (startpos above 0), an empty list means no more items and calls
                // getDataErr. On the first page the list is passed on even when empty, so the view
                // can show an empty first page.
                if (Integer.parseInt(startpos)>0){
                    if (systemNotifiBean.getUserList().size()>0){
                        mView.getLoadSuc(systemNotifiBean.getUserList());
                    }else {
                        mView.getDataErr();
                    }
                }else {
                    mView.getLoadSuc(systemNotifiBean.getUserList());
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
    public void addListData(String userid, String title, String checktime) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid",userid);
        jsonObject.addProperty(",title",title);
        jsonObject.addProperty("checktime",checktime);
        // Each callback only calls its super, so the reply is ignored, and failure or network loss
        // is not reported.
        RestApi.getInstance().post(":3001/getusechecktime", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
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
