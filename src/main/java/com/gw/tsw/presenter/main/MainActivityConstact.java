/*
 * Declares the two requests the main screen's presenter makes and the View callbacks that receive
 * their parsed replies.
 */
package com.gw.tsw.presenter.main;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.ReadDetailBean;

public interface MainActivityConstact {
    void getData(String readId);
    void  getFxUrl(String usertempname,String username);
    interface View extends BaseView {
        void getDataSuc(ReadDetailBean readDetailBean);
        void getDataSuc2(LatelyBean latelyBean );
    }
}
