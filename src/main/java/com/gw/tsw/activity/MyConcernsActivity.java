/*
 * Shows a pull-to-refresh list of concerns whose title depends on the launch intent. onInitView
 * wires a PullRecyclerView with header and footer refresh views, a vertical layout manager and
 * this activity as pull listener, then builds it with an adapter.
 */
package com.gw.tsw.activity;

import com.gw.tsw.R;
import com.gw.tsw.adapter.MyConcernsAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;

public class MyConcernsActivity extends BaseActivity implements PullListener {

    @Override
    protected void onInitView() {

        // The "type" extra is required: "1" picks one title and any other value the other, while a
        // missing extra makes equals throw.
        if (getIntent().getStringExtra("type").equals("1")) {
            setDefaultTitle("我的粉丝");
        } else {
            setDefaultTitle("我的关注");
        }

        PullRecyclerView recyclerview = bindView(R.id.recyclerView);

        MyConcernsAdapter adapter = new MyConcernsAdapter(this);

        // Refresh and load-more are both enabled, the item animator is removed, and build(adapter)
        // comes after all the settings.
        recyclerview
                .setHeadRefreshView(new SimpleRefreshHeadView(this))
                .setMoreRefreshView(new SimpleRefreshMoreView(this))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                // 1 = vertical orientation
                .setPullLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, 1, false))
                .setPullListener(this)
                .setPullItemAnimator(null)
                .build(adapter);
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_my_concerns;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
