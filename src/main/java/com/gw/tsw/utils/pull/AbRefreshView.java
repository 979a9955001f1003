package com.gw.tsw.utils.pull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the pull-to-refresh head and the load-more footer of {@link PullRecyclerView}: a
 * vertical LinearLayout holding the view inflated from {@link #getLayoutId()} as mMainView.
 */
public abstract class AbRefreshView extends LinearLayout {

    protected View mMainView;

    public AbRefreshView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mMainView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        addView(mMainView);
    }

    /**
     * Layout of mMainView. Called from the constructor, so it may only return a constant.
     */
    protected abstract int getLayoutId();

}
