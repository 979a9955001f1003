/*
 * Contract for submitting feedback text with a contact value, and its View callbacks.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;

public interface FeedBackActivityConstact {
    void getAddData(String content,String awardman);
    interface View extends BaseView {
        void getAddDataSuc();
        void noNet();

    }
}
