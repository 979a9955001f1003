/*
 * The wheel position is initPosition plus totalScrollY: setInitPosition jumps to a row with zero
 * offset, drags add pixel deltas clamped to the first and last rows, and onDraw derives from both
 * which rows appear and where. On release onTouchEvent picks a target row from the fling velocity
 * or the tapped spot and starts a Timer through scrollToItem; settle then animates the remaining
 * pixels onto the exact row and sends message 3000 to the handler. cancelScroll stops the timer,
 * the animator and pending 1000 and 2000 messages, and runs on every new touch, every
 * setInitPosition and on detach.
 */
package com.gw.tsw.view.timedialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Wheel picker: a vertical list of strings with the selected one in the middle row.
 * <p>
 * totalScrollY is the scroll offset in pixels from the row set by {@link #setInitPosition(int)};
 * one row is itemHeight * itemSpacing high. A drag moves totalScrollY directly; on release a
 * {@link MyTimerTask} (10 ms ticks on a Timer) moves it whole rows to the target, then the
 * {@link MessageHandler} on the main thread settles it onto the row ({@link #onScrollFinished})
 * and reports the selection ({@link #onItemSelected()}).
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final long TICK_MS = 10;

    /**
     * Receives the scroll's messages; settle posts 3000 to it.
     */
    Handler handler;
    /** Height of one line of text, in px. */
    float itemHeight;
    /** Row height as a multiple of itemHeight. */
    float itemSpacing = 2.0F;
    /**
     * Positive values move toward later rows; after settle it is a whole number of rows, rounded
     * to px.
     */
    int totalScrollY;

    private final List<String> items = new ArrayList<>();
    /**
     * Row shown at totalScrollY 0; kept within the list, or 0 when it is empty.
     */
    private int initPosition;
    private OnItemSelectedListener listener;
    /**
     * Non-null only while a release scroll runs; settle uses it to ignore late timer results.
     */
    private Timer timer;
    private ValueAnimator settleAnimator;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean moved;
    /**
     * Movement below this distance from the down point counts as a tap.
     */
    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFF999999);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSize * 1.1f);
        centerPaint.setColor(0xFF333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE5E5E5);
        // At least 1px even on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Font metrics are 0 where no font is loaded (Robolectric): the text size is the floor.
        itemHeight = Math.max(fm.descent - fm.ascent, centerPaint.getTextSize());
        touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Reapplies the old position so it is clamped to the new list and the offset reset; an
        // empty list leaves position 0.
        setInitPosition(initPosition);
    }

    /** Shows row index in the middle, without animation and without reporting it. */
    public void setInitPosition(int index) {
        // Stops any running scroll first so its timer or animator cannot overwrite the new
        // position.
        cancelScroll();
        initPosition = Math.max(0, Math.min(index, items.size() - 1));
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Index of the row in the middle (the nearest one while moving). */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // Example: row 100px, initPosition 3, totalScrollY 260: 3 + round(2.6) = 6, then clamped
        // to the last index.
        int index = initPosition + Math.round(totalScrollY / rowHeight());
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    /**
     * Static form of getSelectedItem.
     */
    static int getSelectItem(LoopView loopView) {
        return loopView.getSelectedItem();
    }

    /** The timer has arrived: snap onto the nearest row, then report the selection. */
    static void onScrollFinished(LoopView loopView) {
        loopView.settle();
    }

    /** Called on the main thread once the wheel rests on a row. */
    void onItemSelected() {
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(getSelectedItem());
        }
    }

    private float rowHeight() {
        return itemHeight * itemSpacing;
    }

    /**
     * Computes the pixel offset of the nearest row and either reports at once or animates there in
     * 120 ms.
     */
    private void settle() {
        if (timer == null) {
            // The scroll was cancelled by a new touch; a late message from its timer is ignored.
            return;
        }
        timer = null;
        // Example: row 100px, initPosition 3, totalScrollY 540: nearest row 3 + round(5.4) = 8,
        // target (8 - 3) * 100 = 500, animated from 540.
        final int target = Math.round((getSelectedItem() - initPosition) * rowHeight());
        if (target == totalScrollY) {
            invalidate();
            handler.sendEmptyMessage(3000);
            return;
        }
        settleAnimator = ValueAnimator.ofInt(totalScrollY, target);
        settleAnimator.setDuration(120);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScrollY = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animation still gets onAnimationEnd; this flag keeps that end from
            // sending 3000.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    handler.sendEmptyMessage(3000);
                }
            }
        });
        settleAnimator.start();
    }

    private void scrollToItem(int position) {
        // One scroll at a time: the previous timer, animator and messages are stopped first.
        cancelScroll();
        timer = new Timer();
        // First tick at once, then every TICK_MS.
        timer.schedule(new MyTimerTask(this, position, timer), 0L, TICK_MS);
    }

    private void cancelScroll() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
        if (handler != null) {
            handler.removeMessages(1000);
            handler.removeMessages(2000);
        }
    }

    private int clampScroll(int scrollY) {
        float row = rowHeight();
        // Example: 10 items, initPosition 3, row 100px: offsets run from -300 (row 0) to 600 (row
        // 9).
        int min = (int) (-initPosition * row);
        int max = (int) ((items.size() - 1 - initPosition) * row);
        return Math.max(min, Math.min(scrollY, max));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel does not take the touch, so it passes to the parent.
        if (items.isEmpty()) {
            return false;
        }
        // One tracker per gesture, obtained on the first event and recycled on release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelScroll();
                lastY = event.getY();
                downY = lastY;
                moved = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                // dy is truncated to whole pixels and lastY moves by exactly dy, so the fraction
                // carries into the next move; e.g. lastY 100, y 97.6: dy 2, lastY 98.
                int dy = (int) (lastY - event.getY());
                if (dy != 0) {
                    // Clamped so the wheel cannot be dragged past the first or last row.
                    totalScrollY = clampScroll(totalScrollY + dy);
                    lastY -= dy;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (moved) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocity is px per second; an upward fling is negative and becomes forward
                    // scroll. E.g. -2000 px/s adds 300px, three 100px rows further.
                    float fling = -velocityTracker.getYVelocity() * 0.15f;
                    target = initPosition + Math.round((totalScrollY + fling) / rowHeight());
                } else {
                    // A tap selects the row that was tapped.
                    target = getSelectedItem() + Math.round((event.getY() - getHeight() / 2f) / rowHeight());
                }
                // Taps or flings past either end still target the first or last row.
                target = Math.max(0, Math.min(target, items.size() - 1));
                velocityTracker.recycle();
                velocityTracker = null;
                scrollToItem(target);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows tall plus padding, unless the parent imposes a height.
        int height = (int) (rowHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        // Middle of the content area; the two divider lines are drawn half a row above and below
        // it.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int scrollY = totalScrollY;
        // floor keeps fraction between 0 and row even for negative offsets; e.g. row 100: scrollY
        // 230 gives rows 2, fraction 30; scrollY -30 gives rows -1, fraction 70.
        int rows = (int) Math.floor(scrollY / row);
        float fraction = scrollY - rows * row;
        int center = initPosition + rows;
        // 3 rows each side, one beyond the five visible, so rows sliding in are drawn too.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = center + k;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + k * row - fraction;
            // Only the row within half a row of the middle gets the larger dark paint; e.g.
            // scrollY 230 puts index initPosition + 2 30px above the middle.
            Paint paint = Math.abs(y - centerY) < row / 2 ? centerPaint : textPaint;
            // Shifts by half of ascent plus descent so the glyphs are vertically centred on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), centerX, baseline, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer and animator so they do not keep running for a detached view.
        cancelScroll();
    }

}
