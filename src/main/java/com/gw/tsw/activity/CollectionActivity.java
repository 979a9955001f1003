/*
 * Shows the user's collected books in a pull-to-refresh list that loads by start offset and count.
 * Each load goes through loadData, which waits the given milliseconds on an io thread and then
 * asks the presenter for the range in startpos and endpos. The presenter replies through
 * getCollectionSuc, getDataErr or noNet. The refresh field records which action started the load,
 * and getCollectionSuc uses it to decide whether results replace, go before or go after the list.
 * Tapping a row opens ReadDetailActivity for that book.
 */
package com.gw.tsw.activity;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.adapter.CollectionAdapter1;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.CollectionListBean;
import com.gw.tsw.presenter.mine.CollectionActivityConstact1;
import com.gw.tsw.presenter.mine.CollectionActivityPresenter1;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectionActivity extends BaseActivity<CollectionActivityPresenter1> implements CollectionActivityConstact1.View, PullListener, View.OnClickListener {
    private PullRecyclerView recyclerView;
    private CollectionAdapter1 homeLatelyAdapter;
    private RelativeLayout no_data_layout;
    /**
     * Holds the list the adapter shows. Click positions index into it.
     */
    private List<CollectionListBean.DataBean.CollectsarrayBean> AllListData = new ArrayList<>();
    /**
     * onRefresh sets it to the new start offset, and onLoadMore adds the list size to it to find
     * the next offset.
     */
    private int lastStartPosition;//上次的起始位置
    /**
     * Sent as the start argument. The request reads it after the sleep, so a value changed just
     * after loadData is called still applies.
     */
    private int startpos = 0;
    /**
     * Sent as the third request argument. It is 20 in most branches, a smaller count or 0 in
     * onRefresh.
     */
    private int endpos = 20;
    /**
     * Records what started the load: -1 for a full reload from onResume, 0 for a pull-down, 1 for
     * load-more.
     */
    private int refresh = -1;
    /**
     * Read by onLoadMore to choose a branch. getDataErr and noNet set it to true.
     */
    private boolean have_data = true;
    private RelativeLayout no_net_layout;


    @Override
    protected void onInitView() {
        setDefaultTitle("收藏");
        no_data_layout = bindView(R.id.no_data_layout);
        no_net_layout = bindView(R.id.no_net_layout);
        TextView tv_no_net_laoyout_btn = (TextView) no_net_layout.findViewById(R.id.tv_btn);
        tv_no_net_laoyout_btn.setOnClickListener(this);
        TextView tv_no_data_laoyout = no_data_layout.findViewById(R.id.no_data_text);
        ImageView no_data_img = no_data_layout.findViewById(R.id.no_data_img);
        no_data_img.setBackground(getResources().getDrawable(R.mipmap.img_nosclist));
        tv_no_data_laoyout.setText("这里好像什么都没有呢");
        recyclerView = bindView(R.id.recyclerView);
        homeLatelyAdapter = new CollectionAdapter1(this);
        // Turns on both the pull-down header and the load-more footer, with no item animator, and
        // attaches the adapter.
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(this)).setMoreRefreshView(new SimpleRefreshMoreView(this))
                .setUseLoadMore(true).setUseRefresh(true).setPullLayoutManager(new LinearLayoutManager(this)).setPullListener(this).setPullItemAnimator(null).build(homeLatelyAdapter);
        homeLatelyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                ReadDetailActivity.jumpTo(CollectionActivity.this, AllListData.get(pos).getBookid(),"");
            }
        });
    }

    /**
     * Only shows the loading frame. The request itself starts in onResume.
     */
    @Override
    protected void onLoadData2Remote() {
        setThreeDefaultView();
        selectView(PageFrame.LOADING);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, the first range 0 and 20 is reloaded as a full
        // replacement.
        refresh = -1;
        startpos = 0;
        endpos = 20;
        loadData(1000);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_collection;
    }

    @Override
    protected CollectionActivityPresenter1 onInitLogicImpl() {
        return new CollectionActivityPresenter1();
    }

    @Override
    public void getCollectionNodata() {

    }

    @Override
    public void getCollectionSuc(List<CollectionListBean.DataBean.CollectsarrayBean> collectsarrayBeans) {
        // -1 clears and refills the list, 0 puts new items in front, and any other value appends
        // them. Example: a pull-down from offset 20 puts entries 0–19 before the ones already
        // shown.
        if (refresh == -1) {
            AllListData.clear();
            AllListData.addAll(0, collectsarrayBeans);
        } else if (refresh == 0) {
            AllListData.addAll(0, collectsarrayBeans);
        } else {
            AllListData.addAll(collectsarrayBeans);
        }
        no_net_layout.setVisibility(View.GONE);
        // An empty result shows the no-data layout in place of the list.
        if (AllListData != null && AllListData.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            no_data_layout.setVisibility(View.GONE);
            homeLatelyAdapter.setData(AllListData);
        } else {
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
        }
        selectView(PageFrame.CONTENT);
        recyclerView.onComplete(true);
    }

    @Override
    public void getDataErr() {
        // A failed pull-down only stops the spinner. Other failures show the footer's no-more-data
        // state.
        if (refresh == 0) {
            recyclerView.onComplete(true);
        } else {
            have_data = true;
            recyclerView.onCompleteNodata(true);
        }
        selectView(PageFrame.CONTENT);
    }

    @Override
    public void noNet() {
        // On a full reload the list is hidden behind the retry layout. After a pull action the
        // list stays visible as well. The view changes run on the UI thread.
        if (refresh == -1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_net_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    selectView(PageFrame.CONTENT);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_net_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            });
        }
        if (refresh == 0) {
            recyclerView.onComplete(false);
        } else {
            have_data = true;
            recyclerView.onComplete(false);
        }
    }

    @Override
    public void onRefresh() {
        // Moves the window back from the last start. Example: at lastStartPosition 40, startpos
        // drops by 20 and 20 items are asked for. At 15, startpos becomes 0 and endpos becomes 15,
        // so exactly the earlier 15 are fetched. At 0, both are 0. A negative value changes
        // neither.
        if (lastStartPosition > 20) {
            startpos = startpos - 20;
            endpos = 20;
        } else if (lastStartPosition <= 20 && lastStartPosition > 0) {
            endpos = 20 - (20 - lastStartPosition);
            startpos = 0;
        } else if (lastStartPosition == 0) {
            startpos = 0;
            endpos = 0;
        }
        refresh = 0;
        loadData(1000);
        // Updated after loadData is called. The request still reads startpos, which is already
        // set, after the sleep.
        lastStartPosition = startpos;
    }

    @Override
    public void onLoadMore() {
        if (!have_data) {
            startpos = startpos;
            endpos = endpos;
            loadData(1000);
            recyclerView.onComplete(false);
        } else {
            // Asks for the 20 items that follow everything shown. Example: lastStartPosition 0
            // with 20 items loaded gives startpos 20.
            startpos = lastStartPosition + AllListData.size();
            endpos = 20;
            loadData(1000);
        }
        // Set after loadData is called. The result handler reads it later, after the 1000 ms sleep
        // and the request.
        refresh = 1;
    }

    /**
     * 加载数据
     */
    private void loadData(final long sleep) {
        // subscribeOn(io) keeps the sleep and the presenter call off the main thread.
        // observeOn(mainThread) delivers subscriber callbacks on the main thread.
        Observable.create(new Observable.OnSubscribe<String[]>() {

            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(sleep);
                mPresenter.getCollectionData(PrefUtilsData.getUser(), String.valueOf(startpos), String.valueOf(endpos));
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String[]>() {

                    @Override
                    public void onNext(String[] strings) {
                        boolean hasData = strings.length > 0;
                        recyclerView.onComplete(hasData);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_btn) {//无网络加载
            // Retry reuses the current range and refresh mode.
            loadData(1000);
        }
    }
}
