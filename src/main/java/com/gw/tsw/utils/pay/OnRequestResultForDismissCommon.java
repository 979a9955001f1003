/*
 * Base request callback that calls dismiss() first on success, failure or no network, then passes
 * a PageFrame code to onShowDefaultView for the two error cases.
 */
package com.gw.tsw.utils.pay;

import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.utils.netapi.OnRequestResult;

public abstract class OnRequestResultForDismissCommon implements OnRequestResult {

    /**
     * Subclasses that override this must call super, or dismiss() is skipped.
     */
    @Override
    public void onSuccess(String result) {
        dismiss();
    }

    @Override
    public void onFail() {
        dismiss();
        onShowDefaultView(PageFrame.FAIL);
    }

    @Override
    public void netUnlink() {
        dismiss();
        onShowDefaultView(PageFrame.NO_NET);
    }

    public abstract void dismiss();

    public abstract void onShowDefaultView(int failCode);

}
