/*
 * Builds the home tab: a pull-to-refresh list whose headers hold a colour-changing banner pager, a
 * category icon grid and a paged list of recommended books. onLoadData2Remote registers for
 * EventBus strings and calls loadData, which asks the presenter for home data on an io thread.
 * Results come back through the View callbacks. getDataSuc builds the headers and resets paging,
 * then calls loadData2, whose reply arrives in getbtnSuc. Scrolling adds up the offset sY, which
 * drives the arc view's alpha, the status bar icon colour, the search box style and the play
 * button artwork. The shared flags isPlay and isPlay2 let later playback events pick the matching
 * artwork.
 */
package com.gw.tsw.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.activity.ClassificationActivity;
import com.gw.tsw.activity.HomeSearchActivity;
import com.gw.tsw.activity.MaximumCollectionActivity;
import com.gw.tsw.activity.PlayerActivity;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.adapter.HomeAdapter;
import com.gw.tsw.adapter.HomeAdvAdapter;
import com.gw.tsw.adapter.HomeBootnAdapter;
import com.gw.tsw.adapter.HomeFLAdapter;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.HomeBean;
import com.gw.tsw.bean.HomeBtnBean;
import com.gw.tsw.presenter.home.HomeFragmentConstact;
import com.gw.tsw.presenter.home.HomeFragmentPresenter;
import com.gw.tsw.utils.WindowUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView_White;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.BannerIndicator;
import com.gw.tsw.view.GridViewToScrollView;
import com.gw.tsw.view.LoopViewPager;
import com.gw.tsw.view.PerfectArcView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeNewFragment extends BaseFragment<HomeFragmentPresenter> implements HomeFragmentConstact.View, PullListener, AdapterView.OnItemClickListener {
    private PullRecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    /**
     * Running vertical scroll offset in pixels, summed from every onScrolled dy. It is reset to 0
     * on refresh and read by the "huadong" and "homefragment" events.
     */
    public int sY = 0;

    private RelativeLayout no_net_layout;
    private RelativeLayout rl_title;

    private RelativeLayout rl_search;
    private TextView tv_mostmore;
    private ImageView img_search, last_play;

    /**
     * Last home response. onItemClick reads the icon list from it, so it must be set by getDataSuc
     * before the grid can be tapped.
     */
    private HomeBean mHomeBean;
    private RecyclerView recyclerView_shu;
    /**
     * True while the search box uses its white, near-top style and false once sY passes x120.
     * Playback events read it to choose the white or dark play animation.
     */
    private boolean isPlay = true;
    /**
     * True between a "startload"/"playerstart" event and a "playerstop" event. While it is true,
     * scrolling restarts an animated play icon instead of showing a static one.
     */
    private boolean isPlay2 = false;

    private HomeBootnAdapter moreAdapter;
    private TextView tv_search;
    /**
     * -1 makes the next getbtnSuc replace allCollectsarray, as set by getDataSuc. Any other value
     * makes it append, as set to 1 by onLoadMore. getDataErr treats 0 as a plain completion.
     */
    private int refresh = -1;

    /**
     * Accumulated recommended books across pages. moreAdapter is given this list, and item clicks
     * index into it, so its order must match the displayed rows.
     */
    private List<HomeBtnBean.DataBean.CommendarrayBean> allCollectsarray = new ArrayList<>();
    private boolean have_data = true;//判断是否还能加载数据
    private String mBookId;
    /**
     * Set to false by getDataErr, after which onLoadMore only reports no data. onRefresh is what
     * sets it back to true.
     */
    private boolean isLoadResh = true;
    private View view_line;
    private LinearLayout home_btn_layout;
    private TextView tv_title;
    private PerfectArcView imageView;
    private ImageView img_more2;
    private TextView tv_ts;
    private LoopViewPager loopViewPager;
    /**
     * Current banner background colour, taken from the selected banner's backcolor and painted on
     * both colours of the arc view.
     */
    private int rgb;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Starts with light status bar icons because the top of the page sits over the coloured
        // arc.
        setAndroidNativeLightStatusBar(activity, false);
        rl_title = (RelativeLayout) bindView(R.id.rl_title);
        tv_ts = (TextView) bindView(R.id.tv_ts);
        // Grows the title bar by half the status bar height. With a 48px status bar, for example,
        // it gains 24px so the title clears the system icons under the fullscreen layout.
        rl_title.getLayoutParams().height += (WindowUtils.getStatusHeight(getContext()) / 2);
        imageView = (PerfectArcView) bindView(R.id.img);
        recyclerView = (PullRecyclerView) bindView(R.id.recyclerView);
        rl_search = (RelativeLayout) bindView(R.id.rl_search);
        tv_search = (TextView) bindView(R.id.tv_search);
        img_search = (ImageView) bindView(R.id.img_search);
        last_play = (ImageView) bindView(R.id.last_play);
        view_line = bindView(R.id.view_line);
        no_net_layout = (RelativeLayout) bindView(R.id.no_net_layout);
        bindView(R.id.tv_btn).setOnClickListener(this);
        // The recommended-book block is inflated once here and handed to homeAdapter on every
        // successful load. Its views and moreAdapter therefore persist across refreshes.
        home_btn_layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.home_btn_layout, null);
        img_more2 = (ImageView) home_btn_layout.findViewById(R.id.img_more2);
        tv_mostmore = (TextView) home_btn_layout.findViewById(R.id.tv_mostmore);
        tv_title = (TextView) home_btn_layout.findViewById(R.id.tv_title2);
        recyclerView_shu = (RecyclerView) home_btn_layout.findViewById(R.id.recyclerView_shu);
        moreAdapter = new HomeBootnAdapter(mContext);
        recyclerView_shu.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView_shu.setAdapter(moreAdapter);
        // Keeps the nested list from taking focus, so it does not pull the outer list's scroll
        // position to itself.
        recyclerView_shu.setFocusable(false);
        no_net_layout.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        last_play.setOnClickListener(this);

        // The play shortcut is shown only if the "isPlay" flag in "Sp_Play" was saved as true. The
        // default false hides it.
        SharedPreferences sp_play = activity.getSharedPreferences("Sp_Play", Context.MODE_PRIVATE);
        if (sp_play.getBoolean("isPlay", false)) {
            last_play.setVisibility(View.VISIBLE);
        } else {
            last_play.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadData2Remote() {
        setThreeDefaultView();
        selectView(PageFrame.LOADING);
        // Registered here and unregistered in onDestroy. The pairing means onEventMainThread
        // receives events only between these two lifecycle points.
        EventBus.getDefault().register(this);
        mBookId = activity.getSharedPreferences("sp_name", Context.MODE_PRIVATE).getString("mBookId", "");
        // An empty stored id falls back to a fixed default, so the play button always has a book
        // id to send.
        if (mBookId.length() <= 0) {
            mBookId = "200026";
        }
        // A delay of 0 means the first request starts right away. Refresh and retry pass 1000
        // instead.
        loadData(0);

        homeAdapter = new HomeAdapter(activity);

        // The headers and data are attached later in getDataSuc. Here the adapter is only bound
        // and both pull-to-refresh and load-more are switched on.
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView_White(activity))
                .setMoreRefreshView(new SimpleRefreshMoreView(activity))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(new LinearLayoutManager(activity))
                .setPullListener(this)
                .setPullItemAnimator(null)
                .build(homeAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the list is dragged or flinging. It is resumed
                // only on the first idle state after such a pause, which sIsScrolling tracks.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    sIsScrolling = true;
                    Glide.with((Activity) activity).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (sIsScrolling) {
                        Glide.with((Activity) activity).resumeRequests();
                    }
                    sIsScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // sY is a running sum, so it stays correct only if every scroll passes through
                // here. onRefresh zeroes it because the list returns to the top.
                sY += dy;
                // Three bands decide the title look. At or above the top the arc is fully opaque.
                // Between 0 and x110 it fades in proportion. At x110 and beyond it is hidden and
                // the status bar switches to dark icons.
                if (sY <= 0) {
                    setAndroidNativeLightStatusBar(activity, false);
                    imageView.setAlpha(1);
                    view_line.setVisibility(View.GONE);
                    if (isPlay2) {
                        last_play.setBackgroundResource(R.drawable.paly_img_animation2);
                        AnimationDrawable animationDrawable = (AnimationDrawable) last_play.getBackground();
                        animationDrawable.start();
                    } else {
                        last_play.setBackground(getResources().getDrawable(R.drawable.ic_title_play_w));
                    }
                } else if (sY > 0 && sY < getResources().getDimension(R.dimen.x110)) {
                    tv_ts.setVisibility(View.GONE);
                    setAndroidNativeLightStatusBar(activity, false);
                    //scrollview实时滑动的Y值  距离顶部距离
                    float alpha = sY * 1.0f / getResources().getDimensionPixelSize(R.dimen
                            .x110);
                    imageView.setAlpha(1f - alpha);
                    view_line.setVisibility(View.GONE);
                    if (isPlay2) {
                        last_play.setBackgroundResource(R.drawable.paly_img_animation2);
                        AnimationDrawable animationDrawable = (AnimationDrawable) last_play.getBackground();
                        animationDrawable.start();
                    } else {
                        last_play.setBackground(getResources().getDrawable(R.drawable.ic_title_play_w));
                    }
                } else {
                    imageView.setAlpha(0f);
                    setAndroidNativeLightStatusBar(activity, true);
                    if (isPlay2) {
                        // Past the header, the dark-coloured animation or icon is used so it shows
                        // against the now-plain title bar.
                        last_play.setBackgroundResource(R.drawable.paly_img_animation);
                        AnimationDrawable animationDrawable = (AnimationDrawable) last_play.getBackground();
                        animationDrawable.start();
                    } else {
                        last_play.setBackground(getResources().getDrawable(R.drawable.ic_title_play_b));
                    }
                    view_line.setVisibility(View.VISIBLE);
                }

                // The search box uses a second threshold, x120. Above it the box is grey with a
                // dark icon and isPlay becomes false. Between 0 and x120 it is white and isPlay
                // becomes true. When sY is exactly x120 or at or below 0, the current style is
                // left unchanged.
                if (sY > getResources().getDimension(R.dimen.x120)) {
                    rl_search.setBackground(getResources().getDrawable(R.drawable.gray_90));
                    img_search.setBackground(getResources().getDrawable(R.mipmap.img_home_search));
                    tv_search.setTextColor(getResources().getColor(R.color.color_999));
                    isPlay = false;
                } else if (sY > 0 && sY < getResources().getDimension(R.dimen.x120)) {
                    rl_search.setBackground(getResources().getDrawable(R.drawable.white_90));
                    img_search.setBackground(getResources().getDrawable(R.mipmap.img_search_whit));
                    tv_search.setTextColor(getResources().getColor(R.color.white));
                    isPlay = true;
                }
                // Shifts the arc's content by the same offset, so it moves with the list.
                imageView.scrollTo(0, sY);
            }
        });

        // Shows a "continue listening" hint with the last book name, if one was saved. An empty
        // name hides it.
        SharedPreferences sp_last = activity.getSharedPreferences("Sp_Last", Context.MODE_PRIVATE);
        String bookname = sp_last.getString("Last_book", "");
        if (TextUtils.isEmpty(bookname)) {
            tv_ts.setVisibility(View.GONE);
        } else {
            tv_ts.setVisibility(View.VISIBLE);
            tv_ts.setText("继续听  " + bookname);
        }


        // The timer hides the hint after 7 seconds. TimerTask runs off the main thread, so the
        // view change is posted with runOnUiThread. Cancelling the timer inside the task lets its
        // thread end after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_ts.setVisibility(View.GONE);
                    }
                });
                timer.cancel();
            }
        }, 7000);
    }

    /**
     * With dark true, the light-status-bar flag gives dark icons for a pale background. With
     * false, that flag is left out, so icons stay light over the coloured header. Both keep the
     * layout drawn under the status bar.
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Offset added to the number of books already loaded when computing the next page start in
     * onLoadMore.
     */
    private int lastStartPosition;

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the tab hides the hint at once, without waiting for the 7-second timer.
        tv_ts.setVisibility(View.GONE);
    }

    @Override
    public void getDataSuc(HomeBean homeBean) {
        hideLoading();
        mHomeBean = homeBean;
        // Each full load restarts paging at start 0 with 6 as the second request argument. It also
        // sets refresh to -1, so the coming getbtnSuc replaces the book list instead of appending.
        startpos = 0;
        endpos = 6;
        refresh = -1;
        loadData2(0);
        // The old child views are cleared before new headers are attached below.
        recyclerView.removeAllViews();
        no_net_layout.setVisibility(View.GONE);
        rl_title.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // At least one banner is required, because index 0 supplies the initial colour.
        // Color.parseColor throws IllegalArgumentException for a backcolor string it cannot parse.
        final List<HomeBean.DataBean.BannersBean.BannerarrayBean> bannerarray = homeBean.getData().getBanners().getBannerarray();
        RelativeLayout homehead_item = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.homehead_item_layout, null);
        BannerIndicator homeheader_convenientBanner = (BannerIndicator) homehead_item.findViewById(R.id.indicator);
        loopViewPager = (LoopViewPager) homehead_item.findViewById(R.id.home_slider);

        HomeAdvAdapter bookViewPagerAdapter = new HomeAdvAdapter(activity);
        bookViewPagerAdapter.setPages(bannerarray);
        loopViewPager.setAdapter(bookViewPagerAdapter);
        // The offscreen limit equals the banner count, so every banner page stays built while
        // paging.
        loopViewPager.setOffscreenPageLimit(bannerarray.size());
        loopViewPager.setBoundaryCaching(false);
        rgb = Color.parseColor(bannerarray.get(0).getBackcolor());
        imageView.setColor(rgb, rgb);
        loopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected position indexes straight into bannerarray, and that banner's
                // colour then repaints the arc behind the title.
                HomeBean.DataBean.BannersBean.BannerarrayBean arrayBean = bannerarray.get(position);
                String backcolor = arrayBean.getBackcolor();

                rgb = Color.parseColor(backcolor);
                imageView.setColor(rgb, rgb);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Binds the dot indicator to the pager, so it follows page changes.
        homeheader_convenientBanner.setUpWidthViewPager(loopViewPager);

        LinearLayout homeheader_item = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.home_jp_layout, null);
        com.gw.tsw.view.GridViewToScrollView gridView_fl = (GridViewToScrollView) homeheader_item.findViewById(R.id.gridView_fl);
        gridView_fl.setFocusable(false);
        HomeFLAdapter homeFLAdapter = new HomeFLAdapter(getActivity());
        gridView_fl.setAdapter(homeFLAdapter);
        // Taps go to this fragment's onItemClick, which resolves the position against mHomeBean's
        // icon list. That is the same list passed to homeFLAdapter below.
        gridView_fl.setOnItemClickListener(this);

        homeFLAdapter.setData(homeBean.getData().getIcons().getIconarray());

        homeAdapter.setHeaderView(homehead_item);
        homeAdapter.setHeaderView2(homeheader_item);
        // The adapter is given both headers and the data first, and the recommended block after
        // them. Then the refresh spinner is closed and the content frame is shown.
        homeAdapter.setData(homeBean);
        homeAdapter.setBtnView(home_btn_layout);
        recyclerView.onComplete(true);
        selectView(PageFrame.CONTENT);
    }

    @Override
    public void noNet() {
        hideLoading();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_net_layout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                rl_title.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests one page of recommended books after sleeping the given milliseconds on an io
     * thread. The Observable never emits, so the subscriber is empty. Results arrive through
     * getbtnSuc or getDataErr.
     */
    private void loadData2(final long time) {
        Observable.create(new Observable.OnSubscribe<String[]>() {

            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(time);
                // startpos and endpos are read when the background task runs, so they must be set
                // before loadData2 is called.
                mPresenter.getHomeBtnData(String.valueOf(startpos), String.valueOf(endpos));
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

    private int startpos;
    private int endpos;

    @Override
    public void getbtnSuc(final HomeBtnBean homeBean) {
        // Both "more" controls open the full list, passing the section name as "type". Their
        // listeners are replaced on every page, so they use the latest response.
        tv_title.setText("" + homeBean.getData().getNotename());
        img_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rintent = new Intent(mContext, MaximumCollectionActivity.class);
                rintent.putExtra("type", homeBean.getData().getNotename());
                startActivity(rintent);
            }
        });
        tv_mostmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rintent = new Intent(mContext, MaximumCollectionActivity.class);
                rintent.putExtra("type", homeBean.getData().getNotename());
                startActivity(rintent);
            }
        });
        // Example: the first page of 6 books replaces the list. A load-more page of 6 appends,
        // giving 12 rows, and the next start becomes 12 plus lastStartPosition.
        if (refresh == -1) {
            allCollectsarray.clear();
            allCollectsarray.addAll(0, homeBean.getData().getCommendarray());
        } else {
            allCollectsarray.addAll(homeBean.getData().getCommendarray());
        }
        recyclerView.onComplete(true);
        // The same list object is set again after each change, so the adapter shows the full
        // accumulated list.
        moreAdapter.setData(allCollectsarray);
        moreAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail page for the tapped row's book id, looked up in
                // allCollectsarray at click time.
                ReadDetailActivity.jumpTo(mContext, allCollectsarray.get(position).getBookid(), "0");
            }
        });
    }

    @Override
    public void getDataErr() {
        // Any refresh value other than 0 turns off further loading. isLoadResh becomes false and
        // the footer shows no-data until the next pull-to-refresh.
        if (refresh == 0) {
            recyclerView.onComplete(true);
        } else {
            have_data = true;
            isLoadResh = false;
            recyclerView.onCompleteNodata(true);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshing rebuilds the list from the top, so the scroll offset and both load-more flags
        // are reset. The one-second delay keeps the refresh header visible before the reload
        // starts.
        sY = 0;
        have_data = true;
        isLoadResh = true;
        loadData(1000);
    }

    /**
     * Same pattern as loadData2: sleeps the delay on an io thread, then asks the presenter for the
     * home data. The result comes back through getDataSuc, noNet or getDataErr.
     */
    private void loadData(final long time) {
        Observable.create(new Observable.OnSubscribe<String[]>() {

            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(time);
                mPresenter.getHomeData();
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
    public void onLoadMore() {
        // While loading is allowed, the next page starts after the books already held, and 6 is
        // passed again as the second argument. refresh is set to 1 afterwards, so that page is
        // appended.
        if (isLoadResh) {
            if (!have_data) {
                startpos = startpos;
                endpos = endpos;
                loadData2(1000);
                recyclerView.onComplete(false);
            } else {
                // Worked example: with lastStartPosition at 0 and 6 books held, the next request
                // uses start 6.
                startpos = lastStartPosition + allCollectsarray.size();
                endpos = 6;
                loadData2(1000);
            }
        } else {
            // After getDataErr has disabled loading, pulling up only shows the no-data footer.
            recyclerView.onCompleteNodata(true);
        }
        refresh = 1;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.home_fragment_layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gridView_fl) {
            // The grid position maps directly onto the icon array, and its classify id opens the
            // category screen.
            String classifyid = mHomeBean.getData().getIcons().getIconarray().get(position).getClassifyid();
            ClassificationActivity.jumpTo(activity, classifyid);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The no-network layout and its button both hide the error, show loading and retry the
            // home request after one second.
            case R.id.no_net_layout:
                no_net_layout.setVisibility(View.GONE);
                showLoading();
                loadData(1000);
                break;
            case R.id.tv_btn:
                no_net_layout.setVisibility(View.GONE);
                showLoading();
                loadData(1000);
                break;
            case R.id.rl_search:
                Intent intent = new Intent();
                // Passes the current search box text, so the search screen can start from it.
                intent.putExtra("searchContent", tv_search.getText());
                intent.setClass(activity, HomeSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.last_play:
                // Before opening the player, the saved "havenet" flag in "Sp_Net" is checked. It
                // defaults to false when missing, which shows the network-error toast instead.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
                boolean havenet = sharedPreferences.getBoolean("havenet", false);
                if (havenet) {
                    Intent rintent = new Intent(activity, PlayerActivity.class);
                    rintent.putExtra("bookId", mBookId);
                    rintent.putExtra("startPlay", "startplay");
                    startActivity(rintent);
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
                break;
        }
    }

    /**
     * Records that a drag or fling paused Glide, so resumeRequests runs only after a matching
     * pause.
     */
    private boolean sIsScrolling;

    /**
     * Reacts to plain string events. "startload" and "playerstart" start the animated play icon,
     * "playerstop" restores a static one, "huadong" scrolls back to the top, and "homefragment"
     * sets the status bar when the tab shows again.
     */
    @Subscribe
    public void onEventMainThread(String str) {
        if (str.equals("startload") || str.equals("playerstart")) {
            isPlay2 = true;
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Sp_Play", Context.MODE_PRIVATE);
            boolean start_last = sharedPreferences.getBoolean("isPlay", false);
            if (start_last) {
                last_play.setVisibility(View.VISIBLE);
            } else {
                last_play.setVisibility(View.GONE);
            }
            // isPlay false means the page is scrolled past x120, so the dark animation is used.
            // Otherwise the white one is used, matching the scroll-time choice.
            if (!isPlay) {
                last_play.setBackgroundResource(R.drawable.paly_img_animation);
                AnimationDrawable animationDrawable = (AnimationDrawable) last_play.getBackground();
                animationDrawable.start();
            } else {
                last_play.setBackgroundResource(R.drawable.paly_img_animation2);
                AnimationDrawable animationDrawable = (AnimationDrawable) last_play.getBackground();
                animationDrawable.start();
            }
        } else if (str.equals("playerstop")) {
            isPlay2 = false;
            if (!isPlay) {
                last_play.setBackground(getResources().getDrawable(R.drawable.title_play_b1));
            } else {
                last_play.setBackground(getResources().getDrawable(R.drawable.title_play_w1));
            }
        } else if (str.equals("huadong")) {
            if (sY == 0) {
                recyclerView.smoothScrollBy(0, 0);
            } else {
                // Scrolls up by the whole offset plus 10px, so the list reaches the top even if sY
                // is slightly short. For example, sY 400 scrolls by -410.
                recyclerView.smoothScrollBy(0, -(sY + 10));
            }


        } else if (str.equals("homefragment")) {
            // When the tab is shown again, the status bar is chosen against x110, the same
            // threshold used while scrolling.
            if (sY >= getResources().getDimension(R.dimen.x110)) {
                setAndroidNativeLightStatusBar(activity, true);
            } else {
                setAndroidNativeLightStatusBar(activity, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onLoadData2Remote. The banner autoplay is stopped only if
        // getDataSuc has already created the pager.
        EventBus.getDefault().unregister(this);
        if (loopViewPager != null) {
            loopViewPager.stopAutoPlay();
        }
    }

}
