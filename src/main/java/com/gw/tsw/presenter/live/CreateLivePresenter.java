/*
 * Backs the create-live screen with three independent requests to the live service. getLabel
 * fetches the label choices. addImageData uploads a background picture and returns its URL.
 * createData starts the session using the user id, that picture URL, a topic and a label. The
 * calls share no state other than the view, so their order is set only by the screen that calls
 * them. Failed requests do not reach the view in any of the three.
 */
package com.gw.tsw.presenter.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ImageAddBean;
import com.gw.tsw.bean.LabelBean;
import com.gw.tsw.bean.LiveSucBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import java.io.File;

public class CreateLivePresenter extends BasePresenter<CreateLiveConstact.View> implements CreateLiveConstact{
    @Override
    public void createData(String uid,String backgroundPic,String topic,String lable) {
        JsonObject object=new JsonObject();
        // The request keys are fixed strings: backgroundPic goes out as "background_pic", and the
        // label goes out under the key "lable" exactly as written.
        object.addProperty("uid",uid);
        object.addProperty("background_pic",backgroundPic);
        object.addProperty("topic",topic);
        object.addProperty("lable",lable);
        RestApi.getInstance().postLive("/user/startDebut", object.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LiveSucBean bean=new Gson().fromJson(result,LiveSucBean.class);
                // A null reply, which Gson returns for an empty body, skips every callback.
                if (bean!=null){
                    // Code 0 is the only success. Any other code shows a fixed toast and leaves
                    // the view waiting.
                    if (bean.getData().getCode()==0){
                        mView.getDataSuc(bean.getData().getInfo());
                    }else {
                        ToastUtils.popUpToast("创建失败");
                    }
                }


            }

            @Override
            public void onFail() {
                // A failed request only runs the superclass handler, so neither the view nor a
                // toast reports it.
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                // Here network loss goes to the view's noNet, while the other two methods show a
                // toast instead.
                mView.noNet();
            }
        });
    }

    @Override
    public void addImageData(File file) {
        JsonObject object=new JsonObject();
        object.addProperty("project","ds");
        object.addProperty("type","img");
        // The file is uploaded directly. The JsonObject fields above are not passed to
        // postFileLive.
        RestApi.getInstance().postFileLive("/test/upload/img", file, new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ImageAddBean imageAddBean=new Gson().fromJson(result,ImageAddBean.class);
                if (imageAddBean != null && imageAddBean.getData().getCode()==0){
                    // Only the URL of the first info entry is reported; any further entries are
                    // ignored.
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
    public void getLabel() {
        JsonObject object=new JsonObject();
        // The body is an empty string, and the JsonObject above is not sent.
        RestApi.getInstance().postLive("/label/list", "", new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LabelBean bean=new Gson().fromJson(result,LabelBean.class);
                // Unlike the two calls above, this one has no null or code check, so the parsed
                // label strings go straight to the view.
                mView.getLabelSuc(bean.getData().getInfo());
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
