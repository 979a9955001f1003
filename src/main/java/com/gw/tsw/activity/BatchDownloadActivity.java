/*
 * Shows one book's chapters a page at a time, lets the user tick chapters one by one or all at
 * once, and hands the ticked ones to the download manager. loadData sends a paged request through
 * the presenter on a background thread. The presenter answers through getDataSuc, getDataErr or
 * noNet, and refresh decides whether a page replaces, is prepended to or is appended to
 * allChapter_array. A selection is held in three places that must change together: each chapter's
 * flag and downstate, downLoad_list, and the running size mSize shown in tv_juds. Tapping download
 * first asks the presenter for the download quota; getLoadNumSuc then queues each selected chapter
 * through startD and opens DownloadManagerActivity.
 */
package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.adapter.BatchDownloadAdapter;
import com.gw.tsw.adapter.XuanJiListAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.CatalogBean.DataBean.ChapterArrayBean;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.DownloadBean;
import com.gw.tsw.bean.SelectJsBean;
import com.gw.tsw.presenter.mine.BatchDownLoadPresenter;
import com.gw.tsw.presenter.mine.BatchDownloadConstact;
import com.gw.tsw.simple.activity.DownloadManagerActivity;
import com.gw.tsw.simple.db.DBController;
import com.gw.tsw.simple.domain.MyBusinessInfLocal;
import com.gw.tsw.simple.domain.MyBusinessInfo;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.FirstEvent;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.clicklistener.ItemClickListener;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;
import com.gw.tsw.utils.share.ShareDialog2;
import com.gw.tsw.utils.toast.ToastUtils;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BatchDownloadActivity extends BaseActivity<BatchDownLoadPresenter> implements BatchDownloadConstact.View, View.OnClickListener, AdapterView.OnItemClickListener, PullListener {
    /**
     * True while select-all is on. getSelect toggles it, and a single-item click recomputes it
     * from the flags of all chapters.
     */
    private boolean mFlag = false;
    /**
     * Result of the scan in the item click handler: true when at least one loaded chapter is
     * unflagged.
     */
    private boolean mFlag_dg = false;
    private RelativeLayout re_dibu;
    private TextView xuanji, tv_juds, tv_js;
    private LinearLayout re_all;
    private RelativeLayout bottomView;
    /**
     * Chapter ranges for the episode grid, rebuilt by getDataSuc from the total count with a range
     * size of 20. getStart and getEnd are 1-based chapter numbers, so subtracting 1 from getStart
     * gives a request offset.
     */
    private List<SelectJsBean> listNum;
    private XuanJiListAdapter xuanjiAdapter;
    private RelativeLayout no_net_layout;
    private CheckBox totalCheck;
    private TextView storeText;
    private TextView downLoad;
    /**
     * Obtained in onLoadData2Remote. Queued and finished downloads are found here by URI, and new
     * downloads are queued through it.
     */
    private DownloadManager downloadManager;
    /**
     * Holds only the record built most recently by startD.
     */
    private DownloadInfo downloadInfo;
    /**
     * Stays null if DBController.getInstance throws SQLException in onLoadData2Remote.
     */
    private DBController dbController;
    /**
     * Shared scratch flag written by the URI-matching loops in getSelect and startD. Its value
     * means something only right after such a loop.
     */
    boolean flag_ml = false; // 判断下载里面是否有这个
    /**
     * Each entry matches one ticked chapter by URL, and mSize tracks the sum of their sizes.
     * getSelect rebuilds it and single-item clicks add to it or remove from it.
     */
    private List<DownloadBean> downLoad_list = new ArrayList<>(); //下载集合
    private PullRecyclerView recyclerView;
    private BatchDownloadAdapter batchDownloadAdapter;
    private Dialog bottomDialog;
    /**
     * Offset of the next chapter request.
     */
    private int startpos = 0;//目录列表的
    /**
     * Second paging parameter, used as a page length: onLoadMore pairs it with an advanced
     * startpos and sets it to 20.
     */
    private int endpos = 20;
    /**
     * Total chapter count as returned with each page, parsed with Integer.parseInt in getDataSuc.
     */
    private String sumNum;
    /**
     * -1 means the first load or a retry, and the page replaces the list. 0 means a pull-down or a
     * grid pick, and the page is prepended. 1 means load-more, and the page is appended.
     */
    private int refresh = -1;//判断是刷新还是加载
    /**
     * Offset of the first chapter in allChapter_array. Load-more adds the list size to it to get
     * the next offset, and item clicks add it to the list position to get the chapter number.
     */
    private int lastStartPosition;//用于加载更多时设置参数
    /**
     * When false, onLoadMore repeats the previous request unchanged instead of moving the offset
     * forward. getDataErr and noNet set it back to true.
     */
    private boolean have_data = true;//判断加载更多有没有数据
    private List<ChapterArrayBean> allChapter_array = new ArrayList<>();
    private String mBookId, mBookName, mBookPic, mBookAuthor, mBookNumber, mBookProfile;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    public static final int REQUEST_READ = 10111;
    //防止重复点击
    private static final int FAST_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;
    /**
     * Sum in MB of the ticked chapters' sizes, each parsed from its filesize string without the
     * last two characters. It changes only through AppUtils.add and AppUtils.sub.
     */
    private double mSize = 0;// 已选择的总大小
    /**
     * True while the current load came from the episode grid. noNet then hides the whole list, and
     * onRefresh and onLoadMore clear it.
     */
    public boolean isXj = false;
    /**
     * Set false by getDataErr, which makes onLoadMore show the no-more-data footer without sending
     * a request. A grid pick resets it.
     */
    public boolean isLoadResh = true;//判断是否可以加载更多(有数据可以加载)


    @Override
    public int setLayoutResource() {
        return R.layout.activity_batch_download;
    }


    /**
     * Binds the views, builds the episode-range grid that lives in a bottom dialog, and sets up
     * the pull-to-refresh chapter list.
     */
    @Override
    protected void onInitView() {
        // Portrait is only forced below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        }
        tv_juds = (TextView) bindView(R.id.tv_juds);
        no_net_layout = (RelativeLayout) bindView(R.id.no_net_layout);
        no_net_layout.findViewById(R.id.tv_btn).setOnClickListener(this);
        re_all = (LinearLayout) bindView(R.id.re_all);
        bindView(R.id.re_xj).setOnClickListener(this);
        // Inflated once and passed to the dialog helper each time re_xj is tapped, so the grid and
        // its highlighted range stay the same between openings.
        bottomView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_select_catalog, null);
        bottomView.findViewById(R.id.tv_guanbi2).setOnClickListener(this);
        RecyclerView mListView = (RecyclerView) bottomView.findViewById(R.id.recyclerView);
        // Three range cells per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(gridLayoutManager);
        xuanjiAdapter = new XuanJiListAdapter(this);
        mListView.setAdapter(xuanjiAdapter);
        xuanjiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isXj = true;
                have_data = true;
                isLoadResh = true;
                // Converts the 1-based range start into an offset. For example, a range starting
                // at 21 gives startpos 20 and a page of 20.
                startpos = listNum.get(position).getStart() - 1;
                endpos = 20;
                xuanjiAdapter.changeState(position);
                // The list is cleared and refresh is set to 0, so getDataSuc prepends into an
                // empty list, which means the picked page replaces what was shown.
                allChapter_array.clear();
                refresh = 0;
                // Later pull-down and load-more steps count from the picked page.
                lastStartPosition = startpos;
                // No delay here, and the dialog closes right after the request is scheduled.
                loadData(0);
                bottomDialog.dismiss();
            }
        });

        recyclerView = (PullRecyclerView) bindView(R.id.recyclerView);
        batchDownloadAdapter = new BatchDownloadAdapter(this);
        // Both pull-down and load-more are on. They call this activity's onRefresh and onLoadMore.
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(this))
                .setMoreRefreshView(new SimpleRefreshMoreView(this))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setPullListener(this).setPullItemAnimator(null).build(batchDownloadAdapter);

        totalCheck = (CheckBox) bindView(R.id.totalCheck);
        storeText = (TextView) bindView(R.id.storeText);
        downLoad = (TextView) bindView(R.id.downLoad);
        re_dibu = (RelativeLayout) bindView(R.id.re_dibu);
        xuanji = (TextView) bindView(R.id.xuanji);
        tv_js = (TextView) bindView(R.id.tv_js);
        // Select-all starts with no listener and not clickable. getDataSuc attaches the listeners
        // once a page has arrived, and setOnClickListener makes the view clickable again.
        totalCheck.setOnClickListener(null);
        storeText.setOnClickListener(null);
        totalCheck.setClickable(false);
        downLoad.setOnClickListener(this);
        bindView(R.id.iv_left_back).setOnClickListener(this);
    }

    /**
     * Shows the loading frame, reads the book details from the intent, and requests the first page
     * with no delay.
     */
    @Override
    protected void onLoadData2Remote() {
        setThreeDefaultView();
        // 加载中界面
        selectView(PageFrame.LOADING);
        initInAnim();
        // Fetched before any reply can arrive, because getDataSuc and the selection code look up
        // downloads here.
        downloadManager = DownloadService.getDownloadManager(BatchDownloadActivity.this);
        EventBus.getDefault().register(this);
        // lastStartPosition starts equal to startpos, 0, so the first pull-down asks for a count
        // of 0.
        lastStartPosition = startpos;
        // The intent extras are read before loadData, because the background request sends
        // mBookId.
        mBookId = getIntent().getStringExtra("bookId");
        mBookName = getIntent().getStringExtra("bookName");
        mBookPic = getIntent().getStringExtra("bookPic");
        mBookAuthor = getIntent().getStringExtra("bookAuthor");
        mBookNumber = getIntent().getStringExtra("bookNumber");
        mBookProfile = getIntent().getStringExtra("bookProfile");
        loadData(0);
        try {
            dbController = DBController.getInstance(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles select-all over every loaded chapter, rebuilding downLoad_list and mSize from
     * nothing so that earlier single ticks are replaced, not doubled.
     */
    public void getSelect(){
        // When the user is not logged in and any loaded chapter has islock "1", the whole
        // select-all is refused. The login dialog is shown and the checkbox is unticked.
        if (!PrefUtilsData.getIsLogin()){
            for (int i=0;i< allChapter_array.size();i++){
                if (allChapter_array.get(i).getIslock().equals("1")){
                    DialogUtils.showCatalogDialog(this, "请登录后下载", "去登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(BatchDownloadActivity.this,AccountLoginActivity.class));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },true);
                    totalCheck.setChecked(false);
                    return;
                }
            }
        }
        // Deselect path. mFlag is cleared before the loop, so every chapter gets downstate "2" and
        // flag false.
        if (mFlag) {
            mFlag = false;
            downLoad_list.clear();
            mSize = 0;
            for (int i = 0; i < allChapter_array.size(); i++) {
                if (mFlag) {
                    allChapter_array.get(i).setDownstate("1");
                } else {
                    allChapter_array.get(i).setDownstate("2");
                }
                allChapter_array.get(i).setFlag(mFlag);
            }
            downLoad.setText("开始下载");
        } else {
            //获取已下载和正在下载的章节
            List<DownloadInfo> listDownloaded = downloadManager.findAllDownloaded();
            List<DownloadInfo> listDownloading = downloadManager.findAllDownloading();
            List<DownloadInfo> listAll = new ArrayList<>();
            listAll.clear();
            listAll.addAll(listDownloaded);
            listAll.addAll(listDownloading);
            mFlag = true;
            downLoad_list.clear();
            mSize = 0;
            for (int i = 0; i < allChapter_array.size(); i++) {
                // Chapters matched here keep their current flag and downstate and are not added to
                // downLoad_list.
                if (listAll.size() > 0) {
                    for (int j = 0; j < listAll.size(); j++) {
                        if (allChapter_array.get(i).getMp3Filepath().equals(listAll.get(j).getUri())) {
                            flag_ml = true;
                            // A matched entry is removed so that later chapters scan fewer
                            // entries. Once listAll is empty, the remaining chapters take the else
                            // branch and are added without a scan.
                            listAll.remove(j);
                            break;
                        } else {
                            flag_ml = false;
                        }
                    }
                    // flag_ml is true only if the inner loop broke on a match, because each
                    // non-matching pass sets it false.
                    if (!flag_ml) {
                        DownloadBean downloadBean = new DownloadBean();
                        downloadBean.setId(allChapter_array.get(i).getId());
                        downloadBean.setName(allChapter_array.get(i).getChaptername());
                        downloadBean.setUrl(allChapter_array.get(i).getMp3Filepath());
                        downloadBean.setPath(mBookId);
                        downloadBean.setChar_size(allChapter_array.get(i).getFilesize());
                        downloadBean.setChar_time(allChapter_array.get(i).getDuration());
                        // Stores the index within the loaded list, not the book-wide chapter
                        // number.
                        downloadBean.setCurChapterPos(String.valueOf(i));//存跳转位置
                        downloadBean.setProgress(0);
                        downLoad_list.add(downloadBean);
                        String fileSize = allChapter_array.get(i).getFilesize();
                        // The last two characters are dropped before parsing. For example,
                        // "3.25MB" adds 3.25 to mSize.
                        mSize = AppUtils.add(mSize, Double.valueOf(fileSize.substring(0, fileSize.length() - 2)));
                        if (mFlag) {
                            allChapter_array.get(i).setDownstate("1");
                        } else {
                            allChapter_array.get(i).setDownstate("2");
                        }
                        allChapter_array.get(i).setFlag(mFlag);
                    }
                } else {
                    DownloadBean downloadBean = new DownloadBean();
                    downloadBean.setId(allChapter_array.get(i).getId());
                    downloadBean.setName(allChapter_array.get(i).getChaptername());
                    downloadBean.setUrl(allChapter_array.get(i).getMp3Filepath());
                    downloadBean.setPath(mBookId);
                    downloadBean.setChar_size(allChapter_array.get(i).getFilesize());
                    downloadBean.setChar_time(allChapter_array.get(i).getDuration());
                    downloadBean.setCurChapterPos(String.valueOf(i));//存跳转位置
                    downloadBean.setProgress(0);
                    downLoad_list.add(downloadBean);
                    String fileSize = allChapter_array.get(i).getFilesize();
                    mSize = AppUtils.add(mSize, Double.valueOf(fileSize.substring(0, fileSize.length() - 2)));
                    if (mFlag) {
                        allChapter_array.get(i).setDownstate("1");
                    } else {
                        allChapter_array.get(i).setDownstate("2");
                    }
                    allChapter_array.get(i).setFlag(mFlag);
                }

            }
            // The button label shows how many chapters are queued to start, for example
            // "开始下载(12)".
            downLoad.setText("开始下载" + "(" + downLoad_list.size() + ")");
        }
        // The checkbox, the summary text and the adapter are refreshed in both paths.
        totalCheck.setChecked(mFlag);
        tv_juds.setText("已选" + downLoad_list.size() + "条, 共" + mSize + "MB");
        batchDownloadAdapter.notifyDataSetChanged();
    }


    /**
     * Dispatches taps for retry, back, the episode dialog, select-all and download.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn:
                // Retry reloads the first page without a delay and replaces the list with it, so
                // later pages count from offset 0.
                startpos = 0;
                endpos = 20;
                refresh = -1;
                lastStartPosition = 0;
                //点击重新加载刷新当前页面
                loadData(0);
                break;
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.re_xj://选集
                // The helper receives the previous dialog and the shared bottomView. The dialog it
                // returns is stored so that tv_guanbi2 and onStop can dismiss it.
                bottomDialog = DialogUtils.showExpertInterrogationDialog(this, 0, bottomDialog, bottomView);
                break;
            case R.id.tv_guanbi2:
                // tv_guanbi2 lives inside bottomView, so it can only be tapped after re_xj has set
                // bottomDialog.
                bottomDialog.dismiss();
                break;
            case R.id.storeText:
            // Both the label and the checkbox toggle select-all, but only after getDataSuc has
            // attached them.
            case R.id.totalCheck://全选
                getSelect();
                break;
            case R.id.downLoad:
                //防止重复点击
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
                // Downloading needs a login. The dialog's cancel action does nothing.
                if (!PrefUtilsData.getIsLogin()) {
                    DialogUtils.showCatalogDialog(BatchDownloadActivity.this,
                            "请登录后下载", "去登录", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(BatchDownloadActivity.this, AccountLoginActivity.class));
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, true);
                    return;
                }
                // Nothing is queued here. The download starts in getLoadNumSuc when the presenter
                // replies.
                mPresenter.getLoadNum();// 获取下载限制次数
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ) {
            if (permissions.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * Queues one chapter unless its URL is already downloaded or downloading. The file goes into
     * the app's external files directory under the chapter name.
     */
    private void startD(DownloadBean bean) {
        String path = new File(getExternalFilesDir(""), bean.getName()).getPath();
        List<DownloadInfo> listDownloading = downloadManager.findAllDownloading();
        List<DownloadInfo> listDownloaded = downloadManager.findAllDownloaded();
        // Three cases: the downloaded list has entries, only the downloading list has entries, or
        // both are empty.
        if (listDownloaded != null && listDownloaded.size() > 0) {
            for (int j = 0; j < listDownloaded.size(); j++) {
                if (bean.getUrl().equals(listDownloaded.get(j).getUri())) {
                    flag_ml = true;
                    // A finished download only shows a toast. The caller's loop moves on to the
                    // next bean.
                    ToastUtils.popUpToast("已下载");
                    return;
                } else {
                    flag_ml = false;
                }
            }
            if (listDownloading != null && listDownloading.size() > 0) {
                for (int j = 0; j < listDownloading.size(); j++) {
                    if (bean.getUrl().equals(listDownloading.get(j).getUri())) {
                        flag_ml = true;
                        // A chapter already downloading opens the download manager screen and
                        // finishes this one. The return only leaves startD, so getLoadNumSuc's
                        // loop still goes on with the other beans.
                        Intent intent = new Intent(BatchDownloadActivity.this, DownloadManagerActivity.class);
                        intent.putExtra("intent_type", "1");
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        flag_ml = false;
                    }
                }
            }
            // Reaching this point means no URI matched. Every non-matching pass sets flag_ml
            // false, so the queue step runs.
            if (!flag_ml) {
                MyBusinessInfo myBusinessInfo = new MyBusinessInfo(bean.getName(), mBookPic, bean.getUrl());
                // The record carries the chapter URL, the local path and duration, plus the book
                // details read from the intent.
                downloadInfo = new DownloadInfo.Builder().setUrl(bean.getUrl())
                        .setPath(path)
                        .setBookId(mBookId)
                        .setTime(bean.getChar_time())
                        .setBookName(mBookName)
                        .setBookpic(mBookPic)
                        .setAnnouncer(mBookAuthor)
                        .setBooknumber(mBookNumber)
                        .build();
                downloadManager.download(downloadInfo);
                // The local record passes the URL as both its first and last argument. It is
                // written after the download is already queued, so a SQLException only prints a
                // stack trace.
                MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(myBusinessInfo.getUrl(), myBusinessInfo.getName(), myBusinessInfo.getIcon(), myBusinessInfo.getUrl());
                try {
                    dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else if (listDownloading != null && listDownloading.size() > 0) {
            for (int j = 0; j < listDownloading.size(); j++) {
                if (bean.getUrl().equals(listDownloading.get(j).getUri())) {
                    flag_ml = true;
                    Intent intent = new Intent(BatchDownloadActivity.this, DownloadManagerActivity.class);
                    intent.putExtra("intent_type", "1");
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    flag_ml = false;
                }
            }
            if (!flag_ml) {
                MyBusinessInfo myBusinessInfo = new MyBusinessInfo(bean.getName(), mBookPic, bean.getUrl());
                downloadInfo = new DownloadInfo.Builder().setUrl(bean.getUrl())
                        .setPath(path)
                        .setBookId(mBookId)
                        .setTime(bean.getChar_time())
                        .setBookName(mBookName)
                        .setBookpic(mBookPic)
                        .setAnnouncer(mBookAuthor)
                        .setBooknumber(mBookNumber)
                        .build();
                downloadManager.download(downloadInfo);
                MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(myBusinessInfo.getUrl(), myBusinessInfo.getName(), myBusinessInfo.getIcon(), myBusinessInfo.getUrl());
                try {
                    dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            MyBusinessInfo myBusinessInfo = new MyBusinessInfo(bean.getName(), mBookPic, bean.getUrl());
            downloadInfo = new DownloadInfo.Builder().setUrl(bean.getUrl())
                    .setPath(path)
                    .setBookId(mBookId)
                    .setTime(bean.getChar_time())
                    .setBookName(mBookName)
                    .setBookpic(mBookPic)
                    .setAnnouncer(mBookAuthor)
                    .setBooknumber(mBookNumber)
                    .build();
            downloadManager.download(downloadInfo);
            MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(myBusinessInfo.getUrl(), myBusinessInfo.getName(), myBusinessInfo.getIcon(), myBusinessInfo.getUrl());
            try {
                dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        }
    }

    @Override
    protected BatchDownLoadPresenter onInitLogicImpl() {
        return new BatchDownLoadPresenter();
    }

    /**
     * Merges a page into allChapter_array, marks which chapters are downloaded or queued, installs
     * the item click handler and rebuilds the episode ranges.
     */
    @Override
    public void getDataSuc(List<ChapterArrayBean> array, String num) {
        re_all.setVisibility(View.VISIBLE);
        downLoad.setVisibility(View.VISIBLE);
        // An empty page only ends the spinner. The list, the ranges and the select-all listeners
        // are left as they were.
        if (array.size() < 1) {
            recyclerView.onComplete(true);
            return;
        }
        if (refresh == -1) {
            allChapter_array.clear();
            allChapter_array.addAll(0, array);
        } else if (refresh == 0) {//刷新
            allChapter_array.addAll(0, array);
            totalCheck.setChecked(false);
            mFlag = false;
        } else {
            // Load-more appends. For example, with 20 chapters at offset 0, the next request asks
            // for offset 20 and the list grows to 40.
            allChapter_array.addAll(array);
        }
        re_all.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        re_dibu.setVisibility(View.VISIBLE);
        downLoad.setVisibility(View.VISIBLE);
        no_net_layout.setVisibility(View.GONE);
        List<DownloadInfo> listDownloaded = downloadManager.findAllDownloaded();
        List<DownloadInfo> listDownloading = downloadManager.findAllDownloading();
        // 合并数据
        List<DownloadInfo> listAll = new ArrayList<>();
        listAll.addAll(listDownloaded);
        listAll.addAll(listDownloading);

        // When the downloaded list has entries, each chapter is checked against both lists. When
        // it is empty, only queued downloads are checked. When both are empty, isdownload keeps
        // the value it arrived with.
        for (int i = 0; i < allChapter_array.size(); i++) {
            if (listDownloaded != null && listDownloaded.size() > 0) {
                for (int j = 0; j < listAll.size(); j++) {
                    // Non-matching entries set false and a match sets true and stops, so the final
                    // value says whether any entry matched.
                    if (allChapter_array.get(i).getMp3Filepath().equals(listAll.get(j).getUri())) {
                        allChapter_array.get(i).setIsdownload(true);
                        break;
                    } else {
                        allChapter_array.get(i).setIsdownload(false);
                    }
                }
            } else if (listDownloading != null && listDownloading.size() > 0) {
                for (int j = 0; j < listDownloading.size(); j++) {
                    if (allChapter_array.get(i).getMp3Filepath().equals(listDownloading.get(j).getUri())) {
                        allChapter_array.get(i).setIsdownload(true);
                        break;
                    } else {
                        allChapter_array.get(i).setIsdownload(false);
                    }
                }
            }
        }

        batchDownloadAdapter.setPages(allChapter_array);
        // The handler is installed again with each page. It reads allChapter_array at click time,
        // so it covers every page loaded.
        batchDownloadAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isChecked) {
                // Same login rule as getSelect: any locked chapter in the list blocks single ticks
                // too.
                if (!PrefUtilsData.getIsLogin()) {//未登录
                    for (int i =0;i<allChapter_array.size();i++){
                        if (allChapter_array.get(i).getIslock().equals("1")) {
                            DialogUtils.showCatalogDialog(BatchDownloadActivity.this,
                                    "请登录后下载", "去登录", "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(BatchDownloadActivity.this, AccountLoginActivity.class));
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }, true);
                            return;
                        }
                    }


                }
                //获取已下载和正在下载的章节
                List<DownloadInfo> listDownloaded = downloadManager.findAllDownloaded();
                List<DownloadInfo> listDownloading = downloadManager.findAllDownloading();
                if (listDownloaded != null && listDownloaded.size() > 0) {
                    for (int j = 0; j < listDownloaded.size(); j++) {
                        // A finished chapter is unticked and reset to downstate "0", and the grid
                        // highlights its range. The range uses the 1-based chapter number: for
                        // example, lastStartPosition 20 and position 4 give chapter 25, which
                        // falls in 21–40.
                        if (allChapter_array.get(position).getMp3Filepath().equals(listDownloaded.get(j).getUri())) {
                            ToastUtils.popUpToast("已下载");
                            allChapter_array.get(position).setFlag(false);
                            allChapter_array.get(position).setDownstate("0");
                            for (int k = 0; k < listNum.size(); k++) {
                                if (lastStartPosition + position + 1 >= listNum.get(k).getStart() && lastStartPosition + position + 1 <= listNum.get(k).getEnd()) {
                                    xuanjiAdapter.changeState(k);
                                }
                            }
                            // Returns before downLoad_list, mSize and the adapter are updated.
                            return;
                        }
                    }
                    // Queued downloads are checked here only when finished ones also exist, and a
                    // match is unticked silently.
                    if (listDownloading != null && listDownloading.size() > 0) {
                        for (int j = 0; j < listDownloading.size(); j++) {
                            if (allChapter_array.get(position).getMp3Filepath().equals(listDownloading.get(j).getUri())) {
                                allChapter_array.get(position).setFlag(false);
                                allChapter_array.get(position).setDownstate("0");
                                return;
                            }
                        }
                    }
                } else if (listDownloading != null && listDownloading.size() > 0) {
                    for (int j = 0; j < listDownloading.size(); j++) {
                        if (allChapter_array.get(position).getMp3Filepath().equals(listDownloading.get(j).getUri())) {
                            ToastUtils.popUpToast("正在下载");
                            allChapter_array.get(position).setFlag(false);
                            allChapter_array.get(position).setDownstate("0");
                            return;
                        }

                    }
                }

                //遍历Flag,如果有一个没选中就显示未选中状态
                for (int i = 0; i < allChapter_array.size(); i++) {
                    if (!allChapter_array.get(i).isFlag()) {
                        mFlag_dg = true;
                        break;
                    } else {
                        mFlag_dg = false;
                    }
                }
                if (mFlag_dg) {
                    totalCheck.setChecked(false);
                } else {
                    totalCheck.setChecked(true);
                }
                mFlag = !mFlag_dg;
                DownloadBean downloadBean = new DownloadBean();
                // isChecked comes from the adapter. A tick adds a bean and its size.
                if (isChecked) {
                    downloadBean.setId(allChapter_array.get(position).getId());
                    downloadBean.setName(allChapter_array.get(position).getChaptername());
                    downloadBean.setUrl(allChapter_array.get(position).getMp3Filepath());
                    downloadBean.setPath(mBookId);
                    downloadBean.setChar_size(allChapter_array.get(position).getFilesize());
                    downloadBean.setChar_time(allChapter_array.get(position).getDuration());
                    downloadBean.setCurChapterPos(String.valueOf(position));//存跳转位置
                    downloadBean.setProgress(0);
                    downLoad_list.add(downloadBean);


                    String fileSize = allChapter_array.get(position).getFilesize();
                    // Same suffix stripping as in getSelect.
                    fileSize = fileSize.substring(0, allChapter_array.get(position).getFilesize().length() - 2);
                    mSize = AppUtils.add(mSize, Double.valueOf(fileSize));

                } else {
                    // An untick removes the bean whose URL matches this chapter and subtracts its
                    // size.
                    for (int i = 0; i < downLoad_list.size(); i++) {
                        if (allChapter_array.get(position).getMp3Filepath().equals(downLoad_list.get(i).getUrl())) {
                            downLoad_list.remove(i);
                            String fileSize = allChapter_array.get(position).getFilesize();
                            fileSize = fileSize.substring(0, allChapter_array.get(position).getFilesize().length() - 2);
                            mSize = AppUtils.sub(mSize, Double.valueOf(fileSize));

                        }
                    }

                }

                batchDownloadAdapter.notifyDataSetChanged();

                tv_juds.setText("已选" + downLoad_list.size() + "条, 共" + mSize + "MB");
            }
        });
        // The total count arrives with every page, and the ranges are rebuilt from it each time.
        // Integer.parseInt throws if num is not a whole number.
        sumNum = num;
        tv_js.setText("共" + sumNum + "集");
        listNum = AppUtils.getListNum(Integer.parseInt(sumNum), 20);
        xuanjiAdapter.setData(listNum);
        int curP = 0;
        // Highlights the range that holds chapter startpos + 1 of the request just answered. For
        // example, startpos 40 gives chapter 41, and if two ranges matched, the last one would
        // win.
        for (int i = 0; i < listNum.size(); i++) {
            if (startpos + 1 >= listNum.get(i).getStart() && startpos + 1 <= listNum.get(i).getEnd()) {
                curP = i;
            }
        }
        xuanjiAdapter.changeState(curP);
        // Select-all becomes usable only now, so getSelect always works on a loaded list.
        totalCheck.setOnClickListener(this);
        storeText.setOnClickListener(this);
        recyclerView.onComplete(true);
        // 选中状态改为默认界面
        selectView(PageFrame.CONTENT);
    }

    /**
     * Failure reply. A pull-down only ends its spinner. Any other load, including the first, turns
     * load-more off through isLoadResh and shows the no-data footer.
     */
    @Override
    public void getDataErr() {
        if (refresh == 0) {
            recyclerView.onComplete(true);//刷新
        } else {
            //加载更多
            have_data = true;
            isLoadResh = false;
            recyclerView.onCompleteNodata(true);
        }
        selectView(PageFrame.CONTENT);
    }

    /**
     * Pull-down handler. It sets the paging values, sets refresh to 0 so the reply is prepended,
     * and asks for data after one second.
     */
    @Override
    public void onRefresh() {
        // Steps back one page before the first loaded chapter. Above 20, startpos is set 20 before
        // lastStartPosition (45 gives 25) with a page of 20. From 1 to 20 it loads from offset 0 with exactly
        // lastStartPosition items (7 gives offset 0, count 7), so nothing already shown is fetched
        // twice. At 0 it requests a count of 0.
        if (lastStartPosition > 20) {
            startpos = lastStartPosition - 20;
            endpos = 20;
        } else if (lastStartPosition <= 20 && lastStartPosition > 0) {
            endpos = 20 - (20 - lastStartPosition);
            startpos = 0;
        } else if (lastStartPosition == 0) {
            startpos = 0;
            endpos = 0;
        }
        refresh = 0;
        // The request reads startpos and endpos on the background thread after the delay, so
        // setting lastStartPosition right after scheduling already gives the offset of the page
        // about to be prepended.
        loadData(1000);
        lastStartPosition = startpos;
        isXj = false;
    }

    /**
     * Load-more handler. Requests run only while isLoadResh is true.
     */
    @Override
    public void onLoadMore() {
        if (isLoadResh){//有数据可以加载更多
            if (!have_data) {
                // With have_data false, the previous offset and count are sent again.
                startpos = startpos;
                endpos = endpos;
                loadData(1000);
                recyclerView.onComplete(false);
            } else {
                // Next offset is the first offset plus the number loaded. For example, offset 20
                // with 40 chapters loaded asks for offset 60.
                startpos = lastStartPosition + allChapter_array.size();
                endpos = 20;
                loadData(1000);
            }
        }else {//没数据了不用加载了
            recyclerView.onCompleteNodata(true);
        }

        // refresh is assigned right after scheduling, while the background task is still sleeping.
        // The reply handlers read it when they run.
        refresh = 1;
        isXj = false;
    }

    /**
     * Sleeps time ms on Schedulers.io, then calls the presenter with the paging values as they are
     * at that moment. Changes made during the delay therefore reach the request.
     */
    private void loadData(long time) {
        // The OnSubscribe never calls onNext or onCompleted, so the subscriber below is not
        // reached by this code. Results come back through getDataSuc, getDataErr or noNet.
        Observable.create(new Observable.OnSubscribe<String[]>() { // 创建被观察者
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(time);
                mPresenter.getListData(mBookId, String.valueOf(startpos), String.valueOf(endpos));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<String[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String[] strings) {
                recyclerView.onComplete(strings.length > 0);
            }
        });
    }

    @Override
    public void addLatelySuc() {

    }

    /**
     * Network-failure reply. The view changes run through runOnUiThread, so this may be called off
     * the main thread.
     */
    @Override
    public void noNet() {
        // On the first load or a grid pick, nothing usable is shown, so the whole list is hidden
        // behind the no-network layout.
        if (refresh == -1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    re_all.setVisibility(View.GONE);
                    downLoad.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    re_dibu.setVisibility(View.GONE);
                    no_net_layout.setVisibility(View.VISIBLE);
                    selectView(PageFrame.CONTENT);
                }
            });
        } else {
            if (isXj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        re_all.setVisibility(View.GONE);
                        downLoad.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        re_dibu.setVisibility(View.GONE);
                        no_net_layout.setVisibility(View.VISIBLE);
                        selectView(PageFrame.CONTENT);
                    }
                });
            } else {
                // During pull-down or load-more, the loaded chapters stay visible, and only the
                // download controls are hidden.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        re_all.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        downLoad.setVisibility(View.GONE);
                        re_dibu.setVisibility(View.GONE);
                        no_net_layout.setVisibility(View.VISIBLE);
                        selectView(PageFrame.CONTENT);
                    }
                });
            }
        }
        // Both branches end the pull with onComplete(false). After a load-more, have_data is also
        // reset.
        if (refresh == 0) {
            recyclerView.onComplete(false);//刷新
        } else {
            //加载更多
            have_data = true;
            recyclerView.onComplete(false);
        }
    }

    /**
     * Quota reply after the download tap. It stores sharenum, checks the network flag and then
     * queues every selected chapter.
     */
    @Override
    public void getLoadNumSuc(DownLoadNumBean downLoadNumBean) {
        //保存分享次数
        SharedPreferences spNet = getSharedPreferences("Sp_sharenum", 0);
        SharedPreferences.Editor editor = spNet.edit();
        // Saved under "sharenum" in the "Sp_sharenum" preferences file, in private mode.
        editor.putString("sharenum", downLoadNumBean.getSharenum());
        editor.apply();

        if (!TextUtils.isEmpty(downLoadNumBean.getSurplusnum())) {
            Integer.valueOf(downLoadNumBean.getSurplusnum());
        }
        SharedPreferences spNet1 = getSharedPreferences("Sp_Net", 0);
        // have_Net is overwritten here from the "Sp_Net" preference, defaulting to false, so this
        // value decides whether the download goes ahead.
        have_Net = spNet1.getBoolean("havenet", false);
        if (have_Net) {
            if (downLoad_list.size() > 0) {
                // Each bean goes through startD, which skips chapters already downloaded. The
                // count reported to the presenter is the whole list size, including skipped
                // chapters.
                for (int i = 0; i < downLoad_list.size(); i++) {
                    startD(downLoad_list.get(i));
                }
                mPresenter.getAddLoadNum(PrefUtilsData.getUser(), downLoad_list.size() + "");
                Intent intent = new Intent(BatchDownloadActivity.this, DownloadManagerActivity.class);
                intent.putExtra("intent_type", "1");
                startActivity(intent);
                finish();
            } else {
                // An empty selection only shows a toast and stays on this screen.
                ToastUtils.popUpToast("请选择要下载的章节");
            }
        } else {
            ToastUtils.popUpToast("网络错误");
        }
    }

    /**
     * Set by net events from EventBus and replaced from preferences in getLoadNumSuc.
     */
    boolean have_Net;

    /**
     * Network status events. This activity is registered in onLoadData2Remote and unregistered in
     * onDestroy.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if (event.equals("net_ok")) {
            have_Net = true;
        } else if (event.equals("net_no")) {
            have_Net = false;
        }
    }

    /**
     * Closes the episode dialog, and the share dialog if one exists, when the screen stops, so
     * neither is left showing over another screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (bottomDialog != null)
            if (bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
        if (mShareDialog != null)
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
    }

    private ShareDialog2 mShareDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The exit animation runs after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        initOutAnim();
    }

    /**
     * Results are forwarded to the share dialog only when one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareDialog != null)
            mShareDialog.onActivityResult(requestCode, resultCode, data);
    }
}
