/*
 * A linear layout manager that pages one item at a time through a PagerSnapHelper and reports
 * paging events to an OnViewPagerListener. The snap helper and the child-attach listener are bound
 * when the RecyclerView is attached to the window and unbound when it is detached. The scroll
 * overrides record the latest scroll delta in mDrift, which the detach callback reads to tell
 * which way a page left. When scrolling goes idle, the snapped page is reported as selected.
 */
package com.gw.tsw.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整页滑动的 LinearLayoutManager（一次滑一页，停下时回调选中的页面）
 */
public class MyLayoutManager2 extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Attaching the snap helper to the RecyclerView makes it settle each fling or drag on a single
     * page.
     */
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /** 最近一次滑动的距离，大于等于 0 表示向下一页滑动 */
    private int mDrift;

    public MyLayoutManager2(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Binding here rather than in the constructor is needed because only this callback
        // supplies the RecyclerView.
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
        // Passing null detaches the snap helper from the RecyclerView.
        mPagerSnapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            // Once scrolling stops, the snap helper's view is the page it settled on; it is null
            // when there are no children.
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // The last-page flag compares the adapter position with itemCount - 1: with 10
                // items, position 9 reports true.
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Kept so the next detach callback can tell the scroll direction from its sign.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // 第一页放上屏幕时即初始化完成
        if (mOnViewPagerListener != null && getChildCount() == 1) {
            mOnViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (mOnViewPagerListener != null) {
            // A drift of 0 counts as moving forward, so a page detached before any scroll is
            // reported with isNext true.
            mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
        }
    }
}
