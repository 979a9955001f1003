package com.gw.tsw.utils.pay;

import com.gw.tsw.utils.netapi.OnRequestResult;

public abstract class OnRequestResultForDismissCommon implements OnRequestResult {

    @Override
    public void onSuccess(String result) {
        dismiss();
    }

    @Override
    public void onFail() {
        dismiss();
        onShowDefaultView(155566);
    }

    @Override
    public void netUnlink() {
        dismiss();
        onShowDefaultView(155565);
    }

    public abstract void dismiss();

    public abstract void onShowDefaultView(int failCode);

}
