/*
 * Shows the fragment_works layout and does nothing else: view setup and remote data loading are
 * both empty.
 */
package com.gw.tsw.fragment;

import android.os.Bundle;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseFragment;

public class WorksFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_works;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

    }

    @Override
    protected void onLoadData2Remote() {

    }
}
