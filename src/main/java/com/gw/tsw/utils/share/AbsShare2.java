/*
 * Base for the second share helpers, holding the activity that starts sharing and the
 * OnShareListener2 told of outcomes.
 */
package com.gw.tsw.utils.share;

import android.app.Activity;

public abstract class AbsShare2 {

    final Activity mActivity;

    final OnShareListener2 mOnShareListener;

    AbsShare2(Activity activity, OnShareListener2 onShareListener) {
        mActivity = activity;
        mOnShareListener = onShareListener;
    }

}
