/*
 * Draws one dot per page that viewPager.getRealCount reports, sized by the screen density. The dot
 * whose index equals the last position seen by onPageSelected is drawn opaque white and the rest
 * half-transparent. setUpWidthViewPager must be called before anything shows: until then the count
 * is 0, the view measures to its padding and draws nothing.
 */
package com.gw.tsw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a {@link LoopViewPager}: one per real page, the current one highlighted.
 */
public class BannerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private LoopViewPager viewPager;
    private int current;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    /**
     * Worked sizes at density 2: radius 6px, gap 12px.
     */
    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    /**
     * requestLayout is needed because the measured width depends on the page count, which is only
     * known once a pager is attached.
     */
    public void setUpWidthViewPager(LoopViewPager pager) {
        viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null ? 0 : viewPager.getRealCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dot diameters plus the gaps between them. Example at density 2 with three pages: 3*12 +
        // 2*12 = 60px plus horizontal padding. Math.max keeps the gap term at zero when there are
        // no pages.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // A single page gets no dots, though the space is still measured.
        if (count <= 1) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // Centres the row across the full view width, ignoring the padding, and offsets by one
        // radius to reach the first dot's centre.
        float x = (getWidth() - total) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }

}
