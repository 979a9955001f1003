/*
 * Each tag is a TextView child; onMeasure and onLayout walk the children with the same flow rule,
 * which has to stay identical in both or the measured size and the placed tags disagree. A tag
 * starts a new line when it would pass the usable width and is not first on its line, and lines
 * are verticalSpacing apart. In single-line mode measuring stops at the first tag that does not
 * fit, and layout gives it and every later child zero size. GONE tags are skipped in both passes.
 */
package com.gw.tsw.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gw.tsw.R;

/**
 * Tags laid out left to right, wrapping to new lines (or on one line only, see
 * {@link #singleLine(boolean)}). Each tag is added with {@link #setTag(String, int)}; a click on
 * it reports its position to the {@link OnTagClickListener}.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * 10dp each, fixed at construction.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private boolean singleLine;
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /** true shows only the tags that fit on the first line. */
    public void singleLine(boolean singleLine) {
        this.singleLine = singleLine;
        requestLayout();
    }

    /** Adds a tag showing text; a click on it reports position. */
    public void setTag(String text, final int position) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(0xFF666666);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine();
        tag.setBackgroundResource(R.drawable.view_tag_bg);
        tag.setPadding(dp(12), dp(5), dp(12), dp(5));
        // The listener is read at click time, so it may be set after tags are added; position is
        // the caller's value, not the child index.
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
            }
        });
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit every tag fits on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 keeps a tag wider than the whole line on a line of its own instead of leaving
            // an empty line before it. Example: width 300, spacing 10, tags 120 wide: the first
            // ends at x 130, the second at 260, the third would reach 380, so it starts line two.
            if (x > 0 && x + w > maxWidth) {
                if (singleLine) {
                    break;
                }
                height += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + horizontalSpacing;
            // x carries a trailing spacing after each tag, taken off again for the width.
            widest = Math.max(widest, x - horizontalSpacing);
            lineHeight = Math.max(lineHeight, h);
        }
        // Only completed lines were added in the loop, so the last line's height is added here.
        height += lineHeight;
        // resolveSize respects an EXACTLY or AT_MOST spec, so a narrower parent caps the reported
        // size.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width rather than the measure spec, so wrapping matches the final
        // size.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                if (singleLine) {
                    // The rest does not fit on the one line: laid out empty.
                    for (int j = i; j < getChildCount(); j++) {
                        // Zero-size bounds at 0,0 keep these children out of sight while they stay
                        // attached.
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
                y += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            // Tags sit at the line's top; a shorter tag is not centred in a taller line.
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

}
