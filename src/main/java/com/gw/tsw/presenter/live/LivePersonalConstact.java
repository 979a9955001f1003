/*
 * Contract for a live user's profile: upload an image, follow or unfollow another user, check
 * follow state, and load profile info by user id.
 */
package com.gw.tsw.presenter.live;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.LivePersonBean;

import java.io.File;

public interface LivePersonalConstact {
    interface View extends BaseView{
        void getDataSuc();
        void getImgDataSuc(String path);
        void cashoutSuc(LivePersonBean.DataBean.InfoBean info);
    }
    void addImageData(File file);
    void addGuanZhu(String uid, String f_uid);
    void removeGUanZhu(String uid, String f_uid);
    void IsGuanzhu(String uid, String f_uid);
    void cashout(String uid);
}
