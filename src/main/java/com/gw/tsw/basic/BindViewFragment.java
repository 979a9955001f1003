package com.gw.tsw.basic;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Holds bindView outside the generic BaseFragment, so that subclasses extending the raw
 * BaseFragment still get the generic method.
 */
public class BindViewFragment extends Fragment {
    protected View mRootView;

    @SuppressWarnings("unchecked")
    public <T extends View> T bindView(int id) {
        return (T) mRootView.findViewById(id);
    }
}
