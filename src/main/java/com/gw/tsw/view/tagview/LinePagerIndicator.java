/*
 * Draws one rounded rectangle whose ends are computed in onPageScrolled from the title views
 * CommonNavigator hands over in onPositionDataProvide. Each end moves from the current title's
 * line end to the next one's through its own Interpolator, so different interpolators stretch and
 * shrink the line while it slides. The mode decides the line width per title. onDraw only paints
 * the last computed rectangle, so setMode, setLineHeight and setLineWidth change the line when
 * onPageScrolled runs again.
 */
package com.gw.tsw.view.tagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.List;

/**
 * Line at the bottom of the title row under the selected title, sliding along while the pager
 * scrolls: its left end follows the start interpolator, its right end the end interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** As wide as the title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** As wide as the title text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** As wide as {@link #setLineWidth(float)}, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * The navigator's own list, read again on every scroll, so positions are those of the latest
     * layout.
     */
    private List<View> mTitleViews;

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults in px: 3dp high and 10dp wide; the width is used only in MODE_EXACTLY.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFFFF663C);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // null falls back to linear, so getInterpolation can always be called.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before a layout has handed over titles, or with no pages, the line keeps its previous
        // rectangle.
        if (mTitleViews == null || mTitleViews.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list; on the last page next equals current, so the
        // line cannot move past it.
        View current = mTitleViews.get(Math.max(0, Math.min(position, mTitleViews.size() - 1)));
        View next = mTitleViews.get(Math.max(0, Math.min(position + 1, mTitleViews.size() - 1)));
        float currentLeft = lineLeft(current);
        float currentRight = lineRight(current);
        // Example: MODE_MATCH_EDGE, current title 0-100, next 100-220, offset 0.5 with linear
        // interpolators: left 50, right 160.
        float left = currentLeft + (lineLeft(next) - currentLeft) * mStartInterpolator.getInterpolation(positionOffset);
        float right = currentRight + (lineRight(next) - currentRight) * mEndInterpolator.getInterpolation(positionOffset);
        // The line lies along the bottom edge of this view, mLineHeight tall.
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        invalidate();
    }

    /**
     * Position comes only from onPageScrolled, which the navigator also calls with offset 0 after
     * each idle layout.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float halfWidth(View title) {
        switch (mMode) {
            case MODE_EXACTLY:
                return mLineWidth / 2;
            case MODE_WRAP_CONTENT:
                if (title instanceof TextView) {
                    TextView text = (TextView) title;
                    // Measures just the text with the title's paint, so padding is not included.
                    return text.getPaint().measureText(text.getText().toString()) / 2;
                }
                // A title that is not a TextView falls back to its full width.
                return title.getWidth() / 2f;
            default:
                return title.getWidth() / 2f;
        }
    }

    private float lineLeft(View title) {
        // Both ends are placed around the title's horizontal centre, in the title row's
        // coordinates.
        return (title.getLeft() + title.getRight()) / 2f - halfWidth(title);
    }

    private float lineRight(View title) {
        return (title.getLeft() + title.getRight()) / 2f + halfWidth(title);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

}
