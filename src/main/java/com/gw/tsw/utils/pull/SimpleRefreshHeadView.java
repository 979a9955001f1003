package com.gw.tsw.utils.pull;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gw.tsw.R;

/**
 * Pull-to-refresh head: an arrow and a text that follow the pull, a spinner while refreshing.
 * PullRecyclerView shows it with a height that grows as the list is pulled down; the content
 * stays at its bottom edge.
 */
public class SimpleRefreshHeadView extends AbRefreshView {

    private ImageView arrow;
    private ProgressBar progress;
    private TextView text;

    public SimpleRefreshHeadView(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
        arrow = (ImageView) mMainView.findViewById(R.id.pull_head_arrow);
        progress = (ProgressBar) mMainView.findViewById(R.id.pull_head_progress);
        text = (TextView) mMainView.findViewById(R.id.pull_head_text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pull_refresh_head;
    }

    /** Height at which a release starts the refresh: the height of the head content. */
    protected int getRefreshHeight() {
        if (mMainView.getLayoutParams() != null && mMainView.getLayoutParams().height > 0) {
            return mMainView.getLayoutParams().height;
        }
        mMainView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mMainView.getMeasuredHeight();
    }

    /** Pulled, but not yet far enough: a release only springs back. */
    protected void onPullState() {
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation(90);
        progress.setVisibility(View.GONE);
        text.setText("下拉刷新");
    }

    /** Pulled far enough: a release starts the refresh. */
    protected void onReleaseState() {
        arrow.setVisibility(View.VISIBLE);
        arrow.setRotation(-90);
        progress.setVisibility(View.GONE);
        text.setText("释放立即刷新");
    }

    protected void onRefreshingState() {
        arrow.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        text.setText("正在刷新...");
    }

    /** The refresh ended; success is false when the caller reported a failure. */
    protected void onRefreshFinish(boolean success) {
        arrow.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        text.setText(success ? "刷新完成" : "刷新失败");
    }

}
