/*
 * Fetches the category titles by posting an empty body to /classifytitle.php. It parses the reply
 * with Gson into ClassificationBean and hands the bean's classify array to the view's getDataSuc.
 */
package com.gw.tsw.presenter.classification;

import com.google.gson.Gson;
import com.gw.tsw.basic.BasePresenter;
import com.gw.tsw.bean.ClassificationBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class ClassificationPresenter extends BasePresenter<ClassificationConstact.View> implements
        ClassificationConstact {
    @Override
    public void getTitleData() {
        RestApi.getInstance().post("/classifytitle.php",
                ""
                , new OnRequestResultForCommon() {
                    @Override
                    public void onSuccess(String json) {
                        super.onSuccess(json);
                        ClassificationBean bean = new Gson().fromJson(json, ClassificationBean.class);
                        mView.getDataSuc(bean.getData().getClassifyarray());
                    }

                    @Override
                    public void onFail() {
                        // A failed request calls no view method here; only a lost connection
                        // reaches the view, through noNet.
                        super.onFail();
                    }

                    @Override
                    public void netUnlink() {
                        super.netUnlink();
                        mView.noNet();
                    }
                });
    }
}
