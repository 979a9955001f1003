/*
 * Wraps the caller's PagerAdapter in LoopAdapter, which adds the two boundary copies, so the base
 * pager works in inner positions (real + 1 when there are two or more pages). loopListener,
 * registered directly on the base pager, turns inner positions into real ones, forwards them to
 * the caller's listeners, and snaps from a copy to its real page once scrolling goes idle. A
 * posted Runnable turns the page forward; touch pauses it, and attach and detach restart or cancel
 * it.
 */
package com.gw.tsw.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that wraps around: after the last page comes the first again, in both directions,
 * and it turns the page by itself every few seconds until {@link #stopAutoPlay()}.
 * <p>
 * The pager holds two extra pages, a copy of the last page before the first and a copy of the
 * first after the last; when a scroll settles on a copy it jumps to the real page. Positions seen
 * by callers (listeners, getCurrentItem, setCurrentItem) are always real: 0 .. count - 1.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Milliseconds between automatic turns, and from touch release or attach to the next turn.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private LoopAdapter loopAdapter;
    private boolean boundaryCaching;
    private boolean autoPlay;
    /**
     * -1 so the first selection after setAdapter is always reported.
     */
    private int lastRealPosition = -1;
    /** True while the base pager handles a key; a page turn it makes passes inner positions. */
    private boolean keyTurn;
    /**
     * Slot for setOnPageChangeListener, kept apart from the list and told first.
     */
    private OnPageChangeListener pageChangeListener;
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 pages there is nothing to turn, but the task still reposts itself, so it
            // keeps running until stopAutoPlay or detach.
            if (loopAdapter != null && loopAdapter.getRealCount() > 1) {
                // Uses inner positions: with 3 pages, from real page 2 (inner 3) it scrolls to
                // inner 4, the copy of page 0, and the idle handler then jumps to inner 1.
                LoopViewPager.super.setCurrentItem(LoopViewPager.super.getCurrentItem() + 1, true);
            }
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    private final OnPageChangeListener loopListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (loopAdapter == null) {
                return;
            }
            int real = loopAdapter.toRealPosition(position);
            for (OnPageChangeListener l : listeners()) {
                l.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (loopAdapter == null) {
                return;
            }
            int real = loopAdapter.toRealPosition(position);
            // Jumping from a copy to its real page selects the same real page again: not reported.
            if (real == lastRealPosition) {
                return;
            }
            lastRealPosition = real;
            for (OnPageChangeListener l : listeners()) {
                l.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (loopAdapter != null && state == SCROLL_STATE_IDLE) {
                // With 3 pages, swiping back from inner 1 settles on inner 0; toRealPosition gives
                // 2, toInnerPosition gives 3, and the pager jumps there without animation.
                int position = LoopViewPager.super.getCurrentItem();
                int inner = loopAdapter.toInnerPosition(loopAdapter.toRealPosition(position));
                if (inner != position) {
                    // This jump selects the same real page again, which onPageSelected leaves
                    // unreported.
                    LoopViewPager.super.setCurrentItem(inner, false);
                }
            }
            for (OnPageChangeListener l : listeners()) {
                l.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes to the base list via super, since the overridden add, remove and clear methods work
        // only on the caller's list; clearOnPageChangeListeners therefore never removes
        // loopListener.
        super.addOnPageChangeListener(loopListener);
    }

    private List<OnPageChangeListener> listeners() {
        // A fresh copy, so a listener can add or remove listeners while events are dispatched.
        List<OnPageChangeListener> all = new ArrayList<>(pageChangeListeners);
        if (pageChangeListener != null) {
            all.add(0, pageChangeListener);
        }
        return all;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Each new adapter gets a new wrapper that takes the current boundaryCaching setting.
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        if (loopAdapter != null) {
            loopAdapter.boundaryCaching = boundaryCaching;
        }
        lastRealPosition = -1;
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Starts on real page 0 and turns auto-play back on, even after stopAutoPlay.
            super.setCurrentItem(loopAdapter.toInnerPosition(0), false);
            autoPlay = true;
            restartAutoPlay();
        }
    }

    /**
     * true keeps the pages next to the copies alive instead of destroying them, so the jump from
     * a copy to the real page does not rebuild it.
     */
    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopAdapter != null) {
            loopAdapter.boundaryCaching = flag;
        }
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(autoPlayTask);
    }

    /** Number of real pages. */
    public int getRealCount() {
        return loopAdapter == null ? 0 : loopAdapter.getRealCount();
    }

    @Override
    public int getCurrentItem() {
        // Real position of the base pager's current inner page, e.g. inner 4 of 3 pages reads as
        // 0.
        return loopAdapter == null ? 0 : loopAdapter.toRealPosition(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Key handling in the base pager passes inner positions here, so they go through
        // untranslated, once.
        if (keyTurn) {
            keyTurn = false;
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // Real to inner, e.g. real 0 becomes inner 1 when there are two or more pages.
        super.setCurrentItem(loopAdapter == null ? item : loopAdapter.toInnerPosition(item), smoothScroll);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        keyTurn = true;
        try {
            // keyTurn is reset in finally even when the key turns no page.
            return super.executeKeyEvent(event);
        } finally {
            keyTurn = false;
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        pageChangeListeners.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No automatic turn while a finger is on the pager.
        int action = ev.getActionMasked();
        // A pending turn is cancelled on touch down, and the full delay starts again on up or
        // cancel.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void restartAutoPlay() {
        // Removing first keeps at most one turn queued.
        removeCallbacks(autoPlayTask);
        if (autoPlay) {
            postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    /**
     * The caller's adapter with a copy of its last page in front and of its first page behind.
     */
    private static class LoopAdapter extends PagerAdapter {

        private final PagerAdapter adapter;
        boolean boundaryCaching;
        /** Pages kept by boundary caching, by real position. */
        private final SparseArray<Object> cache = new SparseArray<>();

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // The caller's notifyDataSetChanged reaches the wrapper, which refreshes its count and
            // clears its cache.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int getRealCount() {
            return adapter.getCount();
        }

        int toRealPosition(int position) {
            int count = getRealCount();
            // With 0 or 1 pages there are no copies and inner equals real.
            if (count <= 1) {
                return position;
            }
            // With 3 pages: inner 0 gives -1, corrected to 2; inner 2 gives 1; inner 4 gives 0.
            int real = (position - 1) % count;
            return real < 0 ? real + count : real;
        }

        int toInnerPosition(int realPosition) {
            return getRealCount() <= 1 ? realPosition : realPosition + 1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Cached pages may belong to data that has changed, so they are dropped.
            cache.clear();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int count = getRealCount();
            // 3 real pages give 5 inner pages: copy of 2, pages 0 to 2, copy of 0.
            return count <= 1 ? count : count + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = toRealPosition(position);
            if (boundaryCaching) {
                Object cached = cache.get(real);
                if (cached != null) {
                    // A cached page is handed out once and then leaves the cache.
                    cache.remove(real);
                    return cached;
                }
            }
            return adapter.instantiateItem(container, real);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int real = toRealPosition(position);
            int count = getRealCount();
            // Only real pages 0 and count - 1 appear both as a real page and as a copy, so only
            // they are kept instead of destroyed.
            if (boundaryCaching && count > 1 && (real == 0 || real == count - 1)) {
                cache.put(real, object);
                return;
            }
            adapter.destroyItem(container, real, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Caller positions are real, so a page that moved gets its inner position.
            int position = adapter.getItemPosition(object);
            // POSITION_UNCHANGED and POSITION_NONE are negative and pass through.
            return position < 0 ? position : toInnerPosition(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The caller sees the real position of the primary page.
            adapter.setPrimaryItem(container, toRealPosition(position), object);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }

}
