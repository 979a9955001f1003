/*
 * Load-more footer whose state methods each set a status text and show or hide the spinner. The
 * views are looked up in mMainView, which is already usable right after super(context), so the
 * lookups must stay after that call.
 */
package com.gw.tsw.utils.pull;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gw.tsw.R;

/**
 * Load-more footer shown as the last row of a PullRecyclerView.
 */
public class SimpleRefreshMoreView extends AbRefreshMoreView {

    private ProgressBar progress;
    private TextView text;

    public SimpleRefreshMoreView(Context context) {
        super(context);
        progress = (ProgressBar) mMainView.findViewById(R.id.pull_more_progress);
        text = (TextView) mMainView.findViewById(R.id.pull_more_text);
    }

    /**
     * The ids looked up in the constructor must exist in this layout, or the fields are null and
     * every state method fails.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.pull_refresh_more;
    }

    /**
     * Of the five states, only loading shows the spinner; the other four hide it.
     */
    @Override
    protected void onNormalState() {
        progress.setVisibility(View.GONE);
        text.setText("上拉加载更多");
    }

    @Override
    protected void onLoadingMore() {
        progress.setVisibility(View.VISIBLE);
        text.setText("正在加载...");
    }

    @Override
    protected void onResultSuccess() {
        progress.setVisibility(View.GONE);
        text.setText("加载完成");
    }

    @Override
    protected void onResultFail() {
        progress.setVisibility(View.GONE);
        text.setText("加载失败，上拉重试");
    }

    /** The last load-more found nothing further to show. */
    protected void onNoMoreData() {
        progress.setVisibility(View.GONE);
        text.setText("没有更多数据了");
    }

}
