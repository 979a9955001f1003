/*
 * Overrides only getDefaultRadiusDp, so all other behaviour is inherited from RoundImageView and
 * only the fallback radius it reads differs.
 */
package com.gw.tsw.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RoundImageView with 5dp rounded corners by default.
 */
public class RoundImageView5 extends RoundImageView {

    public RoundImageView5(Context context) {
        super(context);
    }

    public RoundImageView5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getDefaultRadiusDp() {
        return 5;
    }

}
