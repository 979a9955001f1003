package com.gw.tsw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.adapter.TransactionRecordAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.presenter.pay.TransactionConstact;
import com.gw.tsw.presenter.pay.TransactionPresenter;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;

public class TransactionRecordActivity extends BaseActivity<TransactionPresenter> implements TransactionConstact.View, PullListener {
    private PullRecyclerView recyclerView;
    private TransactionRecordAdapter transactionRecordAdapter;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_transaction_record;
    }

    @Override
    protected void onInitView() {
        setDefaultTitle("交易记录");
        recyclerView = bindView(R.id.recyclerView);

        RelativeLayout no_data_layout = bindView(R.id.no_data_layout);
        ImageView img = (ImageView) no_data_layout.findViewById(R.id.no_data_img);
        TextView text = (TextView) no_data_layout.findViewById(R.id.no_data_text);
        text.setText("无交易记录");
        img.setBackground(getResources().getDrawable(R.mipmap.img_wjyjl));
        // Starts with the list visible and the empty-state view hidden; nothing in this class
        // switches them later.
        no_data_layout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        transactionRecordAdapter = new TransactionRecordAdapter(this);
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(this))
                .setMoreRefreshView(new SimpleRefreshMoreView(this))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(new LinearLayoutManager(this))
                .setPullListener(this)
                .setPullItemAnimator(null)
                .build(transactionRecordAdapter);
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public void getDataSuc() {


    }

    @Override
    public void onRefresh() {
        // No fetch is made, so the pull-down animation is ended at once.
        recyclerView.onComplete(true);
    }

    @Override
    public void onLoadMore() {
        // Ends the load-more footer at once, since no further rows are fetched.
        recyclerView.onComplete(true);
    }
}
