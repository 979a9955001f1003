/*
 * Contract for a single user-name request whose reply reaches the View as a state string.
 */
package com.gw.tsw.presenter.mine;

import com.gw.tsw.basic.BaseView;

public interface IsBingdingMobileConstact {
    void getData(String userName);
    interface View extends BaseView {
        void getDataSuc(String state);
    }
}
