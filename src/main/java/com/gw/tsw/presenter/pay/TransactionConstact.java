/*
 * Contract for fetching an order number, with one success callback.
 */
package com.gw.tsw.presenter.pay;

import com.gw.tsw.basic.BaseView;

public interface TransactionConstact {
    void getCode();

    interface View extends BaseView {

        void getDataSuc();
    }
}
