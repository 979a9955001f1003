/*
 * Wraps a RecyclerView in a vertical LinearLayout whose optional first child is the refresh head,
 * kept at height 0 until pulled. Touch handling turns a downward drag at the list's top into head
 * height, and a release past getRefreshHeight() into onRefresh. Scroll callbacks post a check that
 * calls onLoadMore once the footer row is visible. One mState field (idle, pulling, refreshing,
 * loading) plus mNoMore gates both features, and onComplete or onCompleteNodata returns to idle.
 * WrapAdapter adds the footer row after the caller's items and forwards everything else.
 */
package com.gw.tsw.utils.pull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView with pull-to-refresh and load-more, set up builder style:
 * <pre>
 * view.setHeadRefreshView(head).setMoreRefreshView(footer).setUseLoadMore(true).setUseRefresh(true)
 *     .setPullLayoutManager(manager).setPullListener(listener).setPullItemAnimator(null).build(adapter);
 * </pre>
 * Pulling the list down at its top shows the head; released beyond the head's height it calls
 * {@link PullListener#onRefresh()}. Scrolling to the footer (the row added after the adapter's
 * items) calls {@link PullListener#onLoadMore()}. The caller ends either with
 * {@link #onComplete(boolean)} or {@link #onCompleteNodata(boolean)}.
 * A null head, footer or listener switches the matching feature off.
 */
public class PullRecyclerView extends LinearLayout {

    /**
     * A pull or a load-more can begin only from idle; pulling, refreshing and loading exclude each
     * other because one field holds the state.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING = 3;

    /** View type of the footer row; the wrapped adapters use small non-negative types. */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /** The head grows by half the finger distance. */
    private static final float PULL_RATE = 0.5f;

    private final RecyclerView mRecyclerView;
    /**
     * Downward travel in pixels a finger must exceed before a drag becomes a pull, so taps and
     * small jitters still reach the list.
     */
    private final int mTouchSlop;
    private SimpleRefreshHeadView mHeadView;
    private SimpleRefreshMoreView mMoreView;
    private PullListener mPullListener;
    /**
     * Remembered only so the next setOnScrollListener call can remove it.
     */
    private RecyclerView.OnScrollListener mUserScrollListener;
    /**
     * Null until build; footerChanged and checkLoadMore do nothing before then.
     */
    private WrapAdapter mWrapAdapter;
    private boolean mUseRefresh = true;
    private boolean mUseLoadMore = true;
    private int mState = STATE_IDLE;
    /** Set by onCompleteNodata(true): load-more stays off until new data or a refresh arrives. */
    private boolean mNoMore;
    /**
     * Finger Y that the pull is measured from; startPull shifts it so the current head height
     * matches the finger.
     */
    private float mStartY;
    /**
     * The head's current height in pixels; it is written only by setHeadHeight and read as the
     * start of each animation and for the release test.
     */
    private int mHeadHeight;
    /**
     * At most one head animation runs: each new animation, and each new pull, cancels the previous
     * one.
     */
    private ValueAnimator mHeadAnimator;

    /**
     * A single Runnable, so removeCallbacks on detach drops every queued copy; repeated posts
     * during a scroll only repeat a check that returns early once loading has started.
     */
    private final Runnable mCheckLoadMore = new Runnable() {
        @Override
        public void run() {
            checkLoadMore();
        }
    };

    /**
     * Turns a shown success message back into the normal footer, unless a new load or a no-more
     * state began during the delay.
     */
    private final Runnable mResetFooter = new Runnable() {
        @Override
        public void run() {
            if (mMoreView != null && mState == STATE_IDLE && !mNoMore) {
                mMoreView.onNormalState();
            }
        }
    };

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRecyclerView = new RecyclerView(context);
        // No overscroll effect is drawn; at the top, the head is what reacts to a downward drag.
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Height 0 with weight 1 lets the list fill whatever the head leaves, so a taller head
        // pushes the list down instead of covering it.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Posted: the listener may change the adapter, which a scroll callback must not.
                    post(mCheckLoadMore);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy moves toward the end, the only direction that can bring the footer
                // into view.
                if (dy > 0) {
                    post(mCheckLoadMore);
                }
            }
        });
    }

    /**
     * The old head is removed and the tracked height reset. A new head goes in at index 0, above
     * the list, at height 0 and in its pull state; null leaves no head, which keeps canPull false.
     */
    public PullRecyclerView setHeadRefreshView(SimpleRefreshHeadView headView) {
        if (mHeadView != null) {
            removeView(mHeadView);
        }
        mHeadView = headView;
        mHeadHeight = 0;
        if (headView != null) {
            addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            headView.onPullState();
        }
        return this;
    }

    /**
     * hasFooter is read before and after the swap, so footerChanged can tell the adapter whether
     * the footer row appeared, vanished or only needs rebinding; before build, nothing is
     * notified.
     */
    public PullRecyclerView setMoreRefreshView(SimpleRefreshMoreView moreView) {
        boolean had = hasFooter();
        mMoreView = moreView;
        if (moreView != null) {
            moreView.onNormalState();
        }
        footerChanged(had);
        return this;
    }

    /**
     * Read only by canPull when a drag begins, so changing it during a refresh doesn't stop the
     * running refresh.
     */
    public PullRecyclerView setUseRefresh(boolean useRefresh) {
        mUseRefresh = useRefresh;
        return this;
    }

    /**
     * Same before-and-after pattern as setMoreRefreshView: turning load-more off removes the
     * footer row, and turning it on inserts it.
     */
    public PullRecyclerView setUseLoadMore(boolean useLoadMore) {
        boolean had = hasFooter();
        mUseLoadMore = useLoadMore;
        footerChanged(had);
        return this;
    }

    public PullRecyclerView setPullLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        return this;
    }

    public PullRecyclerView setPullListener(PullListener pullListener) {
        mPullListener = pullListener;
        return this;
    }

    /**
     * Null, as in the class example, turns RecyclerView item animations off.
     */
    public PullRecyclerView setPullItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
        return this;
    }

    /** Replaces the scroll listener set by the previous call; the list's own one stays. */
    public PullRecyclerView setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (mUserScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mUserScrollListener);
        }
        mUserScrollListener = listener;
        if (listener != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
        return this;
    }

    /** Shows the adapter's items, followed by the load-more footer while load-more is on. */
    public void build(RecyclerView.Adapter adapter) {
        // A vertical LinearLayoutManager is used when none was set; checkLoadMore works only with
        // LinearLayoutManager or a subclass such as GridLayoutManager.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mWrapAdapter = new WrapAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // In a grid the footer takes a whole row, and all other positions keep the lookup set
        // before build.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 3 spans, 10 items and the footer on, position 10 gets 3 spans
                    // and positions 0 to 9 keep their own sizes.
                    if (mWrapAdapter != null && mWrapAdapter.isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return itemLookup.getSpanSize(position);
                }
            });
        }
        mRecyclerView.setAdapter(mWrapAdapter);
    }

    /**
     * Ends a refresh or a load-more. success false shows the failure in the head or footer;
     * true also allows load-more again after onCompleteNodata.
     */
    public void onComplete(boolean success) {
        // Success always clears mNoMore, so a later scroll may ask for more again.
        if (success) {
            mNoMore = false;
        }
        // A refresh collapses the head while showing the result; after a success the footer
        // returns to normal because the list was reloaded.
        if (mState == STATE_REFRESHING) {
            finishRefresh(success);
            if (success && mMoreView != null) {
                mMoreView.onNormalState();
            }
        } else if (mState == STATE_LOADING) {
            // A load-more returns to idle. On success the footer shows its success look and goes
            // back to normal after 800 ms through mResetFooter; any earlier pending reset is
            // removed, so only the latest timer counts. A failure stays shown until the next load
            // or refresh.
            mState = STATE_IDLE;
            if (mMoreView != null) {
                if (success) {
                    mMoreView.onResultSuccess();
                    removeCallbacks(mResetFooter);
                    postDelayed(mResetFooter, 800);
                } else {
                    mMoreView.onResultFail();
                }
            }
        } else if (success && mMoreView != null && mState == STATE_IDLE) {
            // Called while idle, a success only resets the footer; while pulling, only the mNoMore
            // change above takes effect.
            mMoreView.onNormalState();
        }
    }

    /**
     * Ends a refresh or a load-more; with noData true the footer shows that nothing more can be
     * loaded and scrolling down no longer asks for more.
     */
    public void onCompleteNodata(boolean noData) {
        // The refresh always ends as a success here; mNoMore then takes noData either way, so
        // false turns load-more back on.
        if (mState == STATE_REFRESHING) {
            finishRefresh(true);
        } else if (mState == STATE_LOADING) {
            mState = STATE_IDLE;
        }
        // Example: a page comes back empty and onCompleteNodata(true) is called; scrolls are then
        // ignored until a refresh, onComplete(true) or onCompleteNodata(false).
        mNoMore = noData;
        if (mMoreView != null) {
            if (noData) {
                mMoreView.onNoMoreData();
            } else {
                mMoreView.onNormalState();
            }
        }
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void smoothScrollBy(int dx, int dy) {
        mRecyclerView.smoothScrollBy(dx, dy);
    }

    /** Clears the rows shown by the list; the list lays them out again from its adapter. */
    @Override
    public void removeAllViews() {
        // Only the list's rows are removed; the head and the list itself stay children of this
        // layout.
        mRecyclerView.removeAllViews();
    }

    /**
     * Every footer count and position check goes through this method.
     */
    private boolean hasFooter() {
        return mUseLoadMore && mMoreView != null;
    }

    /**
     * The footer's position always equals the inner item count. Example: with 20 items, turning
     * load-more off gives notifyItemRemoved(20); swapping one footer view for another gives
     * notifyItemChanged(20), and the rebind lets bindFooter put the new view in.
     */
    private void footerChanged(boolean had) {
        if (mWrapAdapter == null) {
            return;
        }
        boolean has = hasFooter();
        int position = mWrapAdapter.mInner.getItemCount();
        if (had && !has) {
            mWrapAdapter.notifyItemRemoved(position);
        } else if (!had && has) {
            mWrapAdapter.notifyItemInserted(position);
        } else if (has) {
            mWrapAdapter.notifyItemChanged(position);
        }
    }

    private void checkLoadMore() {
        // With no inner items the footer would be the only row and always visible, so nothing is
        // loaded; mNoMore, or any state other than idle, also stops the check.
        if (!hasFooter() || mPullListener == null || mWrapAdapter == null || mState != STATE_IDLE
                || mNoMore || mWrapAdapter.mInner.getItemCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Staggered grids and other managers that don't extend LinearLayoutManager never trigger
        // load-more.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // findLastVisibleItemPosition counts partly visible rows, so a sliver of the footer is
        // enough. Example: 20 items plus the footer make 21 rows, and loading starts when row 20
        // is visible.
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (last == mWrapAdapter.getItemCount() - 1) {
            removeCallbacks(mResetFooter);
            // The state becomes loading before the listener runs, so queued checks return early
            // and an onComplete made inside onLoadMore already sees it.
            mState = STATE_LOADING;
            mMoreView.onLoadingMore();
            mPullListener.onLoadMore();
        }
    }

    /**
     * A pull needs the idle state, so none can start during a refresh or a load-more; it also
     * needs a head, a listener and an adapter, and only build sets the adapter.
     */
    private boolean canPull() {
        return mUseRefresh && mHeadView != null && mPullListener != null && mState == STATE_IDLE
                && mRecyclerView.getAdapter() != null;
    }

    /**
     * Takes the gesture from the list only after the finger has moved down more than the touch
     * slop while the list can't scroll further up. Until then the list scrolls normally; once this
     * returns true, the rest of the gesture goes to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - mStartY > mTouchSlop && !mRecyclerView.canScrollVertically(-1)) {
                    startPull(ev.getY());
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Gets the events no child consumed, or the whole rest of a gesture once it was intercepted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                // DOWN is claimed only when a pull is possible, so that the following moves arrive
                // here.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                // Same start check as the interception, for gestures that come here directly.
                if (mState == STATE_IDLE && canPull() && ev.getY() - mStartY > mTouchSlop
                        && !mRecyclerView.canScrollVertically(-1)) {
                    startPull(ev.getY());
                }
                if (mState == STATE_PULLING) {
                    // The head follows half the finger travel and never goes below 0. Example:
                    // with mStartY 100 and the finger at 400 the head is 150 px; with a refresh
                    // height of 120 it shows its release state.
                    int height = (int) Math.max(0, (ev.getY() - mStartY) * PULL_RATE);
                    setHeadHeight(height);
                    if (height >= mHeadView.getRefreshHeight()) {
                        mHeadView.onReleaseState();
                    } else {
                        mHeadView.onPullState();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an ACTION_UP at or past the refresh height starts a refresh; a cancel or a
                // short pull goes idle and collapses the head at once.
                if (mState == STATE_PULLING) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mHeadHeight >= mHeadView.getRefreshHeight()) {
                        startRefresh();
                    } else {
                        mState = STATE_IDLE;
                        animateHead(0, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Enters pulling and moves mStartY back by the shown height divided by the rate. Example: with
     * the head at 60 px and the finger at 500, mStartY becomes 380, so the next move gives (500 -
     * 380) * 0.5 = 60 and the head doesn't jump.
     */
    private void startPull(float y) {
        if (mHeadAnimator != null) {
            mHeadAnimator.cancel();
        }
        mState = STATE_PULLING;
        // The head height already shown (a collapse that was cut short) is kept.
        mStartY = y - mHeadHeight / PULL_RATE;
        // Ancestors such as a scrolling parent can't take over the gesture while the head is being
        // pulled.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * The head settles at exactly the refresh height and stays there. mNoMore and the footer are
     * reset because the list is reloaded. The listener is called last, so an onComplete made
     * inside it sees the refreshing state.
     */
    private void startRefresh() {
        mState = STATE_REFRESHING;
        mNoMore = false;
        removeCallbacks(mResetFooter);
        mHeadView.onRefreshingState();
        animateHead(mHeadView.getRefreshHeight(), 0);
        if (mMoreView != null) {
            mMoreView.onNormalState();
        }
        mPullListener.onRefresh();
    }

    /**
     * The state goes idle first; the head shows the result for 300 ms, collapses over 200 ms and
     * then returns to its pull look.
     */
    private void finishRefresh(boolean success) {
        mState = STATE_IDLE;
        if (mHeadView != null) {
            mHeadView.onRefreshFinish(success);
            animateHead(0, 300);
        }
    }

    /**
     * Setting the layout params height triggers a new layout, in which the weighted list gives up
     * the same height.
     */
    private void setHeadHeight(int height) {
        mHeadHeight = height;
        ViewGroup.LayoutParams params = mHeadView.getLayoutParams();
        params.height = height;
        mHeadView.setLayoutParams(params);
    }

    /**
     * Runs from the current mHeadHeight to target over 200 ms, after the given delay; with no
     * head, only the cancel of the old animation happens.
     */
    private void animateHead(final int target, long delay) {
        if (mHeadAnimator != null) {
            mHeadAnimator.cancel();
        }
        if (mHeadView == null) {
            return;
        }
        mHeadAnimator = ValueAnimator.ofInt(mHeadHeight, target);
        mHeadAnimator.setDuration(200);
        mHeadAnimator.setStartDelay(delay);
        mHeadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeadHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeadAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so the state check keeps
                // a pull or refresh started meanwhile from losing its head look.
                if (target == 0 && mHeadView != null && mState == STATE_IDLE) {
                    mHeadView.onPullState();
                }
            }
        });
        mHeadAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Queued checks, a pending footer reset and the head animation are dropped, so none of
        // them runs on a detached view.
        removeCallbacks(mCheckLoadMore);
        removeCallbacks(mResetFooter);
        if (mHeadAnimator != null) {
            mHeadAnimator.cancel();
        }
    }

    /**
     * Marks footer rows; the bind and recycle callbacks route by this holder type, not by
     * position.
     */
    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The caller's adapter plus the footer row at its end, so item positions are unchanged.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final RecyclerView.Adapter mInner;

        WrapAdapter(RecyclerView.Adapter inner) {
            mInner = inner;
            // Stable ids follow the inner adapter. This must be set before setAdapter registers an
            // observer, because RecyclerView refuses the change once observers exist.
            setHasStableIds(inner.hasStableIds());
            // Inner change events are passed on with the same positions, since the footer sits
            // after every inner row.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Adapter has no notification for moving several items, so a multi-item move
                    // becomes a full refresh.
                    if (itemCount == 1) {
                        notifyItemMoved(fromPosition, toPosition);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        boolean isFooter(int position) {
            return hasFooter() && position == mInner.getItemCount();
        }

        /**
         * Example: 20 inner items give 21 rows with the footer on, and 20 with it off.
         */
        @Override
        public int getItemCount() {
            return mInner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : mInner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isFooter(position) ? Long.MIN_VALUE : mInner.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The footer row is an empty FrameLayout and the footer view is moved in at bind time,
            // so any recreated footer holder still gets it.
            if (viewType == TYPE_FOOTER) {
                FrameLayout box = new FrameLayout(parent.getContext());
                box.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FooterHolder(box);
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FooterHolder) {
                bindFooter((FooterHolder) holder);
            } else {
                mInner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof FooterHolder) {
                bindFooter((FooterHolder) holder);
            } else {
                mInner.onBindViewHolder(holder, position, payloads);
            }
        }

        /** The one footer view moves into whichever footer row is bound. */
        private void bindFooter(FooterHolder holder) {
            ViewGroup box = (ViewGroup) holder.itemView;
            // A view can have only one parent, so the footer view leaves its old box before
            // joining this one, and this box is cleared first.
            if (mMoreView == null || mMoreView.getParent() == box) {
                return;
            }
            if (mMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mMoreView.getParent()).removeView(mMoreView);
            }
            box.removeAllViews();
            box.addView(mMoreView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                mInner.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            // False means a footer holder whose recycling failed is not reused.
            if (holder instanceof FooterHolder) {
                return false;
            }
            return mInner.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // View-level callbacks skip the footer; attaching to and detaching from the
            // RecyclerView, below, always reach the inner adapter.
            if (!(holder instanceof FooterHolder)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (!(holder instanceof FooterHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }
    }

}
