/*
 * Contract for starting a live session: create the session, upload a background image, and fetch
 * the available labels. Each call answers through its own view callback.
 */
package com.gw.tsw.presenter.live;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.LiveSucBean;

import java.io.File;
import java.util.List;

public interface CreateLiveConstact {
    interface View extends BaseView{
        void getDataSuc(LiveSucBean.DataBean.InfoBean info);
        void getImgDataSuc(String path);
        void getLabelSuc(List<String> data);
        void noNet();
    }
    void createData(String uid,String backgroundPic,String topic,String lable);
    void addImageData(File file);
    void getLabel();
}
