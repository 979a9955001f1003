package com.gw.tsw.utils.pull;

import android.content.Context;

import com.gw.tsw.R;

/**
 * The same head as {@link SimpleRefreshHeadView} in white, for lists drawn over a coloured
 * background.
 */
public class SimpleRefreshHeadView_White extends SimpleRefreshHeadView {

    public SimpleRefreshHeadView_White(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_refresh_head_white;
    }

}
