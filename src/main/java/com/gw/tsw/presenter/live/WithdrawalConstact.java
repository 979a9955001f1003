/*
 * Contract for a cash-out request whose view is told only of success, with no data.
 */
package com.gw.tsw.presenter.live;

import com.gw.tsw.basic.BaseView;

public interface WithdrawalConstact {
    interface View extends BaseView{
        void getDataSuc();
    }

    void cashout(String uid, String amount);
}
