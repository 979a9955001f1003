package com.gw.tsw.view.tagview;

import android.content.Context;

/**
 * CommonNavigator whose titles share the whole width equally, for a few fixed tabs.
 */
public class CommonNavigator2 extends CommonNavigator {

    public CommonNavigator2(Context context) {
        super(context);
    }

    @Override
    protected boolean isAdjustMode() {
        return true;
    }

}
