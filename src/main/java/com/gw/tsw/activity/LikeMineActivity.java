/*
 * Shows a screen titled "喜欢我的" from activity_like_mine, with nothing loaded remotely.
 */
package com.gw.tsw.activity;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class LikeMineActivity extends BaseActivity {
    @Override
    protected void onInitView() {
        setDefaultTitle("喜欢我的");
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_like_mine;
    }
}
