/*
 * Lists the user's recharge history, or shows a "no records" placeholder when loading fails.
 * onInitView sets up the placeholder's image and text and builds the list with its adapter.
 * onLoadData2Remote asks the presenter once, and the presenter's result arrives through getDataSuc
 * or getDataErr, which each show one view and hide the other.
 */
package com.gw.tsw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.adapter.ChongZhiAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.RechargeRecordBean;
import com.gw.tsw.presenter.mine.RechargeRecordConstact;
import com.gw.tsw.presenter.mine.RechargeRecordPresenter;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;

import java.util.List;

public class RechargeRecordActivity extends BaseActivity<RechargeRecordPresenter> implements RechargeRecordConstact.View {
    private PullRecyclerView recyclerView;
    private RelativeLayout no_data_layout;
    private ChongZhiAdapter adapter;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected void onInitView() {
        setDefaultTitle("充值记录");
        recyclerView = (PullRecyclerView) bindView(R.id.recyclerView);
        no_data_layout = (RelativeLayout) bindView(R.id.no_data_layout);
        ImageView no_data_img = (ImageView) no_data_layout.findViewById(R.id.no_data_img);
        no_data_img.setBackground(getResources().getDrawable(R.mipmap.img_wczjl));
        TextView no_data_text = (TextView) no_data_layout.findViewById(R.id.no_data_text);
        no_data_text.setText("无充值记录");
        adapter = new ChongZhiAdapter(this);
        // Pull-to-refresh and load-more are both off and no pull listener is set, so the list
        // shows what a single getListData call returns and cannot reload by gesture. The header
        // and footer views are still passed to the builder.
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(this))
                .setMoreRefreshView(new SimpleRefreshMoreView(this))
                .setUseLoadMore(false)
                .setUseRefresh(false)
                .setPullLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, RecyclerView.VERTICAL, false))
                .setPullListener(null)
                .setPullItemAnimator(null)
                .build(adapter);
    }

    @Override
    protected RechargeRecordPresenter onInitLogicImpl() {
        return new RechargeRecordPresenter();
    }

    @Override
    protected void onLoadData2Remote() {
        mPresenter.getListData();
    }

    @Override
    public void getDataSuc(List<RechargeRecordBean.DataBean> dataBeanList) {
        recyclerView.setVisibility(View.VISIBLE);
        no_data_layout.setVisibility(View.GONE);
        adapter.setPages(dataBeanList);
    }

    @Override
    public void getDataErr() {
        recyclerView.setVisibility(View.GONE);
        no_data_layout.setVisibility(View.VISIBLE);
    }
}
