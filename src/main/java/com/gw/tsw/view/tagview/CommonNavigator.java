/*
 * Turns ViewPager page events into title and indicator updates. build() creates a
 * HorizontalScrollView holding one FrameLayout in which the title LinearLayout and the indicator
 * container overlap, so title left/right are in the indicator's coordinates. MagicIndicator
 * forwards onPageScrolled, onPageSelected and onPageScrollStateChanged here; each one reaches the
 * indicator, and scrolled and selected also reach every title. mSelectedIndex and mScrollState,
 * set by those events, decide in onLayout whether the indicator and the scroll snap to the
 * selected title. setAdapter calls build() only once this view has a parent; otherwise
 * MagicIndicator.setNavigator calls it.
 */
package com.gw.tsw.view.tagview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigator of a {@link MagicIndicator}: a horizontally scrolling row of the adapter's title
 * views with the adapter's indicator drawn over it. The selected title is kept in view, at
 * {@link #setScrollPivotX(float)} of the width. Clicks on titles are left to the title views.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    /**
     * Same order as the adapter's indices; each entry is also an IPagerTitleView, and this list
     * object itself is handed to the indicator.
     */
    private final List<View> mTitleViews = new ArrayList<>();
    private float mScrollPivotX = 0.5f;
    /**
     * Last page reported by onPageSelected; kept across rebuilds while it is still below the new
     * count.
     */
    private int mSelectedIndex;
    /**
     * Last ViewPager scroll state; 0 is idle, the only state in which onLayout repositions the
     * indicator and the row.
     */
    private int mScrollState;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** 0 keeps the selected title at the left edge, 0.5 in the middle, 1 at the right edge. */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        // Without a parent the row stays unbuilt; MagicIndicator.setNavigator builds it later with
        // this adapter.
        if (getParent() != null) {
            build();
        }
    }

    /** true: the titles share the width equally and the row does not scroll. */
    protected boolean isAdjustMode() {
        return false;
    }

    /** (Re)creates the title row and the indicator from the adapter. */
    void build() {
        // Clears a previous build so repeated calls do not stack rows or keep old title
        // references.
        removeAllViews();
        mTitleViews.clear();
        mIndicator = null;
        boolean adjust = isAdjustMode();

        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content to the scroll view's width, which lets the
        // MATCH_PARENT title row in adjust mode span the whole strip.
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        mScrollView.addView(content, new HorizontalScrollView.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LinearLayout titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                adjust ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Added after the title row, so the indicator is drawn on top of the titles.
        FrameLayout indicatorContainer = new FrameLayout(getContext());
        content.addView(indicatorContainer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // With no adapter the empty scroll view stays and mIndicator stays null, so later events
        // reach nothing.
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // A rebuild with fewer pages would otherwise keep a selection no title has; e.g. index 4
        // with 3 titles falls back to 0.
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // The adapter's titles must be Views; the cast fails for any other IPagerTitleView.
            View view = (View) title;
            // Adjust mode gives each title width 0 and weight 1, so 4 titles on a 400px row get
            // 100px each.
            LinearLayout.LayoutParams params = adjust
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(view, params);
            mTitleViews.add(view);
            // Titles start in the right state before any page event arrives.
            if (i == mSelectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        // An indicator that is not a View still receives events, but nothing is added to draw it.
        if (mIndicator instanceof View) {
            indicatorContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Title sizes change (text size, bold) when pages are selected: positions are re-read.
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleViews);
            // Only while idle: during a drag or settle, onPageScrolled already places the
            // indicator and the row, and snapping here would jump back to the selected page.
            if (mScrollState == 0) {
                mIndicator.onPageScrolled(mSelectedIndex, 0, 0);
            }
        }
        if (mScrollState == 0) {
            scrollToTitle(mSelectedIndex, 0);
        }
    }

    /**
     * position is the page at the left and positionOffset, 0 to 1, how far the next one has come
     * in. E.g. position 2, offset 0.3: title 2 gets onLeave(0.3), title 3 onEnter(0.3), every
     * other title onLeave(1).
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator is told first and clamps the position itself; the range check below
        // applies to the titles only.
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitleViews.size();
        if (position < 0 || position >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1 && positionOffset > 0) {
                title.onEnter(i, count, positionOffset, true);
            } else {
                // A jump over several pages passes titles the scroll has already left behind.
                title.onLeave(i, count, 1f, true);
            }
        }
        scrollToTitle(position, positionOffset);
    }

    void onPageSelected(int position) {
        // Stored so later layouts and rebuilds keep this page selected.
        mSelectedIndex = position;
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleViews.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    void onPageScrollStateChanged(int state) {
        // Read by onLayout to skip snapping while the pager moves.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Scrolls so the point between the current and the next title centre, at the given offset,
     * lies at mScrollPivotX of the visible width; adjust mode has nothing to scroll.
     */
    private void scrollToTitle(int position, float offset) {
        if (mScrollView == null || isAdjustMode() || position < 0 || position >= mTitleViews.size()) {
            return;
        }
        View current = mTitleViews.get(position);
        float center = (current.getLeft() + current.getRight()) / 2f;
        // The last title has no next, so its own centre is used.
        if (position + 1 < mTitleViews.size()) {
            View next = mTitleViews.get(position + 1);
            // Example: centres 150 and 250 at offset 0.4 give 190; with a 400px view and pivot 0.5
            // this scrolls to -10, which HorizontalScrollView clamps to 0.
            center += ((next.getLeft() + next.getRight()) / 2f - center) * offset;
        }
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() * mScrollPivotX), 0);
    }

}
