/*
 * Shows one ranking list as a pull-to-refresh, load-more list of books and opens a book's detail
 * screen on tap. Each request goes through loadData, which calls the presenter off the main thread
 * with rankingId and the current startpos and endpos window. The outcome is handled in the View
 * callbacks getListDataSuc, getDataErr and noNet. Those callbacks read the refresh field to decide
 * whether rows are prepended or appended and how the pull views close. onLoadData2Remote must run
 * before any gesture, since it sets rankingId.
 */
package com.gw.tsw.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.adapter.AllListAdapter;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.ListBean;
import com.gw.tsw.presenter.list.AllListConstact;
import com.gw.tsw.presenter.list.AllListPresenter;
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

public class AllListFragment extends BaseFragment<AllListPresenter> implements AllListConstact.View ,PullListener{

    private PullRecyclerView recyclerView;

    private AllListAdapter adapter;
    private RelativeLayout no_net_layout;

    /**
     * startpos and endpos are the second and third arguments of every getListData call; load-more
     * always sends endpos 20 with startpos at the next unloaded offset.
     */
    private int startpos=0;
    private int endpos=20;
    /**
     * Request mode: -1 for the first load, 0 for pull-to-refresh, 1 for load-more; nothing sets it
     * back to -1, so a retry after a gesture keeps the later mode.
     */
    private int refresh=-1;
    private boolean have_data=true;
    /**
     * Cleared for good by a failed load-more in getDataErr, after which onLoadMore only shows the
     * no-more-data footer.
     */
    private boolean isLoadResh=true;
    /**
     * Only onRefresh assigns this; onLoadMore adds the row count to it to find the next offset.
     */
    private int lastStartPosition;
    private String rankingId;
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView= (PullRecyclerView) bindView(R.id.recyclerView);
        adapter=new AllListAdapter(activity);
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(activity))
                .setMoreRefreshView(new SimpleRefreshMoreView(activity))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(new LinearLayoutManager(activity))
                .setPullListener(this)
                .setPullItemAnimator(null)
                .build(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes allRankarray directly, so the adapter must show the same list
                // in the same order, which is the list handed to setPages.
                ReadDetailActivity.jumpTo(activity, allRankarray.get(position).getBookid(),"0");
            }
        });
        no_net_layout = (RelativeLayout) bindView(R.id.no_net_layout);
        // Tapping the no-network placeholder retries the current window through onClick.
        no_net_layout.setOnClickListener(this);

    }

    @Override
    protected void onLoadData2Remote() {
        setThreeDefaultView();
        selectView(PageFrame.LOADING);
        getArguments().getString("id");
        rankingId = getArguments().getString("rankingId");
        loadData(0);
    }



    @Override
    protected int getLayoutResource() {
        return R.layout.classification_fragment_layout;
    }


    public static AllListFragment newInstanceByMonitorEntity(String id,String rankingId) {
        AllListFragment fragment = new AllListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("rankingId", rankingId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * All rows loaded so far; the same list is passed to the adapter on every success.
     */
    private List<ListBean.DataBean.RankarrayBean> allRankarray=new ArrayList<>();


    @Override
    public void getListDataSuc(List<ListBean.DataBean.RankarrayBean> rankarray) {
        // First load and refresh both insert at index 0, so refreshed rows from an earlier offset
        // sit above those already shown; load-more appends at the end.
        if (refresh==-1){
            allRankarray.addAll(0,rankarray);
        }else if (refresh==0){
            allRankarray.addAll(0,rankarray);
        }else {
            allRankarray.addAll(rankarray);
        }

        no_net_layout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setPages(allRankarray);
        recyclerView.onComplete(true);
        selectView(PageFrame.CONTENT);
    }

    @Override
    public void onRefresh() {
        // Steps the window back: with lastStartPosition and startpos 45 the request becomes
        // startpos 25, endpos 20; with lastStartPosition 12 it becomes startpos 0, endpos 12,
        // since 20-(20-12) is 12; at 0 both become 0.
        if (lastStartPosition>20){

            startpos=startpos-20;
            endpos=20;
        }else if (lastStartPosition<=20&&lastStartPosition>0){
            endpos=20-(20-lastStartPosition);
            startpos=0;
        }
        else if (lastStartPosition==0){
            startpos=0;
            endpos=0;
        }

        refresh=0;

        loadData(1000);

        // Saved after scheduling the request; loadData reads startpos and endpos, not this field,
        // so the order does not change what is sent.
        lastStartPosition=startpos;
    }

    @Override
    public void onLoadMore() {
        if (isLoadResh){
            if (!have_data){
                startpos=startpos;
                endpos=endpos;

                loadData(1000);
                recyclerView.onComplete(false);
            }else {
                // With lastStartPosition 0 and 40 rows held, the request starts at 40 with endpos
                // 20.
                startpos=lastStartPosition+allRankarray.size();

                endpos=20;

                loadData(1000);
            }
        }else {
            recyclerView.onCompleteNodata(true);
        }
        // Set after loadData is called, but the request first sleeps 1000 ms on an io thread, so
        // the mode is normally in place before a result is handled.
        refresh=1;
    }

    @Override
    public void getDataErr() {
        // A failed load-more, the last branch, also turns load-more off permanently through
        // isLoadResh.
        if (refresh==0){
            recyclerView.onComplete(true);
        }else if (refresh==-1){
            recyclerView.onComplete(true);
            selectView(PageFrame.CONTENT);
        }else {
            have_data=true;
            isLoadResh=false;
            recyclerView.onCompleteNodata(true);
        }
    }

    @Override
    public void noNet() {
        // A failure on the first load replaces the list with the no-network placeholder; after a
        // gesture the placeholder is shown while loaded rows stay visible.
        if (refresh==-1){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_net_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            });
        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    no_net_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            });
        }

        if (refresh==0){
            recyclerView.onComplete(false);
        }else {
            have_data=true;
            recyclerView.onComplete(false);
        }
    }

    /**
     * Sleeps sleep ms on an io-scheduler thread, then calls the presenter with the startpos and
     * endpos values read at that moment; observeOn moves the subscriber to the main thread.
     */
    private void loadData(final long sleep) {
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(sleep);
                mPresenter.getListData(rankingId, String.valueOf(startpos), String.valueOf(endpos));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String[] models) {
                        recyclerView.onComplete(models.length > 0);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Retries with no delay, reusing the current startpos, endpos and refresh mode.
        if (v.getId()==com.gw.tsw.R.id.no_net_layout){
            loadData(0);
        }
    }
}
