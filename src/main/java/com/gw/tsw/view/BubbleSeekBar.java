/*
 * Seek bar drawn entirely in onDraw: a grey track, the buffered part scaled from secondProgress,
 * the played part ending at the thumb centre, and a pill thumb with centred text. The touch
 * handler maps the finger x back to progress with the inverse of thumbX. While a drag is running,
 * the dragging flag makes setProgress ignore outside updates. The bubble view is shown in a
 * PopupWindow, which is created on the first drag and moved on later moves. Up, cancel and
 * detaching from the window dismiss that popup.
 */
package com.gw.tsw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * Play progress bar: a track with the buffered part and the played part, and a pill-shaped thumb
 * that carries a text ({@link #updateThumbText(String)}). Dragging moves the thumb, reports the
 * progress with fromUser true and shows the bubble view given to {@link #addBubbleFL} above the
 * thumb. Progress runs from 0 to {@link #setMax(int)}; the buffered part is a percentage.
 */
public class BubbleSeekBar extends View {

    /**
     * Change callbacks from setProgress and onSectionChanged pass fromUser false; only a drag
     * passes true.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser);

        void onSecondProress(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar);

        void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float trackHeight;
    private final float thumbHeight;
    private final float thumbPadding;

    private int max = 100;
    private float progress;
    /** Buffered part, 0-100. */
    private float secondProgress;
    private String thumbText = "";
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    private OnProgressChangedListener listener;

    private RelativeLayout bubbleView;
    private PopupWindow bubbleWindow;
    private int bubbleWidth;
    private int bubbleHeight;
    /**
     * Zero or negative width or height means the popup wraps its content.
     */
    private int bubbleOffset;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackHeight = 3 * density;
        thumbHeight = 18 * density;
        thumbPadding = 8 * density;
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        thumbPaint.setColor(0xFFFF663C);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /** Ignored while the user drags the thumb. */
    public void setProgress(float progress) {
        // A programmatic update during a drag would pull the thumb away from the finger, so it is
        // dropped, not queued.
        if (dragging) {
            return;
        }
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    /** Sets the buffered part, in percent. */
    public void onSectionChanged(float percent) {
        // The stored value is clamped to 0-100, but the listener receives the percent exactly as
        // passed.
        secondProgress = Math.max(0, Math.min(percent, 100));
        invalidate();
        if (listener != null) {
            listener.onSecondProress(this, percent, false);
        }
    }

    public void onSectionChanged(Integer percent) {
        onSectionChanged(percent.floatValue());
    }

    public void updateThumbText(String text) {
        thumbText = text == null ? "" : text;
        invalidate();
    }

    /** View shown above the thumb while dragging. */
    public void addBubbleFL(RelativeLayout bubble) {
        // Dismissing and clearing the old window makes the next showBubble build a new popup
        // around the new view.
        bubbleView = bubble;
        if (bubbleWindow != null) {
            bubbleWindow.dismiss();
            bubbleWindow = null;
        }
    }

    public void setBubbleWidth(int width) {
        bubbleWidth = width;
    }

    public void setBubbleHeight(int height) {
        bubbleHeight = height;
    }

    /** Gap between the bubble and the bar. */
    public void setBubbleOffset(int offset) {
        bubbleOffset = offset;
    }

    private float thumbWidth() {
        // The thumb is as wide as the text plus padding on both sides, but never narrower than it
        // is tall, so empty text gives a circle.
        return Math.max(thumbHeight, textPaint.measureText(thumbText) + 2 * thumbPadding);
    }

    private float ratio() {
        // Guards the division; with a max of 0 or less the thumb rests at the start.
        if (max <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(progress / max, 1));
    }

    /** Centre x of the thumb. */
    private float thumbX() {
        float half = thumbWidth() / 2;
        // The centre travels from padding plus half a thumb to width minus padding minus half a
        // thumb, so the thumb never overhangs. Example: width 300, no padding, thumb 40 wide,
        // ratio 0.5 gives 20 + 260*0.5 = 150.
        return getPaddingLeft() + half + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * half) * ratio();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb height plus vertical padding; the track is thinner and fits inside
        // it.
        int height = (int) thumbHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = thumbWidth() / 2;
        float left = getPaddingLeft() + half;
        float right = getWidth() - getPaddingRight() - half;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - trackHeight / 2;
        float bottom = centerY + trackHeight / 2;

        // Layers are painted back to front (full track, buffered, played, thumb), so the thumb
        // covers the joint where the played part ends.
        trackPaint.setColor(0xFFE5E5E5);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, trackHeight / 2, trackHeight / 2, trackPaint);
        trackPaint.setColor(0xFFFFD1C2);
        rect.set(left, top, left + (right - left) * secondProgress / 100f, bottom);
        canvas.drawRoundRect(rect, trackHeight / 2, trackHeight / 2, trackPaint);
        float x = thumbX();
        trackPaint.setColor(0xFFFF663C);
        rect.set(left, top, x, bottom);
        canvas.drawRoundRect(rect, trackHeight / 2, trackHeight / 2, trackPaint);

        rect.set(x - half, centerY - thumbHeight / 2, x + half, centerY + thumbHeight / 2);
        canvas.drawRoundRect(rect, thumbHeight / 2, thumbHeight / 2, thumbPaint);
        // Ascent is negative, so subtracting half of descent+ascent moves the baseline down until
        // the glyphs sit centred on centerY.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(thumbText, x, baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // A press alone does not move the progress; only ACTION_MOVE does. Disallowing
            // intercept keeps a scrolling parent from taking the drag.
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                showBubble();
                return true;
            case MotionEvent.ACTION_MOVE:
                float half = thumbWidth() / 2;
                float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * half;
                // Inverse of thumbX. Example: width 300, no padding, thumb 40 wide, finger at x=85
                // gives (85-20)/260 = 0.25, so progress is 25 with max 100. A track with no room
                // left maps to 0.
                float r = width <= 0 ? 0 : (event.getX() - getPaddingLeft() - half) / width;
                progress = Math.max(0, Math.min(r, 1)) * max;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, progress, true);
                }
                showBubble();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag lets setProgress updates through again.
                dragging = false;
                hideBubble();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void showBubble() {
        // A popup can only be shown once the view is attached, so before that the call is silently
        // skipped.
        if (bubbleView == null || getWindowToken() == null) {
            return;
        }
        int width = bubbleWidth > 0 ? bubbleWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = bubbleHeight > 0 ? bubbleHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        int[] location = new int[2];
        getLocationInWindow(location);
        // Centres the bubble over the thumb only when a bubble width is set; otherwise its left
        // edge sits at the thumb centre.
        int x = location[0] + (int) thumbX() - Math.max(bubbleWidth, 0) / 2;
        int y = location[1] - Math.max(bubbleHeight, 0) - bubbleOffset;
        if (bubbleWindow == null) {
            bubbleWindow = new PopupWindow(bubbleView, width, height);
            bubbleWindow.setClippingEnabled(false);
        }
        if (bubbleWindow.isShowing()) {
            // A size of -1 makes PopupWindow.update keep the current width or height.
            bubbleWindow.update(x, y, bubbleWidth > 0 ? bubbleWidth : -1, bubbleHeight > 0 ? bubbleHeight : -1);
        } else {
            bubbleWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }

    private void hideBubble() {
        if (bubbleWindow != null && bubbleWindow.isShowing()) {
            bubbleWindow.dismiss();
        }
    }

    /**
     * Dismisses a bubble still showing so the popup does not outlive the view's window.
     */
    @Override
    protected void onDetachedFromWindow() {
        hideBubble();
        super.onDetachedFromWindow();
    }

}
