/*
 * Base for share helpers, holding the activity that starts sharing and the listener told of
 * outcomes.
 */
package com.gw.tsw.utils.share;

import android.app.Activity;

public abstract class AbsShare {

    final Activity mActivity;

    final OnShareListener mOnShareListener;

    AbsShare(Activity activity, OnShareListener onShareListener) {
        mActivity = activity;
        mOnShareListener = onShareListener;
    }

}
