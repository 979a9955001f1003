/*
 * Shows jokes in a vertical RecyclerView laid out by MyLayoutManager2, which reports page events
 * through an OnViewPagerListener. onInitView creates the layout manager and the adapter.
 * onLoadData2Remote then attaches the page listener to that manager, so it relies on the manager
 * already existing.
 */
package com.gw.tsw.activity;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.adapter.JokesListAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.utils.MyLayoutManager2;
import com.gw.tsw.utils.OnViewPagerListener;

public class PlayJokesActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private MyLayoutManager2 myLayoutManager;

    @Override
    protected void onInitView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Vertical and not reversed; the manager is kept in a field so that initListener can reach
        // it later.
        myLayoutManager = new MyLayoutManager2(this, OrientationHelper.VERTICAL, false);
        JokesListAdapter adapter = new JokesListAdapter(this);
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onLoadData2Remote() {
        initListener();

    }

    private void initListener() {
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
            }
        });
    }

    /**
     * Returning false opts this screen out of the base class's fitsSystemWindows handling.
     */
    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }


    @Override
    public int setLayoutResource() {
        return R.layout.activity_play_jokes;
    }
}
