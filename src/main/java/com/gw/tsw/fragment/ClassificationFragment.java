/*
 * Shows the books of one category, whose id comes from the "id" argument, as a pull-to-refresh,
 * load-more list, and opens a book's detail screen on tap. loadData sends bookclassifyid with the
 * startpos and endpos window to the presenter from an io-scheduler thread. The View callbacks
 * getListDataSuc, getDataErr and noNet then update allCollectsarray and close the pull views. The
 * refresh field, set by onRefresh and onLoadMore, tells those callbacks which kind of request they
 * are answering.
 */
package com.gw.tsw.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.adapter.ClassifiyListAdapter;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.ClassifyListBean;
import com.gw.tsw.presenter.classification.ClassificationFragmentConstact;
import com.gw.tsw.presenter.classification.ClassificationFragmentPresenter;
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

public class ClassificationFragment extends BaseFragment<ClassificationFragmentPresenter> implements ClassificationFragmentConstact.View ,PullListener{

    private PullRecyclerView recyclerView;

    private ClassifiyListAdapter adapter;

    /**
     * Every row loaded so far, in display order; item clicks index into it by adapter position.
     */
    private List<ClassifyListBean.DataBean.CollectsarrayBean> allCollectsarray=new ArrayList<>();

    private int startpos=0;
    private int endpos=20;
    /**
     * -1 until the first gesture, then 0 after a refresh and 1 after load-more; no code here sets
     * it back to -1.
     */
    private int refresh=-1;
    private boolean have_data=true;

    private RelativeLayout no_net_layout;

    /**
     * Only onRefresh writes this; onLoadMore adds the current row count to it to get the next
     * offset.
     */
    private int lastStartPosition;

    /**
     * Once false, load-more shows only the no-more-data footer; getDataErr is the one place that
     * clears it.
     */
    private boolean isLoadResh=true;
    private String bookclassifyid;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        recyclerView= (PullRecyclerView) bindView(R.id.recyclerView);
        no_net_layout = (RelativeLayout) bindView(R.id.no_net_layout);
        adapter=new ClassifiyListAdapter(activity);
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
                ReadDetailActivity.jumpTo(activity, allCollectsarray.get(position).getBookid(),"0");
            }
        });
    }

    @Override
    protected void onLoadData2Remote() {
        setThreeDefaultView();
        selectView(PageFrame.LOADING);
        // Must run before any pull gesture, since every request sends bookclassifyid.
        bookclassifyid = getArguments().getString("id");
        loadData(0);
    }

    public static ClassificationFragment newInstance(String id) {
        ClassificationFragment fragment = new ClassificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.classification_fragment_layout;
    }


    /**
     * startpos and endpos are read after the sleep, on the io thread, so a gesture that changes
     * them during the delay changes what is sent.
     */
    private void loadData(final long sleep) {
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(sleep);
                mPresenter.getListData(bookclassifyid, String.valueOf(startpos), String.valueOf(endpos));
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
    public void getListDataSuc(List<ClassifyListBean.DataBean.CollectsarrayBean> collectsarray) {
        no_net_layout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Rows from the first load or a refresh go to index 0; load-more rows go to the end.
        if (refresh==-1){
            allCollectsarray.addAll(0,collectsarray);
        }else if (refresh==0){
            allCollectsarray.addAll(0,collectsarray);
        }else {
            allCollectsarray.addAll(collectsarray);
        }

        adapter.setPages(allCollectsarray);
        recyclerView.onComplete(true);
        selectView(PageFrame.CONTENT);
    }

    @Override
    public void getDataErr() {
        // A failed refresh only closes the header, and a failed first load ends the loading view.
        // Any other failure disables load-more for the rest of this fragment's life.
        if (refresh==0){
            recyclerView.onComplete(true);
        }else if (refresh==-1){
            recyclerView.onComplete(true);
            selectView(PageFrame.CONTENT);
        }else {
            have_data=true;
            recyclerView.onCompleteNodata(true);
            isLoadResh=false;
        }
    }

    @Override
    public void noNet() {
        // Both views are made visible on the UI thread whatever the mode, so rows already loaded
        // are not hidden behind the placeholder.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.VISIBLE);
                no_net_layout.setVisibility(View.VISIBLE);
            }
        });
        if (refresh==0){
            recyclerView.onComplete(false);
        }else {
            have_data=true;
            recyclerView.onComplete(false);
        }
    }

    @Override
    public void onRefresh() {
        // With lastStartPosition 0, its value before any refresh, the request is startpos 0,
        // endpos 0; a value of 15 would give startpos 0, endpos 15, and a value above 20 moves
        // startpos back by 20 with endpos 20.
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
                // With 20 rows held and lastStartPosition 0, the request starts at 20 with endpos
                // 20.
                startpos=lastStartPosition+allCollectsarray.size();

                endpos=20;

                loadData(1000);
            }
        }else {
            recyclerView.onCompleteNodata(true);
        }
        // Set after the delayed request is scheduled; the 1000 ms sleep in loadData comes before
        // the presenter call.
        refresh=1;
    }


}
