/*
 * Declares a per-user fetch of LatelyBean data, a delete by book, user and chapter, and the
 * matching view callbacks.
 */
package com.gw.tsw.presenter.lately;

import com.gw.tsw.basic.BaseView;
import com.gw.tsw.bean.LatelyBean;

public interface LatelyFragmentConstact {
    interface View extends BaseView{
       void getDataSuc(LatelyBean latelyBean);
       void delSuc();
       void noNet();
    }

    void getLatelyData(String usertempname, String username);
    void DeleLatelyData(String bookid, String username, String chapter);
}
