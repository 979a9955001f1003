/*
 * Inflates R.layout.fragment_recommend and nothing more, because both the view setup and the
 * remote load are empty.
 */
package com.gw.tsw.fragment;

import android.os.Bundle;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseFragment;

/***
 * 推荐
 */

public class RecommendFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

    }

    @Override
    protected void onLoadData2Remote() {
    }
}
