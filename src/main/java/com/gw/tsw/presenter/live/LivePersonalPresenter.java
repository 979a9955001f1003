/*
 * Backs a live user's profile page with five independent requests to the live service. One loads
 * profile info. One uploads an image. Three follow requests each send the pair uid and f_uid. The
 * image upload and the three follow requests read their replies with the same upload result bean.
 * On code 0 each of these four reports the first info entry's URL through getImgDataSuc. Profile
 * info goes to cashoutSuc, and the view's getDataSuc is never called here. No request shares state
 * apart from the view.
 */
package com.gw.tsw.presenter.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ImageAddBean;
import com.gw.tsw.bean.LivePersonBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import java.io.File;

public class LivePersonalPresenter extends BasePresenter<LivePersonalConstact.View> implements LivePersonalConstact{
    @Override
    public void cashout(String uid) {
        JsonObject object=new JsonObject();
        object.addProperty("uid",uid);
        RestApi.getInstance().postLive("/person/info", object.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LivePersonBean bean=new Gson().fromJson(result,LivePersonBean.class);
                    // No null or code check is made, so every parsed reply reaches the view.
                    mView.cashoutSuc(bean.getData().getInfo());
            }

            @Override
            public void onFail() {
                // Failure and network loss are both silent here: no view call and no toast.
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }



    @Override
    public void addImageData(File file) {
        JsonObject object=new JsonObject();
        object.addProperty("project","ds");
        object.addProperty("type","img");
        // Only the file reaches postFileLive; the project and type fields above are not sent.
        RestApi.getInstance().postFileLive("/test/upload/img", file, new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ImageAddBean imageAddBean=new Gson().fromJson(result,ImageAddBean.class);
                // A null reply or a non-zero code gives no callback. Code 0 reports the URL of the
                // first info entry.
                if (imageAddBean != null && imageAddBean.getData().getCode()==0){
                    mView.getImgDataSuc(imageAddBean.getData().getInfo().get(0).getRes_url());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                ToastUtils.popUpToast("网络错误");
            }
        });
    }

    @Override
    public void addGuanZhu(String uid, String f_uid) {
        JsonObject object=new JsonObject();
        object.addProperty("uid",uid);
        object.addProperty("f_uid",f_uid);
        RestApi.getInstance().postLive("/user/follow", object.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The reply is read as an upload result, so success reaches the view only through
                // getImgDataSuc, carrying the first info entry's URL.
                ImageAddBean imageAddBean=new Gson().fromJson(result,ImageAddBean.class);
                if (imageAddBean != null && imageAddBean.getData().getCode()==0){
                    mView.getImgDataSuc(imageAddBean.getData().getInfo().get(0).getRes_url());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                ToastUtils.popUpToast("网络错误");
            }
        });
    }

    @Override
    public void removeGUanZhu(String uid, String f_uid) {
        JsonObject object=new JsonObject();
        object.addProperty("uid",uid);
        object.addProperty("f_uid",f_uid);
        RestApi.getInstance().postLive("/user/cancelfollow", object.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ImageAddBean imageAddBean=new Gson().fromJson(result,ImageAddBean.class);
                // As in addGuanZhu, only code 0 reaches the view. Failures are silent, and network
                // loss shows a toast.
                if (imageAddBean != null && imageAddBean.getData().getCode()==0){
                    mView.getImgDataSuc(imageAddBean.getData().getInfo().get(0).getRes_url());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                ToastUtils.popUpToast("网络错误");
            }
        });
    }

    @Override
    public void IsGuanzhu(String uid, String f_uid) {
        JsonObject object=new JsonObject();
        object.addProperty("uid",uid);
        object.addProperty("f_uid",f_uid);
        // Asks the follow state with the same body as removeGUanZhu, and handles the response the
        // same way.
        RestApi.getInstance().postLive("/user/followStatus", object.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ImageAddBean imageAddBean=new Gson().fromJson(result,ImageAddBean.class);
                if (imageAddBean != null && imageAddBean.getData().getCode()==0){
                    mView.getImgDataSuc(imageAddBean.getData().getInfo().get(0).getRes_url());
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                ToastUtils.popUpToast("网络错误");
            }
        });
    }
}
