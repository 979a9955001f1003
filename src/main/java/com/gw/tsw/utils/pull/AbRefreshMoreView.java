/*
 * Base for load-more footer views: it sizes the inherited main view to full width and content
 * height, and subclasses supply the visuals for the four loading states.
 */
package com.gw.tsw.utils.pull;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class AbRefreshMoreView extends AbRefreshView {

    public AbRefreshMoreView(Context context) {
        super(context);
        mMainView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract void onNormalState();

    protected abstract void onLoadingMore();

    protected abstract void onResultSuccess();

    protected abstract void onResultFail();

}
