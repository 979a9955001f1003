/*
 * Feeds the live home screen with two independent requests to the live service, one for the user
 * list and one for the banners. Both post empty bodies, parse the reply with Gson, and pass the
 * result to the view without a status check. Both send network loss to the same noNet callback.
 * Other failures only run the superclass handler.
 */
package com.gw.tsw.presenter.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.LiveBannerBean;
import com.gw.tsw.bean.LiveListBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class LiveFragmentPresenter extends BasePresenter<LiveFragmentConstact.View> implements LiveFragmentConstact{
    @Override
    public void getListData() {
        JsonObject object=new JsonObject();
        // The body is an empty string, and the JsonObject above is not sent.
        RestApi.getInstance().postLive("/user/list", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LiveListBean bean=new Gson().fromJson(result,LiveListBean.class);
                // Only the info list inside the data block is passed on.
                mView.getDataSuc(bean.getData().getInfo());
            }

            // The view receives no callback for a failed request.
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
    public void getBanner() {
        RestApi.getInstance().postLive("/banner/list", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LiveBannerBean bean=new Gson().fromJson(result,LiveBannerBean.class);
                // The whole parsed bean goes to the view rather than an extracted list, so the
                // view reads the banner fields itself.
                mView.getBannerSuc(bean);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                // Sharing noNet with getListData means the view cannot tell which of the two
                // requests lost the network.
                mView.noNet();
            }
        });


    }
}
