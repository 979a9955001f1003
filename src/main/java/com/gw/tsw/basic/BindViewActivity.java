package com.gw.tsw.basic;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Holds bindView outside the generic BaseActivity, so that subclasses extending the raw
 * BaseActivity still get the generic method.
 */
public class BindViewActivity extends FragmentActivity {

    @SuppressWarnings("unchecked")
    public <T extends View> T bindView(int id) {
        return (T) findViewById(id);
    }
}
