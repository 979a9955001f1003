package com.gw.tsw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gw.tsw.R;

/**
 * ImageView whose picture is clipped to a circle, or to a rounded rectangle when a corner radius
 * is set (attribute riv_radius, or the default radius of a subclass).
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /** Corner radius in px; 0 clips to a circle. */
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = a.getDimension(R.styleable.RoundImageView_riv_radius, getDefaultRadiusDp()
                * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    /** Radius used when the layout sets none; 0 means a circle. Called from the constructor. */
    protected float getDefaultRadiusDp() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        clipPath.reset();
        if (radius > 0) {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        } else {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(),
                    Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

}
