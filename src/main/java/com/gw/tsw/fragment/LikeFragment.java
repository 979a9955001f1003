/*
 * Placeholder fragment that inflates fragment_like and does nothing during view setup or remote
 * loading.
 */
package com.gw.tsw.fragment;

import android.os.Bundle;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseFragment;

public class LikeFragment extends BaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_like;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

    }

    @Override
    protected void onLoadData2Remote() {

    }
}
