/*
 * Runs two steps for adding background music to the live service. putMusic uploads one file and
 * returns its hosted URL together with the caller's tag. addMusic then posts a list of music
 * entries. Upload failures and add failures both reach the same AddErr callback. Network loss in
 * either call shows a toast instead of calling the view.
 */
package com.gw.tsw.presenter.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.AddMusicBean;
import com.gw.tsw.bean.ImageAddBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import java.io.File;
import java.util.List;

public class AddBackGroudPresenter extends BasePresenter<AddBackgroudConstact.View> implements AddBackgroudConstact{
    @Override
    public void addMusic(List<AddMusicBean> list) {

        Gson gson=new Gson();
        // Gson serialises the list as a JSON array. For example, a list of two AddMusicBean
        // entries becomes a two-element array, which is posted as the body unchanged.
        String json=gson.toJson(list);
        RestApi.getInstance().postLive("/music/add", json, new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The reply body is not parsed, so any successful response counts as added.
                mView.addMusicSuc();
            }

            @Override
            public void onFail() {
                super.onFail();
                mView.AddErr();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                // Without a network the view is not called; only a fixed toast is shown.
                ToastUtils.popUpToast("网络错误");
            }
        });
    }

    @Override
    public void putMusic(File path,int idBiaoshi) {
        JsonObject object=new JsonObject();
        object.addProperty("project","ds");
        object.addProperty("type","mp3");
        // Only the file and the handler reach postFileLive. The JsonObject fields built above are
        // not part of this call.
        RestApi.getInstance().postFileLive("/test/upload/video", path, new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ImageAddBean imageAddBean=new Gson().fromJson(result,ImageAddBean.class);
                // Gson returns null for an empty reply, which the null check covers. Success needs
                // a code of 0, and the first info entry then supplies the uploaded URL.
                if (imageAddBean != null && imageAddBean.getData().getCode()==0){

                    // idBiaoshi is never sent to the server. It is handed back unchanged, so the
                    // view can match the returned URL to the item that started the upload.
                    mView.putMusicSuc(imageAddBean.getData().getInfo().get(0).getRes_url(),idBiaoshi);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                mView.AddErr();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
                ToastUtils.popUpToast("网络错误");
            }
        });
    }
}
