package com.gw.tsw.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RoundImageView with 8dp rounded corners by default (the book cover on the player screen).
 */
public class RoundImageView2 extends RoundImageView {

    public RoundImageView2(Context context) {
        super(context);
    }

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getDefaultRadiusDp() {
        return 8;
    }

}
