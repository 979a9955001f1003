/*
 * Shows a paged list of collection entries for the title passed as the "type" extra, with
 * pull-to-refresh for earlier items and load-more for later ones. loadData runs the presenter's
 * getData on an io thread, and the presenter answers through getDataSuc, getDataErr or noNet. The
 * refresh field records which kind of request is in flight, and each callback branches on it to
 * decide whether results are prepended or appended and which footer state to show. Tapping an item
 * opens ReadDetailActivity for that entry's book, and the title bar can carry a play button that
 * opens the player.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.adapter.MaxiActivityAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.MaximumCollectionBean;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.presenter.home.MaximumCollectionConstact;
import com.gw.tsw.presenter.home.MaximumCollectionPresenter;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;
import com.gw.tsw.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MaximumCollectionActivity extends BaseActivity<MaximumCollectionPresenter> implements MaximumCollectionConstact.View, PullListener, View.OnClickListener {
    private PullRecyclerView recyclerView;
    private MaxiActivityAdapter adapter;
    private RelativeLayout no_net_layout, no_data_layout;
    private ImageView imageView;
    private String title_type = "";
    /**
     * Every item loaded so far, in display order; the adapter is handed this list and click
     * positions index into it.
     */
    private List<MaximumCollectionBean.DataBean.CollectsarrayBean> allCollectsarray = new ArrayList<>();
    /**
     * Offset of the first item held in allCollectsarray; onRefresh steps back from it and
     * onLoadMore counts forward from it.
     */
    private int lastStartPosition;
    private int startpos = 0;//刷新开始条数
    /**
     * Request mode: -1 for the first load, 0 for pull-to-refresh, 1 for load-more.
     */
    private int refresh = -1;
    private boolean have_data = true;
    /**
     * Cleared by a failed load-more, after which onLoadMore no longer requests and only shows the
     * no-more-data footer.
     */
    private boolean isLoadResh = true;

    /**
     * Sent to getData as its third argument right after startpos.
     */
    private int endpos = 20;//刷新个数
    private boolean flag;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_maximum_collection;
    }

    @Override
    protected void onInitView() {
        title_type = getIntent().getStringExtra("type");
        BaseTitleView baseTitleView = setDefaultTitle();
        baseTitleView.setLeftTitle(title_type);
        SharedPreferences isPlaysd = getSharedPreferences("Sp_Play", MODE_PRIVATE);
        // The play button gets an icon and a click handler only when "isPlay" is already true in
        // the "Sp_Play" preferences.
        flag = isPlaysd.getBoolean("isPlay", false);
        if (flag) {
            imageView = baseTitleView.addRightImgButton(getResources().getDrawable(R.drawable.ic_title_play_b), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences mySharedPreferences = getSharedPreferences("sp_name", MODE_PRIVATE);
                    String bookId = mySharedPreferences.getString("mBookId", "");
                    // With no stored book id, a fixed id is used so the player always receives
                    // one.
                    if (bookId.length() <= 0) {
                        bookId = "200026";
                    }
                    SharedPreferences sp = getSharedPreferences("Sp_Net", MODE_PRIVATE);
                    // The player opens only when the "Sp_Net" preferences record a network;
                    // otherwise a toast is shown.
                    if (sp.getBoolean("havenet", false)) {
                        Intent intent = new Intent(MaximumCollectionActivity.this, PlayerActivity.class);
                        intent.putExtra("bookId", bookId);
                        intent.putExtra("startPlay", "startplay");
                        startActivity(intent);
                    } else {
                        ToastUtils.popUpToast("网络错误");
                    }
                }
            });
        } else {
            // imageView is assigned in both branches, so onResume can set its background even if
            // "isPlay" becomes true after this screen was created.
            imageView = baseTitleView.addRightImgButton(null, null);
        }
        // 初始化控件
        recyclerView = findViewById(R.id.recyclerView);
        no_net_layout = bindView(R.id.no_net_layout);
        no_data_layout = findViewById(R.id.no_data_layout);
        TextView no_data_text = no_data_layout.findViewById(R.id.no_data_text);
        no_data_text.setText("这里好像什么都没有呢…");
        adapter = new MaxiActivityAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Refresh header, load-more footer, layout manager and this activity as pull listener are
        // configured first, and build(adapter) attaches the adapter last.
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(this))
                .setMoreRefreshView(new SimpleRefreshMoreView(this))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(layoutManager)
                .setPullListener(this)
                .setPullItemAnimator(null)
                .build(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position is used directly on allCollectsarray, which matches the adapter
                // because the adapter is always given that same list.
                ReadDetailActivity.jumpTo(
                        MaximumCollectionActivity.this,
                        allCollectsarray.get(position).getBookid(),
                        "0");

            }
        });
        //网络无响应下的确定按钮
        ((TextView) no_net_layout.findViewById(R.id.tv_btn)).setOnClickListener(this);

    }

    @Override
    protected void onLoadData2Remote() {
        setThreeDefaultView();
        selectView(PageFrame.LOADING);
        // The first load uses no delay and the initial window of startpos 0 and endpos 20.
        loadData(0);
    }

    @Override
    protected MaximumCollectionPresenter onInitLogicImpl() {
        return new MaximumCollectionPresenter();
    }

    @Override
    public void getDataSuc(List<MaximumCollectionBean.DataBean.CollectsarrayBean> collectsarrayBean) {
        // The first load and pull-to-refresh insert at index 0 because refreshed items come before
        // the current first item; load-more appends. For example, 20 held items plus a refresh
        // returning 12 leaves the old items at indices 12 to 31.
        if (refresh == -1) {//首次加载
            allCollectsarray.addAll(0, collectsarrayBean);
        } else if (refresh == 0) {//下拉刷新
            allCollectsarray.addAll(0, collectsarrayBean);
        } else {//加载更多
            allCollectsarray.addAll(collectsarrayBean);
        }

        no_net_layout.setVisibility(View.GONE);
        // Only a non-empty list is handed to the adapter; an empty result hides the list and shows
        // the empty-state layout.
        if (allCollectsarray != null && allCollectsarray.size() > 0) {//有数据
            recyclerView.setVisibility(View.VISIBLE);
            no_data_layout.setVisibility(View.GONE);
            adapter.setPages(allCollectsarray);
        } else {//没有数据
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
        }

        recyclerView.onComplete(true);
        selectView(PageFrame.CONTENT);
    }

    @Override
    public void getDataErr() {
        // Refresh and first load only finish the pull state, with the first load also leaving the
        // loading frame; a failed load-more disables further load-more through isLoadResh.
        if (refresh == 0) {//下拉刷新
            recyclerView.onComplete(true);
        } else if (refresh == -1) {//首次加载
            recyclerView.onComplete(true);
            selectView(PageFrame.CONTENT);
        } else {//加载更多

            have_data = true;
            isLoadResh = false;

            recyclerView.onCompleteNodata(true);
        }
    }

    @Override
    public void noNet() {
        // View changes go through runOnUiThread so they apply on the main thread whichever thread
        // delivers the callback. On the first load the empty list is hidden; later the items
        // already shown stay visible under the no-network layout.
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
                    selectView(PageFrame.CONTENT);
                }
            });
        }
        // Both modes finish the pull state as unsuccessful; load-more also resets have_data so the
        // next load-more computes a new window.
        if (refresh == 0) {//下拉刷新
            recyclerView.onComplete(false);
        } else {//加载更多
            have_data = true;
            recyclerView.onComplete(false);
        }
    }

    @Override
    public void onRefresh() {
        // Computes the window of items before the current first one. Example: lastStartPosition 45
        // with startpos 45 gives startpos 25 and endpos 20; lastStartPosition 12 gives endpos 12
        // and startpos 0, exactly the 12 earlier items; 0 gives endpos 0, so nothing earlier is
        // requested.
        if (lastStartPosition > 20) {
            startpos = startpos - 20;
            endpos = 20;
        } else if (lastStartPosition <= 20 && lastStartPosition > 0) {

            endpos = (20 - (20 - lastStartPosition));
            startpos = 0;
        } else if (lastStartPosition == 0) {
            startpos = 0;
            endpos = 0;
        }
        refresh = 0;
        loadData(1000);
        // Updated after loadData is called, which is early enough because the request reads
        // startpos only after its 1000 ms sleep.
        lastStartPosition = startpos;
    }

    @Override
    public void onLoadMore() {
        if (isLoadResh) {
            if (!have_data) {
                endpos = endpos;
                startpos = startpos;
                loadData(1000);
                recyclerView.onComplete(false);
            } else {
                // The next page begins right after the items held: lastStartPosition 0 with 20
                // items gives startpos 20 and a page size of 20.
                startpos = lastStartPosition + allCollectsarray.size();
                endpos = 20;
                loadData(1000);
            }
        } else {
            recyclerView.onCompleteNodata(true);
        }

        // Set after the request is scheduled; the 1000 ms delay in loadData lets this land before
        // the callbacks read it.
        refresh = 1;
    }

    /**
     * The Observable only moves the call onto an io thread via subscribeOn, after sleeping for the
     * given milliseconds. It never emits, so the empty subscriber methods receive nothing; results
     * arrive through the presenter's View callbacks instead. startpos and endpos are read when the
     * call runs, not when loadData is called.
     */
    private void loadData(final long sleep) {
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(sleep);
                mPresenter.getData(title_type, String.valueOf(startpos), String.valueOf(endpos));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String[]>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String[] strings) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The retry reuses the current startpos, endpos and refresh mode.
            case R.id.tv_btn://重新加载列表
                loadData(0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "isPlay" is re-read on every resume. While PlayManager reports playback, the button's
        // background becomes the animation drawable and is started; otherwise a static image is
        // shown. The cast requires paly_img_animation to be an animation drawable.
        if (getSharedPreferences("Sp_Play", MODE_PRIVATE).getBoolean("isPlay", false)) {
            if (PlayManager.isPlaying()) {
                imageView.setBackgroundResource(R.drawable.paly_img_animation);
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                animationDrawable.start();
            } else {
                imageView.setBackgroundResource(R.drawable.title_play_b1);
            }
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
