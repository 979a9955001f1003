/*
 * Lists transaction records fetched once when the screen loads. A successful result shows the list
 * through ChongZhiAdapter, and an error swaps in an empty-state layout with its own image and
 * "无交易记录" text. Pull-to-refresh and load-more are both turned off, so no further requests are made
 * from this screen.
 */
package com.gw.tsw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.adapter.ChongZhiAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.RechargeRecordBean;
import com.gw.tsw.presenter.mine.LiveRecordConstact;
import com.gw.tsw.presenter.mine.LiveRecordPresenter;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;

import java.util.List;

/**
 * 充值记录
 */
public class LiveRecordActivity extends BaseActivity<LiveRecordPresenter> implements LiveRecordConstact.View {
    private PullRecyclerView recyclerView;
    private ChongZhiAdapter adapter;


    private RelativeLayout no_data_layout;

    @Override
    protected void onInitView() {
        setDefaultTitle("交易记录");
        recyclerView = (PullRecyclerView) bindView(R.id.recyclerView);

        // The empty-state layout is configured once here and is only made visible by getDataErr.
        no_data_layout = (RelativeLayout) bindView(R.id.no_data_layout);
        ImageView no_data_img = (ImageView) no_data_layout.findViewById(R.id.no_data_img);
        no_data_img.setBackground(getResources().getDrawable(R.mipmap.img_wczjl));
        TextView no_data_text = (TextView) no_data_layout.findViewById(R.id.no_data_text);
        no_data_text.setText("无交易记录");
        //实例化adapter
        adapter = new ChongZhiAdapter(this);
        // With refresh and load-more disabled and no pull listener, the list is filled only by the
        // single request in onLoadData2Remote.
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(this))//设置头部视图
                .setMoreRefreshView(new SimpleRefreshMoreView(this))//设置底部视图
                .setUseLoadMore(false)////设置是否加载更多
                .setUseRefresh(false)////设置是否刷新更多
                .setPullLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))//布局类型
                .setPullListener(null)//刷新和加载更多监听
                .setPullItemAnimator(null)//设置item添加或删除的动画效果
                .build(adapter);


    }

    @Override
    protected void onLoadData2Remote() {
        mPresenter.getListData();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected LiveRecordPresenter onInitLogicImpl() {
        return new LiveRecordPresenter();
    }

    @Override
    public void getDataSuc(List<RechargeRecordBean.DataBean> dataBeans) {
        recyclerView.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        adapter.setPages(dataBeans);
    }

    @Override
    public void getDataErr() {
        // Hides the list and shows the empty-state layout instead.
        recyclerView.setVisibility(View.GONE);
        no_data_layout.setVisibility(View.VISIBLE);
    }
}
