package com.gw.tsw.utils.netapi;

import com.gw.tsw.utils.LogUtil;

/**
 * The callback most requests use: subclasses override what they handle and call super.
 */
public class OnRequestResultForCommon implements OnRequestResult {

    @Override
    public void onSuccess(String result) {
        LogUtil.d("RestApi", result);
    }

    @Override
    public void onFail() {
        LogUtil.e("RestApi", "request failed");
    }

    @Override
    public void netUnlink() {
        LogUtil.e("RestApi", "network unreachable");
    }
}
