/*
 * Supplies the fragment_listen_books layout to the base fragment and leaves its view-setup and
 * remote-loading hooks empty, so only the static layout shows.
 */
package com.gw.tsw.fragment;

import android.os.Bundle;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseFragment;

public class ListenBooksFragment extends BaseFragment {

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_listen_books;
    }

    @Override
    protected void onInitView(Bundle rootView) {

    }
}
