/*
 * Shows a screen titled "评论我的" using its own layout, and requests no remote data.
 */
package com.gw.tsw.activity;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class CommentMineActivity extends BaseActivity {
    @Override
    protected void onInitView() {
        setDefaultTitle("评论我的");
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_comment_mine;
    }
}
