/*
 * Runs the audiobook player screen: it binds to the playback service through PlayManager, then
 * polls it once a second with an Rx interval and a self-repeating Handler to draw elapsed and
 * remaining time, the seek bar, the chapter title, and a play, pause or spinning loading icon. The
 * ChapterQueueManager singleton holds which chapter plays. SharedPreferences and several DAOs keep
 * the resumed book and chapter, speed, sleep timer, last position, play state and share prompts
 * across launches. Presenter callbacks from PlayerConstact.View bring book details, catalogue
 * pages, recent history, download quota and payment orders, and string events on EventBus from the
 * player and downloader switch the UI state. onInitView binds the views and requests the service
 * bind; onLoadData2Remote settles the book and chapter, asks for recent history and starts
 * polling; playback begins from onServiceConnected, from getLatelyDataSuc followed by the json_ok
 * event, from the catalogue, or from the play button.
 */
package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gw.tsw.IMusicService;
import com.gw.tsw.R;
import com.gw.tsw.adapter.PlayerCatalogAdapter;
import com.gw.tsw.adapter.PlayerSelectAdapter;
import com.gw.tsw.adapter.PlayerSpeedAdapter;
import com.gw.tsw.adapter.RechargeOptionsAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.DownloadDetailsBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.PlayLastBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.bean.SelectDsBean;
import com.gw.tsw.bean.ShreDialogBean;
import com.gw.tsw.bean.endchapterplaystateBean;
import com.gw.tsw.bean.playStateBean;
import com.gw.tsw.db.DownLoadDAO;
import com.gw.tsw.db.EndChapterPlayStateDao;
import com.gw.tsw.db.PlayStateDAO;
import com.gw.tsw.db.PlayerLastDAO;
import com.gw.tsw.db.ShareDialogDAO;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.player.playqueue.ChapterQueueItem;
import com.gw.tsw.player.playqueue.ChapterQueueManager;
import com.gw.tsw.presenter.play.PlayerConstact;
import com.gw.tsw.presenter.play.PlayerPresenter;
import com.gw.tsw.simple.callback.MyDownloadListener;
import com.gw.tsw.simple.db.DBController;
import com.gw.tsw.simple.domain.MyBusinessInfLocal;
import com.gw.tsw.simple.domain.MyBusinessInfo;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.LogUtil;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.WindowUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pay.AliPay;
import com.gw.tsw.utils.pay.OnPayListener;
import com.gw.tsw.utils.pay.WeiXinPay;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;
import com.gw.tsw.utils.share.ShareDialog;
import com.gw.tsw.utils.share.ShareDialog2;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.BubbleSeekBar;
import com.gw.tsw.view.HorizontalItemDecoration;
import com.gw.tsw.view.RoundImageView2;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/**
 * Implements the click, service-connection, grid-item and pull-to-refresh callbacks itself. One
 * onClick switches on view ids for every button and bottom sheet. onItemClick serves only the
 * sleep-timer grid. onRefresh and onLoadMore page the catalogue sheet.
 */
public class PlayerActivity extends BaseActivity<PlayerPresenter> implements PlayerConstact.View, View.OnClickListener, ServiceConnection, AdapterView.OnItemClickListener, PullListener {
    private static final String TAG = "PlayerActivity";
    /**
     * Set to the base context in onInitView and used as the context for the ShareDialogDAO queries
     * in the two back paths.
     */
    private Context mContext;
    /**
     * Starts empty. onLoadData2Remote fills it from the intent or from the sp_name preferences,
     * and getLatelyDataSuc and play() may replace it later. Most history writes, catalogue
     * requests and download records use it.
     */
    private String mBookId = "";
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. play(), getLatelyDataSuc
     * and the json_ok event check it before driving playback, and play() binds again when it is
     * null.
     */
    private IMusicService mService;

    /**
     * Stays null if DBController.getInstance throws in onLoadData2Remote. startD uses it to save
     * the URL-to-chapter-name record for each new download.
     */
    private DBController dbController;
    /**
     * Written by the download-complete listener: true when the book already has a row in
     * DownLoadDAO, so no second row is inserted for it.
     */
    private boolean flag_Cf = false;
    /**
     * Index into speed chosen in the speed sheet. It is also saved as text under selcetSpeed in
     * the speed preferences.
     */
    private int selcetSpeed = 0;
    private RelativeLayout bottomView, bottomView2, bottomView3;
    /**
     * The current dialog of each sheet is handed to DialogUtils and replaced by what it returns,
     * so later calls reuse it for the same inflated sheet view. The close buttons in onClick
     * dismiss them.
     */
    private Dialog bottomDialog, bottomDialog2, bottomDialog3;
    /**
     * Disposable of the one-second polling interval started in goPlay; onDestroy disposes it so
     * ticks stop touching views after the screen is gone.
     */
    private Disposable subscribe;
    /**
     * Spinning loading animation shared by every path that shows the loading image img_jz. Those
     * paths pair it with hiding the play icon and disabling rel_Play, and the paths that end
     * loading clear or cancel it.
     */
    private RotateAnimation mFlipAnimation;
    /**
     * Chapter name passed in the intent. When it is present, onLoadData2Remote takes the book id
     * from the intent instead of the saved preferences, and onServiceConnected starts this chapter
     * by name.
     */
    private String mPlaychaptername = null;
    private ImageView img_left, img_right, iv_right_share, img_px;
    private ImageView img_Play4, img_Play3;

    /**
     * Sleep-timer grid adapter. list_ji gets one SelectDsBean per entry of time, so a grid
     * position is also an index into time.
     */
    private PlayerSelectAdapter adapter_ji;
    private List<SelectDsBean> list_ji = new ArrayList<>();
    /**
     * Catalogue sheet adapter; the positions its click listeners receive index into
     * allChapter_array.
     */
    private PlayerCatalogAdapter playerCatalogAdapter;
    private TextView tv_title, tv_title2, tv_title3, tv_jishu, tv_load;
    private TextView tv_zj, tv_startTime, tv_endTime;

    private RoundImageView2 img_head;

    private TextView tv_middle_title, txt_ds, txt_bs;

    private RelativeLayout rel_Play;

    /**
     * Time fields in milliseconds, plus their minute and second parts. The initializers all come
     * out 0 because curPos and duar are still 0 when they run; each polling tick in goPlay
     * recomputes them. meida_duar and meida_curPos keep the raw values for the skip buttons, while
     * duar and curPos are clamped at 0. Example: curPos 125000 gives min 2 and sec 5; with duar
     * 300000, last is 175000, giving i_min 2 and i_sec 55.
     */
    private int meida_duar = 0, duar = 0, meida_curPos = 0, curPos = 0,
            min = curPos / (60 * 1000), sec = (curPos - min * 60 * 1000) / 1000, last = duar - curPos,
            i_min = last / (60 * 1000), i_sec = (last - i_min * 60 * 1000) / 1000;

    /**
     * Start offset from the intent extra progress. json_ok_play and the jsonokplay_ event parse it
     * with Integer.valueOf for setSeekToPos, and a missing or empty value seeks to 0 instead.
     */
    private String progress;
    /**
     * Intent extra startPlay. Only the value startplay turns on the resume logic in onResume and
     * getLatelyDataSuc; goplay relaunches this screen with is, which skips that logic.
     */
    private String isStartPlay;
    private ImageView img_sc, img_play, img_Play2, img_ds, img_bs, img_jz;

    /**
     * Collection state of the book. getDataSuc copies it from isCollection, and each collect click
     * flips it before the server answers.
     */
    private boolean flag = true;
    /**
     * Sleep-timer labels. onItemClick maps each grid position to a stop rule: 0 cancels, 1 to 3
     * stop after that many chapters, and 4 to 11 stop after a fixed time.
     */
    private String[] time = {"不开启", "播完当前节目", "播完2集节目", "播完3集节目", "15分钟", "30分钟", "45分钟", "1小时", "1.5小时", "2小时", "3小时", "4小时"};
    private String name;
    private String name2;
    private String chartName;
    private String bookunb;
    private String currentChaptername;
    private String mChapterPos = "";
    /**
     * User id for history calls: the logged-in user, or for guests the value saved under UserName
     * in Sp_UserName. Several methods declare a local of the same name that hides this field
     * inside them.
     */
    private String mUserId;
    //播放速度
    private String[] speed = {"0.5倍", "0.75倍", "正常", "1.25倍", "1.5倍", "2倍"};

    /**
     * Intent extra isnoshowmobile; set to 0 when the intent does not carry it.
     */
    private String isnoshowmobile = "0";

    /**
     * Raised by the RENDERING_START event. The next run of handler clears it, drops any pending
     * seek and switches the spinner back to the playing icon with play enabled.
     */
    private boolean is_RENDERING_START = false;

    /**
     * Milliseconds left on the sleep timer. handler3 counts it down and handler2 checks it. It is
     * static, so when onInitView restarts the countdown for a stored timer choice, the countdown
     * continues from the value an earlier instance left.
     */
    public static int remainTime;
    /**
     * Reread at init, on each speed pick and on pause from ds_time in Sp_ds_time, with the
     * Sp_duration string parsed as the default. It is static like remainTime.
     */
    public static int remainTime1;
    /**
     * handler3 of the instance resumed most recently. handler3 ignores messages unless it is this
     * handler, so two live player screens sharing the static remainTime do not both subtract a
     * second on each tick.
     */
    private static Handler timerOwner;
    /**
     * True while the polling tick has the loading spinner up. While it is set, handler does not
     * repaint the play icon; the tick clears it once it sees playback move (see the sec check in
     * goPlay).
     */
    private boolean isShowLoadState = false;

    /**
     * Target of a user drag on the seek bar, or -1 when no seek is pending. While it is set,
     * handler leaves the spinner up. The tick clears it once curPos reaches it, and
     * RENDERING_START clears it too.
     */
    private float preSeekProgress = -1;

    private BubbleSeekBar progressBar;
    //跳转最后播放位置
    private Integer listenpos;
    /**
     * The grid choice written as 1_ plus the position; onItemClick matches the fixed-time entries
     * against this text.
     */
    private String select_position;
    /**
     * Network flag. Most actions reread it from havenet in Sp_Net first, and the net_ok and net_no
     * events also set it.
     */
    private boolean have_Net;
    /**
     * Tells getcataDataSuc how to merge a page: -1 replaces the list, 0 inserts the page in front
     * (pull-down), and any other value appends. A full load leaves it at -2, so a later page with
     * no pull action appends.
     */
    private int refresh = -1;
    /**
     * Chapters currently loaded in the catalogue sheet, in display order. Catalogue click and
     * download positions index into it, and onLoadMore uses its size to find the next offset.
     */
    private List<CatalogBean.DataBean.ChapterArrayBean> allChapter_array = new ArrayList<CatalogBean.DataBean.ChapterArrayBean>();
    private long startTime = 0;
    /**
     * Start offset of the next catalogue request, sent as the second argument of getListData.
     * endpos is sent as the third argument and is 20, except when a pull-down reaches the start of
     * the book.
     */
    private int startpos;
    private int endpos = 20;
    /**
     * Sort flag sent with each catalogue request: 1 after the first sort tap, 0 after the next,
     * and null before any tap.
     */
    private String asc;
    /**
     * The value 1 marks a single-chapter download request, so getLoadNumSuc checks the quota for
     * one chapter; any other value takes the batch path.
     */
    private String type_download = "";
    /**
     * Row in allChapter_array whose download waits for the quota reply in getLoadNumSuc.
     */
    private int downloadPosition;
    /**
     * Book details from the last getDataSuc. The field is static, so a new instance of this screen
     * sees them. Most uses check it for null first and skip their action when it is null.
     */
    public static ReadDetailBean db_readDetailBean;

    /**
     * Shared by the skip, collect, previous, next and share buttons through one lastClickTime. A
     * tap on any of them less than 1500 ms after a guarded tap on another is ignored as well.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1500;  // 快速点击间隔
    private long lastClickTime;

    private boolean iszx = true;//排序
    private ShareDialog mShareDialog;
    private ShareDialog2 mShareDialog2;
    private FrameLayout mExpressContainer;

    /**
     * Catalogue index of the first chapter in allChapter_array. onRefresh loads the page before
     * it, and onLoadMore loads the page after the loaded list.
     */
    private int lastStartPosition;
    /**
     * Last catalogue row that goplay was asked to play.
     */
    private int onItemClick_position = -1;
    private PlayManager.ServiceToken mToken;
    private int net_type = 0;//0为wifi，1为移动网络
    private boolean flag_ml = false;//判断是否缓存过(true为以缓存)
    /**
     * Fee type sent with payment requests. It starts at 1, and a tap on a recharge option sets it
     * from that option's feetype.
     */
    private String type = "1";
    private RelativeLayout bottomView_vip;
    private Dialog bottomDialog_Vip;
    /**
     * Price title of the selected recharge option. It is set to the first option when the VIP
     * sheet opens, and submitBtn does nothing while it is empty.
     */
    private String money;
    /**
     * Last download task built by startD. Its listener keeps its own reference to the task, so a
     * later download that replaces this field does not change what that listener reports.
     */
    private DownloadInfo downloadInfo;
    /**
     * Guest name stored under Ls_Name in Sp_Ls_Name. onLoadData2Remote creates a random
     * 11-character one when none exists, and guest history calls use it.
     */
    private String usertempname;
    /**
     * Static one-shot flag. It is set after a chapter list is requested for resuming, and
     * json_ok_play clears it, so only the first json_ok after that request starts playback.
     */
    private static boolean isContentSucess_Play;
    //播放刷新
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PlayerActivity.this.handler.sendEmptyMessageDelayed(0, 1000);
            PlayManager.getCurrentPosition();
            // RENDERING_START arrived since the last run: consume it, drop any pending seek, stop
            // the spinner and show the playing icon with the button enabled.
            if (is_RENDERING_START) {
                is_RENDERING_START = false;
                preSeekProgress = -1;
                img_jz.clearAnimation();
                img_jz.setVisibility(View.GONE);
                img_Play4.setVisibility(View.GONE);
                img_Play3.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.VISIBLE);
                mFlipAnimation.cancel();
                img_play.setImageResource(R.mipmap.img_play_stop);//播放状态
                rel_Play.setClickable(true);
                rel_Play.setEnabled(true);
            }
            // It repaints only when nothing is loading, no tick-started spinner is up and no seek
            // is pending. A player that is neither playing nor paused keeps whatever icon it has.
            if (!PlayManager.getIsLoadIng() && !isShowLoadState && preSeekProgress < 0) {
                //加载完成
                img_Play4.setVisibility(View.GONE);
                img_Play3.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.VISIBLE);
                if (PlayManager.isPlaying()) {
                    img_jz.clearAnimation();
                    img_jz.setVisibility(View.GONE);
                    img_play.setImageResource(R.mipmap.img_play_stop);//播放状态
                    rel_Play.setClickable(true);
                    rel_Play.setEnabled(true);
                } else if (PlayManager.isPause()) {
                    img_jz.clearAnimation();
                    img_jz.setVisibility(View.GONE);
                    img_play.setImageResource(R.mipmap.img_play_stop2);//暂停状态
                    rel_Play.setClickable(true);
                    rel_Play.setEnabled(true);
                }
            }
        }
    };
    List<DownloadInfo> completeTask = new ArrayList<>();

    private PullRecyclerView cataecyclerView;

    private boolean isLoadResh = true;//判断是否还有更多

    private boolean have_data = true;//判断是否有数据

    /**
     * Each message removes 1000 ms, only in the player screen resumed last. Example: 900000 ms
     * (15 minutes) shows "14:59" after the first tick. Minutes are not folded into hours, so 240
     * minutes shows "239:59".
     */
    public Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (timerOwner != this) return;
            remainTime = remainTime - 1000;
            // Time left: show it as zero-padded minutes and seconds when the label view exists.
            if (remainTime > 0) {

                int min_ = remainTime / (60 * 1000);//分
                int sec_ = (remainTime - (min_ * 60 * 1000)) / 1000;//秒
                if (txt_ds != null) {
                    String time = String.format("%02d", min_) + ":" + String.format("%02d", sec_);
                    txt_ds.setText(time);
                }
            } else {
                // Reached zero: show the plain label and remove runnable, which otherwise reposts
                // itself every second.
                txt_ds.setText("定时");
                handler3.removeCallbacks(runnable);
            }
        }
    };

    /**
     * Feeds handler3 once a second. It sends a message and then reposts itself, so it keeps
     * running until removeCallbacks on handler3. It is started at init when a timer choice is
     * stored, and by each grid choice.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //发送消息到handler,告诉它该更新数据了
            handler3.obtainMessage(1).sendToTarget();
            handler3.postDelayed(this, 1000);
        }
    };
    /**
     * Paired with runnable2: it checks remainTime each second and, once it is 0 or less, resets
     * the label and stops runnable2. It only reads remainTime; the counting happens in handler3.
     */
    public Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (remainTime <= 0) {

                txt_ds.setText("定时");
                handler2.removeCallbacks(runnable2);
            }

        }
    };

    /**
     * Like runnable, but it feeds handler2. Its first run is posted on handler3, and each later
     * run reposts itself on handler2.
     */
    private Runnable runnable2 = new Runnable() {

        @Override
        public void run() {
            //发送消息到handler,告诉它该更新数据了
            handler2.obtainMessage(1).sendToTarget();
            handler2.postDelayed(this, 1000);
        }
    };

    /**
     * Binds every view and wires the listeners, builds the speed, sleep-timer, catalogue and VIP
     * bottom sheets, restores the saved speed and timer choice, configures the seek bar and
     * requests the service bind. It only sets up; data loading and playback start in
     * onLoadData2Remote and the service callback.
     */
    @Override
    protected void onInitView() {
        img_sc = bindView(R.id.img_sc);
        img_jz = bindView(R.id.img_jz);
        img_Play3 = bindView(R.id.img_Play3);
        img_Play4 = bindView(R.id.img_Play4);
        // Turns the loading image about its own centre, 1500 ms per turn, repeating until a path
        // calls clearAnimation or cancel.
        mFlipAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);//当前View自身
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        mFlipAnimation.setDuration(1500);
        mFlipAnimation.setFillAfter(true);
        //平台广告
        mExpressContainer = bindView(R.id.banner_container);

        iv_right_share = bindView(R.id.iv_right_share);
        tv_middle_title = bindView(R.id.tv_middle_title);
        img_head = (RoundImageView2) bindView(R.id.img_head);
        tv_zj = bindView(R.id.tv_zj);
        tv_startTime = bindView(R.id.tv_startTime);
        tv_endTime = bindView(R.id.tv_endTime);
        progressBar = bindView(R.id.play_line);

        img_ds = bindView(R.id.img_ds);
        ImageView fast_iv = bindView(R.id.img_Rewind);
        ImageView backoff_iv = bindView(R.id.img_Fast);

        txt_ds = bindView(R.id.txt_ds);
        img_bs = bindView(R.id.img_bs);
        txt_bs = bindView(R.id.txt_bs);

        img_play = bindView(R.id.img_Play);
        rel_Play = bindView(R.id.rel_Play);
        img_Play2 = bindView(R.id.img_Play2);

        bindView(R.id.re_tiaoxiangqing).setOnClickListener(this);
        rel_Play.setOnClickListener(this);

        // The play button starts disabled. Paths that see loading end enable it, such as handler,
        // the polling tick, json_ok_play and the onprepared, playerstop, ACCURATESEEKCOMPLETE and
        // logsuc events.
        rel_Play.setClickable(false);//设置不可点击
        rel_Play.setEnabled(false);
        // Shows a pressed image on touch, chosen by whether the player is playing or paused, and
        // returns false so the event still reaches the click listener on rel_Play.
        bindView(R.id.rel_Play).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                img_jz.clearAnimation();
                img_jz.setVisibility(View.GONE);
                img_Play4.setVisibility(View.GONE);
                img_Play3.setVisibility(View.VISIBLE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PlayManager.isPlaying()) {
                        img_play.setImageResource(R.mipmap.img_play_start2);//按下状态
                    } else if (PlayManager.isPause()) {
                        img_play.setImageResource(R.mipmap.img_play_start);//按下状态
                    }
                    img_Play2.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                } else {
                    img_Play2.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                }
                return false;
            }
        });// 监听触摸事件

        //监听收藏
        bindView(R.id.lin_sc).setOnClickListener(this);

        bindView(R.id.lin_ds).setOnClickListener(this);

        bindView(R.id.lin_bs).setOnClickListener(this);

        bindView(R.id.lin_lb).setOnClickListener(this);

        img_left = bindView(R.id.img_Left);
        img_left.setOnClickListener(this);

        img_right = bindView(R.id.img_Right);
        img_right.setOnClickListener(this);

        //返回按钮
        bindView(R.id.iv_left_back).setOnClickListener(this);
        backoff_iv.setOnClickListener(this);
        fast_iv.setOnClickListener(this);

        iv_right_share.setOnClickListener(this);

        bottomView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.player_bs_item, null);
        RecyclerView mRvCategory = bottomView.findViewById(R.id.recyclerView);
        TextView txt_GuanBi = bottomView.findViewById(R.id.tv_guanbi);
        txt_GuanBi.setOnClickListener(this);
        mRvCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvCategory.setHasFixedSize(true);
        // Reads ds_time from Sp_ds_time, with the Sp_duration string parsed as an int as the
        // default value.
        String duration = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE).getString("duration", "0");
        remainTime1 = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).getInt("ds_time", Integer.valueOf(duration));

        PlayerSpeedAdapter adapter = new PlayerSpeedAdapter(this);
        mRvCategory.setAdapter(adapter);
        // A speed pick saves the index twice: as text under selcetSpeed in speed, and as an int
        // under speed in Sp_BS, which init reads back. It then applies the speed to the player,
        // repaints the list, closes the sheet, and updates the icon and label.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String duration = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE).getString("duration", "0");
                remainTime1 = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).getInt("ds_time", Integer.valueOf(duration));

                //点击的时候
                selcetSpeed = position;
                SharedPreferences sp = getSharedPreferences("speed", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("selcetSpeed", String.valueOf(selcetSpeed));
                editor.apply();
                try {
                    PlayManager.setPlaySpeed(selcetSpeed);
                    PlayManager.playPause();
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
                adapter.notifyDataSetChanged();
                bottomDialog.dismiss();
                if (position == 2) {
                    img_bs.setImageResource(R.mipmap.img_play_speed);
                } else {
                    img_bs.setImageResource(R.mipmap.img_play_speeds);
                }
                if (speed[selcetSpeed].equals("正常")) {
                    txt_bs.setText("倍速");
                } else {
                    txt_bs.setText(speed[selcetSpeed]);
                }
                SharedPreferences sp2 = getSharedPreferences("Sp_BS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sp2.edit();
                editor2.putInt("speed", position);
                editor2.apply();
            }
        });
        // Restore the last speed from Sp_BS, defaulting to index 2, and mirror the pick handler's
        // choice of icon and label.
        int sp3 = getSharedPreferences("Sp_BS", Context.MODE_PRIVATE).getInt("speed", 2);
        adapter.changeState(sp3);
        if (sp3 == 2) {
            img_bs.setImageResource(R.mipmap.img_play_speed);
        } else {
            img_bs.setImageResource(R.mipmap.img_play_speeds);
        }
        if (speed[sp3].equals("正常")) {
            txt_bs.setText("倍速");
        } else {
            txt_bs.setText(speed[sp3]);
        }

        //定时
        bottomView2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.player_ds_item, null);
        GridView gridView_ji = bottomView2.findViewById(R.id.gridView_ji);
        TextView tv_GuanBi2 = bottomView2.findViewById(R.id.tv_guanbi2);
        tv_GuanBi2.setOnClickListener(this);
        adapter_ji = new PlayerSelectAdapter(this);
        gridView_ji.setAdapter(adapter_ji);
        for (int i = 0; i < time.length; i++) {
            SelectDsBean selectDsBean = new SelectDsBean();
            selectDsBean.setName(time[i]);
            list_ji.add(selectDsBean);
        }
        adapter_ji.setData(list_ji);
        // Restore the timer choice saved under DINGSHI. A non-zero choice restarts both countdown
        // loops at once, continuing from the static remainTime, and shows the active timer icon.
        int sp4 = getSharedPreferences("Sp_DS", Context.MODE_PRIVATE).getInt("DINGSHI", 0);
        adapter_ji.changeState(sp4);
        if (sp4 != 0) {
            handler3.postDelayed(runnable, 0); //打开定时器，执行操作
            handler3.postDelayed(runnable2, 0); //打开定时器，执行操作
            img_ds.setImageResource(R.mipmap.img_play_timings);
        } else {
            img_ds.setImageResource(R.mipmap.img_play_timing);
        }
        gridView_ji.setOnItemClickListener(this);
        /*
         * 启动播放服务
         */
        mToken = PlayManager.bindToService(this, this, "1");

        //进度条
        RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.qipao_layout, null);
        final TextView textView = relativeLayout.findViewById(R.id.textView);
        textView.setText("00:00/00:00");
        progressBar.addBubbleFL(relativeLayout);
        int bubbleWidth = (int) getResources().getDimension(R.dimen.x250);
        int bubbleHeight = (int) getResources().getDimension(R.dimen.x110);

        progressBar.setBubbleWidth(bubbleWidth);
        progressBar.setBubbleHeight(bubbleHeight);
        // Taller screens get a larger bubble offset. Example: 2340×1080 gives about 2.17, so x30
        // is used; 1920×1080 gives 1.777, just under 1.78, so x15 is used.
        double rate = (double) (WindowUtils.getScreenHeight(this)) / WindowUtils.getScreenWidth(this);
        if (rate >= 1.78) {
            int bubbleOffset = (int) getResources().getDimension(R.dimen.x30);
            progressBar.setBubbleOffset(bubbleOffset);
        } else {
            progressBar.setBubbleOffset((int) getResources().getDimension(R.dimen.x15));
        }
        // Start with an empty bar and an empty buffer section; the first polling tick and the
        // onBufferingUpdate_ events fill them.
        progressBar.setProgress(0f); // init progress by call set method
        progressBar.onSectionChanged(0f);
        progressBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            private boolean isup = false;

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser) {

                int progress2 = (int) progress;
                int sec = progress2 / (60 * 1000);
                int ms = (progress2 - (sec * 60 * 1000)) / 1000;

                String time = String.format("%02d", sec) + ":" + String.format("%02d", ms) + "/" + String.format("%02d", duar / (60 * 1000)) + ":" + String.format("%02d", (duar - (duar / (60 * 1000)) * 60 * 1000) / 1000);

                bubbleSeekBar.updateThumbText(time);
                textView.setText(time);

                // Only drags set a pending seek. The per-tick setProgress in goPlay arrives with
                // fromUser false and leaves it alone.
                if (fromUser) {
                    preSeekProgress = progress;
                }
            }

            @Override
            public void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar) {
                if (preSeekProgress == -1) {
                    img_jz.clearAnimation();
                    img_jz.setVisibility(View.GONE);
                    img_Play4.setVisibility(View.GONE);
                    img_Play3.setVisibility(View.VISIBLE);
                    mFlipAnimation.cancel();
                    img_play.setVisibility(View.VISIBLE);
                    img_play.setImageResource(R.mipmap.img_play_stop);//播放状态
                    rel_Play.setClickable(true);
                    rel_Play.setEnabled(true);
                    return;
                }
                PlayManager.seekTo((int) preSeekProgress);

                Log.e("preSeekProgress:", preSeekProgress + "");
                img_jz.setImageResource(R.mipmap.img_play_donghua);
                img_jz.startAnimation(mFlipAnimation);
                img_jz.setVisibility(View.VISIBLE);
                img_Play4.setVisibility(View.VISIBLE);
                img_Play3.setVisibility(View.GONE);

                img_play.setVisibility(View.GONE);
                rel_Play.setClickable(false);
                rel_Play.setEnabled(false);
            }

            @Override
            public void onSecondProress(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar) {

            }

        });
        // Base context kept for the ShareDialogDAO calls in the back paths.
        mContext = getBaseContext();

        //播放列表
        bottomView3 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.player_bofang_list, null);
        TextView tv_guanbi3 = bottomView3.findViewById(R.id.tv_guanbi3);
        tv_guanbi3.setOnClickListener(this);

        cataecyclerView = bottomView3.findViewById(R.id.recyclerView);
        bottomView3.findViewById(R.id.lin_px).setOnClickListener(this);
        img_px = bottomView3.findViewById(R.id.img_px);
        tv_load = bottomView3.findViewById(R.id.tv_load);
        tv_jishu = bottomView3.findViewById(R.id.tv_jishu);
        playerCatalogAdapter = new PlayerCatalogAdapter(this);
        // Pull-down and load-more on the catalogue list call onRefresh and onLoadMore of this
        // activity.
        cataecyclerView.setHeadRefreshView(new SimpleRefreshHeadView(this))
                .setMoreRefreshView(new SimpleRefreshMoreView(this))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(new LinearLayoutManager(this))
                .setPullListener(this)
                .setPullItemAnimator(null)
                .build(playerCatalogAdapter);

        //VIP弹框
        bottomView_vip = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.catavip_layout, null);
        tv_title = bottomView_vip.findViewById(R.id.tv_title);
        tv_title2 = bottomView_vip.findViewById(R.id.tv_title2);
        tv_title3 = bottomView_vip.findViewById(R.id.tv_title3);
        bottomView_vip.findViewById(R.id.img_vipback).setOnClickListener(this);
        bottomView_vip.findViewById(R.id.submitBtn).setOnClickListener(this);
        RecyclerView recyclerView_option = bottomView_vip.findViewById(R.id.recyclerView);
        LinearLayoutManager l = new LinearLayoutManager(this);
        l.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_option.setLayoutManager(l);
        recyclerView_option.addItemDecoration(new HorizontalItemDecoration(13, this));//设置间隔
        // Horizontal list of recharge prices; getCZTypeSuc fills it when the VIP sheet opens.
        rechargeOptionsAdapter = new RechargeOptionsAdapter(this);
        recyclerView_option.setAdapter(rechargeOptionsAdapter);

        // Catalogue tap. Without network it shows an error. Guests are sent to login for locked
        // chapters, and non-VIP users go to the presenter's VIP prompt for VIP-only chapters.
        // Otherwise the chapter plays, after a confirm dialog when that mobile-data warning is
        // enabled.
        playerCatalogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0) {
                    SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
                    if (sharedPreferences.getBoolean("havenet", false)) {
                        // Guests may not play chapters whose islock is 1: open login and pause the
                        // current playback.
                        if (!PrefUtilsData.getIsLogin() && allChapter_array.get(position).getIslock().equals("1")) {//不可播放
                            startActivity(new Intent(PlayerActivity.this, AccountLoginActivity.class));
                            PlayManager.pause();
                            return;
                        }
                        //章节是否收费
                        if (allChapter_array != null && allChapter_array.size() > 0) {
                            // Fee type 3 makes the chapter VIP-only; failing that, isvip 1 marks a
                            // VIP-listenable part. Either one stops a non-VIP user with prompt
                            // type 1 or 2.
                            if (!TextUtils.isEmpty(allChapter_array.get(position).getBookfeetype()) && allChapter_array.get(position).getBookfeetype().equals("3")) {//当前章节是vip章节
                                if (PrefUtilsData.getIsVip().equals("false")) {// 判断用户是否是vip
                                    //弹框类型1
                                    mPresenter.getyeData("1");
                                    return;
                                }
                            } else {//非vip章节
                                if (!TextUtils.isEmpty(allChapter_array.get(position).getIsvip()) && allChapter_array.get(position).getIsvip().equals("1")) {//1当前部分是vip可听
                                    if (PrefUtilsData.getIsVip().equals("false")) {// 判断用户是否是vip
                                        //弹框类型2
                                        mPresenter.getyeData("2");
                                        return;

                                    }
                                }
                            }
                        }

                        // The confirm dialog appears only when Net_YIDONG is on and Net_Use is
                        // false. Its cancel button does nothing, so the chapter is not played.
                        SharedPreferences sp4 = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE);
                        boolean netUse = sp4.getBoolean("Net_Use", true);
                        SharedPreferences sp5 = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG", Context.MODE_PRIVATE);
                        boolean netOpen = sp5.getBoolean("Net_YIDONG", false);
                        if (netOpen) {
                            if (!netUse) {//非WIFI
                                DialogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (allChapter_array != null && allChapter_array.size() != 0) {
                                            goplay(position);
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                            } else {
                                goplay(position);
                            }
                        } else {
                            goplay(position);
                        }
                    } else {
                        ToastUtils.popUpToast("网络错误");
                    }
                }
            }
        });
        //下载
        playerCatalogAdapter.setOnItemClickListener2(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!PrefUtilsData.getIsLogin()) {
                    DialogUtils.showCatalogDialog(PlayerActivity.this, "请登录后下载", "去登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PlayerActivity.this, AccountLoginActivity.class));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, true);
                    return;
                }
                //章节是否收费
                if (allChapter_array != null && allChapter_array.size() > 0) {
                    if (!TextUtils.isEmpty(allChapter_array.get(position).getBookfeetype()) && allChapter_array.get(position).getBookfeetype().equals("3")) {//当前章节是vip章节
                        if (PrefUtilsData.getIsVip().equals("false")) {// 判断用户是否是vip
                            //弹框类型1
                            mPresenter.getyeData("1");
                            return;
                        }
                    } else {//非vip章节
                        if (!TextUtils.isEmpty(allChapter_array.get(position).getIsvip()) && allChapter_array.get(position).getIsvip().equals("1")) {//1当前部分是vip可听
                            if (PrefUtilsData.getIsVip().equals("false")) {// 判断用户是否是vip
                                //弹框类型2
                                mPresenter.getyeData("2");
                                return;
                            }
                        }
                    }
                }
                downloadPosition = position;
                type_download = "1";
                //获取下载次数
                mPresenter.getLoadNum();


            }
        });
    }

    /**
     * Plays the catalogue row at position. It moves the queue to that chapter only to test whether
     * it is the last one already finished, then puts the queue back; the real switch happens
     * through PlayManager.playCurrentPos or the by-name network fetch. It also relaunches this
     * screen, writes recent-listening and play-state records, and saves the book and chapter
     * position to sp_name.
     */
    private void goplay(int position) {
        int id = ChapterQueueManager.getInstance().getCurrentPosition();
        // Queue index of the clicked chapter, looked up by chapter name.
        int position1 = ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(position).getChaptername());
        ChapterQueueManager.getInstance().setCurrentPosition(position1);
        //判断点击的章节是否为最后一章
        int chapterQueueSize = ChapterQueueManager.getInstance().getChapterQueueSize();
        // Last chapter of the queue: if its stored end state says finished (isPlayEnd 1), refuse
        // with a toast and restore the queue position.
        if (chapterQueueSize > 0 && ChapterQueueManager.getInstance().currentChapterIsEnd()) {
            String playEndState = "";
            List<endchapterplaystateBean> endchapterplaystateBeanList = EndChapterPlayStateDao.INSTANCE.queryPlayState(this, mBookId, playEndState);
            if (endchapterplaystateBeanList.size() > 0) {
                if (endchapterplaystateBeanList.get(0).getIsPlayEnd().equals("1")) {
                    ToastUtils.popUpToast("已经是最后一章");
                    ChapterQueueManager.getInstance().setCurrentPosition(id);
                    return;
                }
            }
        } else {
            // Any other chapter clears this book's finished marker, so the last-chapter check
            // above passes again later.
            EndChapterPlayStateDao.INSTANCE.deletePlayEndState(BaseApplication.getApp(), mBookId);
        }
        // Put the queue back; the chapter change itself happens below.
        ChapterQueueManager.getInstance().setCurrentPosition(id);
        onItemClick_position = position;
        playerCatalogAdapter.changeColor(allChapter_array.get(position).getChaptername());

        if (db_readDetailBean != null) {
            PlayManager.setCur_bookpic(db_readDetailBean.getData().getBookdetails().getBookpic());
            PlayManager.setCur_bookname(db_readDetailBean.getData().getBookdetails().getBookname());
            PlayManager.setCur_bookinfo(db_readDetailBean.getData().getBookdetails().getProfile());
            PlayManager.setmBookId(db_readDetailBean.getData().getBookdetails().getBookid());
            // Relaunches this screen with startPlay set to is, not startplay. The new instance's
            // onResume and getLatelyDataSuc therefore skip the resume logic and only load book
            // details.
            Intent intent = new Intent(PlayerActivity.this, PlayerActivity.class);
            intent.putExtra("bookId", mBookId);
            intent.putExtra("startPlay", "is");
            startActivity(intent);
            AppUtils.AddFrequency(mBookId);

            Log.i(TAG, "goplay: " + mBookId + "//////////" + ChapterQueueManager.getInstance().getBookId());
            // Same book already queued. For the same chapter, start it only when it is not
            // playing. For another chapter, play it by queue index and record the change.
            if (mBookId.equals(ChapterQueueManager.getInstance().getBookId())) {
                if (ChapterQueueManager.getInstance().getCurrentChaptername().equals(allChapter_array.get(position).getChaptername())) {
                    if (!PlayManager.isPlaying()) {
                        int position2 = ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(position).getChaptername());
                        PlayManager.playCurrentPos(position2);
                    }
                } else {
                    int position2 = ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(position).getChaptername());
                    PlayManager.setIsNoShowMobile("1");
                    PlayManager.playCurrentPos(position2);

                    SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("mBookId", mBookId);
                    editor.putString("mChapterPos", String.valueOf(position2));
                    editor.apply();
                    String mUserId = "";
                    if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                        SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                        mUserId = sharedPreferencesName.getString("Ls_Name", "");
                    } else {
                        mUserId = PrefUtilsData.getUser();
                    }
                    //最近
                    List<PlayLastBean> list = PlayerLastDAO.INSTANCE.queryBooksChapter(this);
                    if (list != null && list.size() > 0) {
                        List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(this, list.get(list.size() - 1).getBookid());
                        String position11 = "";
                        if (lastbeanList != null && lastbeanList.size() > 0) {
                            position11 = lastbeanList.get(lastbeanList.size() - 1).getCurpos();
                        }
                        if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null && db_readDetailBean != null) {
                            mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, list.get(list.size() - 1).getChaptername(), position11);

                        }
                    }
                    //当前
                    CatalogBean.DataBean.ChapterArrayBean bean = allChapter_array.get(position);
                    String position11 = "";
                    List<PlayLastBean> curbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(this, mBookId);
                    if (curbeanList != null && curbeanList.size() > 0) {
                        position11 = curbeanList.get(curbeanList.size() - 1).getCurpos();
                    }
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null && db_readDetailBean != null) {
                        mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, bean.getChaptername(), position11);

                    }
                    //播放历史
                    if (db_readDetailBean == null) return;
                    PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                    PlayStateDAO.INSTANCE.insertPlayState(this, mBookId
                            , db_readDetailBean.getData().getBookdetails().getBookname()
                            , bean.getMp3Filepath()
                            , String.valueOf(position2)
                            , allChapter_array.get(position).getChaptername());
                }
            } else {
                String mUserId = "";
                if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                    SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                    mUserId = sharedPreferencesName.getString("Ls_Name", "");
                } else {
                    mUserId = PrefUtilsData.getUser();
                }
                PlayManager.stop();
                PlayManager.setIsNoShowMobile("1");
                PlayManager.version_add();
                PlayManager.getNetworkChapterInfoToPlayFromChapterName(mBookId, "", "", allChapter_array.get(position).getChaptername());
                //最近
                List<PlayLastBean> list = PlayerLastDAO.INSTANCE.queryBooksChapter(this);
                if (list != null && list.size() > 0) {
                    List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(this, list.get(list.size() - 1).getBookid());
                    String position11 = "";
                    if (lastbeanList != null && lastbeanList.size() > 0) {
                        position11 = lastbeanList.get(lastbeanList.size() - 1).getCurpos();
                    }
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                        if (db_readDetailBean != null) {
                            mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), db_readDetailBean.getData().getBookdetails().getBookid(), mUserId, list.get(list.size() - 1).getChaptername(), position11);

                        }
                    } else {
                        if (db_readDetailBean != null) {
                            mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), "0", db_readDetailBean.getData().getBookdetails().getBookid(), mUserId, list.get(list.size() - 1).getChaptername(), position11);

                        }
                    }

                }
                //当前
                CatalogBean.DataBean.ChapterArrayBean bean = allChapter_array.get(position);
                String position11 = "";
                if (db_readDetailBean != null) {
                    List<PlayLastBean> curbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(this, db_readDetailBean.getData().getBookdetails().getBookid());
                    if (curbeanList != null && curbeanList.size() > 0) {
                        position11 = curbeanList.get(curbeanList.size() - 1).getCurpos();
                    }
                }
                if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null && db_readDetailBean != null) {
                    mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), db_readDetailBean.getData().getBookdetails().getBookid(), mUserId, bean.getChaptername(), position11);

                }
            }
        }
        // In every branch that gets this far, save the clicked chapter's queue index to sp_name as
        // the resume point.
        int position1_Sp = ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(position).getChaptername());
        SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mBookId", mBookId);
        editor.putString("mChapterPos", String.valueOf(position1_Sp));
        editor.apply();
    }

    /**
     * Chooses which book to show and where to resume, sets up the guest identity, asks the
     * presenter for recent history and starts polling. A chapter name in the intent takes the
     * intent's book id. Otherwise the book and chapter saved in sp_name win, and on first run the
     * intent's book id is saved with chapter 0.
     */
    @Override
    protected void onLoadData2Remote() {
        try {
            dbController = DBController.getInstance(PlayerActivity.this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        initInAnim();
        // Asks whether to show the ad container; the reply goes to guanggaoSuc.
        mPresenter.guanggao();
        isnoshowmobile = getIntent().getStringExtra("isnoshowmobile");
        progress = getIntent().getStringExtra("progress");
        if (isnoshowmobile == null) isnoshowmobile = "0";

        //接收播放章节
        mPlaychaptername = getIntent().getStringExtra("playchaptername");
        //如果有播放章节
        if (mPlaychaptername != null) {
            mBookId = getIntent().getStringExtra("bookId");
        } else {
            //如果是上一次播放过
            SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
            mBookId = sp.getString("mBookId", "");
            mChapterPos = sp.getString("mChapterPos", "");
            //如果是首次安装app
            if (mBookId.length() <= 0) {
                mBookId = getIntent().getStringExtra("bookId");
                mChapterPos = "0";
                //保存信息
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("mBookId", mBookId);
                editor.putString("mChapterPos", "0");
                editor.apply();
            }
        }
        isStartPlay = getIntent().getStringExtra("startPlay");
        //登录
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
            usertempname = sharedPreferencesName.getString("Ls_Name", "");
            if (TextUtils.isEmpty(usertempname)) {
                usertempname = RandomUntil.getRandom(11);
                SharedPreferences.Editor editor = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).edit();
                editor.putString("Ls_Name", usertempname);
                editor.apply();
            }
            SharedPreferences sharedPreferences = getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE);
            mUserId = sharedPreferences.getString("UserName", "");
        } else {
            SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
            usertempname = sharedPreferencesName.getString("Ls_Name", "");
            mUserId = PrefUtilsData.getUser();
        }
        //获取最后播放位置
        mPresenter.getLatelyData(usertempname, mUserId);
        // getcataDataSuc, startD, play() and the download events query download tasks through this
        // manager.
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        goPlay();
        // Open the catalogue at the chapter stored in this book's play state.
        List<playStateBean> list = PlayStateDAO.INSTANCE.queryPlayState(this, mBookId);
        if (list.size() > 0) {
            listenpos = Integer.valueOf(list.get(0).getChapterPos());
            startpos = listenpos;
            lastStartPosition = startpos;
        }
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_player;
    }

    @Override
    protected PlayerPresenter onInitLogicImpl() {
        return new PlayerPresenter();
    }

    /**
     * Wraps the binder. When the intent named a chapter and the book id is known, it fetches and
     * plays that chapter by name. Without a chapter name nothing starts here; resuming is left to
     * getLatelyDataSuc and the play button.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mService = IMusicService.Stub.asInterface(service);
        if (mPlaychaptername != null) {
            if (mService != null && mBookId.length() > 0) {
                PlayManager.setIsNoShowMobile("1");
                PlayManager.version_add();
                PlayManager.getNetworkChapterInfoToPlayFromChapterName(mBookId, "", "", mPlaychaptername);
            }
        } else if (isStartPlay != null) {
            if (isStartPlay.equals("startplay")) {
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    /**
     * Starts the two refresh loops and sets the first icon state. The Rx interval ticks every 1000
     * ms on the main thread: it reads duration and position, rewrites the last-played row, updates
     * labels, seek bar and chapter title, and turns the loading state on or off. handler repaints
     * the play icon between ticks.
     */
    private void goPlay() {
        handler.sendEmptyMessageDelayed(0, 100);
        //每隔1秒刷新播放进度
        subscribe = Observable.interval(1000, TimeUnit.MILLISECONDS)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // Keep the raw values for the skip buttons; duar and curPos are clamped below.
                    duar = meida_duar = PlayManager.getDuration();
                    curPos = meida_curPos = PlayManager.getCurrentPosition();

                    Log.i(TAG, "goPlay: " + duar + "*********" + curPos);
                    // The last non-null chapter name is kept across ticks. The chapter number
                    // falls back to 0 when the player has none.
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapterName() != null) {
                        currentChaptername = PlayManager.getCurrentChapter().getChapterName();
                    }
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                        bookunb = PlayManager.getCurrentChapter().getChapter_num();
                    } else
                        bookunb = "0";
                    String bookid = PlayManager.getmBookId();
                    // One last-played row per book: delete it, then insert position, chapter, book
                    // id, title and chapter number. This repeats every second while a chapter name
                    // is known.
                    if (!TextUtils.isEmpty(currentChaptername)) {
                        Log.i(TAG, "addTianjia: " + curPos + "-----" + bookid + "-------" + PlayerLastDAO.INSTANCE.queryBooksChapter(this, bookid).size());
                        PlayerLastDAO.INSTANCE.deleteSelectBooks(this, bookid);
                        PlayerLastDAO.INSTANCE.insertBookData(this, curPos + "", currentChaptername, bookid, tv_middle_title.getText().toString(), bookunb);
                    }
                    if (duar < 0) {
                        duar = 0;
                    }
                    if (curPos < 0) {
                        curPos = 0;
                    }
                    // Example: curPos 754000 gives min 12 and sec 34, shown as 12:34.
                    min = curPos / (60 * 1000);//分
                    sec = (curPos - (min * 60 * 1000)) / 1000;//秒
                    if (min < 0) {
                        min = 0;
                    }
                    if (sec < 0) {
                        sec = 0;
                    }

                    // Remaining time, shown with a leading minus; negative parts clamp to 0 when
                    // the position passes the reported duration.
                    last = duar - curPos;
                    i_min = last / (60 * 1000);//分
                    i_sec = (last - (i_min * 60 * 1000)) / 1000;//秒
                    if (i_min < 0) {
                        i_min = 0;
                    }
                    if (i_sec < 0) {
                        i_sec = 0;
                    }

                    Log.d("Observable curPos", String.valueOf(curPos));

                    progressBar.setProgress(curPos);
                    progressBar.setMax(duar);
                    String a = String.format("%02d", min);
                    String b = String.format("%02d", sec);
                    String c = String.format("%02d", i_min);
                    String d = String.format("%02d", i_sec);
                    tv_startTime.setText(a + ":" + b);
                    tv_endTime.setText("-" + c + ":" + d);
                    // No current chapter: offline shows PlayManager's stored chapter name, or
                    // nothing; online leaves the title as it was.
                    if (PlayManager.getCurrentChapter() == null) {
                        SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
                        have_Net = sharedPreferences.getBoolean("havenet", false);
                        if (!have_Net) {
                            if (PlayManager.getCurrentChapterName() != null) {
                                tv_zj.setText(PlayManager.getCurrentChapterName());
                            } else
                                tv_zj.setText("");
                        }
                    } else {
                        tv_zj.setText(PlayManager.getCurrentChapter().getChapterName());
                    }

                    Log.i(TAG, "goPlayert: " + tv_zj.getText().toString());
                    // A pending seek is done once playback reaches the target, e.g. target 60000
                    // and curPos 60400.
                    if (preSeekProgress > 0 && curPos >= preSeekProgress) {
                        preSeekProgress = -1;
                        img_jz.clearAnimation();
                        img_jz.setVisibility(View.GONE);
                        img_Play4.setVisibility(View.GONE);
                        img_Play3.setVisibility(View.VISIBLE);
                        img_play.setVisibility(View.VISIBLE);

                        mFlipAnimation.cancel();
                        img_play.setImageResource(R.mipmap.img_play_stop);//播放状态
                    }
                    // Clears the tick's spinner once sec is non-zero. sec is the seconds within
                    // the current minute, so this needs playback at least one second into some
                    // minute.
                    if ((sec > 0) && isShowLoadState) {
                        isShowLoadState = false;
                        PlayManager.setIsLoadIng(false);
                        img_jz.clearAnimation();
                        img_jz.setVisibility(View.GONE);
                        img_Play4.setVisibility(View.GONE);
                        img_Play3.setVisibility(View.VISIBLE);
                        img_play.setVisibility(View.VISIBLE);

                        img_play.clearAnimation();
                        mFlipAnimation.cancel();
                        rel_Play.setClickable(true);
                        rel_Play.setEnabled(true);

                        if (PlayManager.isPlaying()) {
                            img_play.setImageResource(R.mipmap.img_play_stop);//播放状态
                        } else if (PlayManager.isPause()) {
                            img_play.setImageResource(R.mipmap.img_play_stop2);//暂停状态
                        }
                    }
                    // Loading began: mark it and show the spinner. When the stored ds_time value
                    // is 0, it shows the paused icon with play enabled instead.
                    if (PlayManager.getIsLoadIng() && !isShowLoadState) {
                        isShowLoadState = true;
                        //手机定时服务
                        String ccc = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE).getString("duration", "0");
                        int duration = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).getInt("ds_time", Integer.valueOf(ccc));
                        if (duration == 0) {
                            rel_Play.setClickable(true);
                            rel_Play.setEnabled(true);
                            img_jz.clearAnimation();
                            img_jz.setVisibility(View.GONE);
                            img_Play4.setVisibility(View.GONE);
                            img_Play3.setVisibility(View.VISIBLE);
                            img_play.setVisibility(View.VISIBLE);
                            img_play.setImageResource(R.mipmap.img_play_stop2);
                        } else {
                            img_jz.setImageResource(R.mipmap.img_play_donghua);
                            img_jz.startAnimation(mFlipAnimation);
                            img_jz.setVisibility(View.VISIBLE);
                            img_Play4.setVisibility(View.VISIBLE);
                            img_Play3.setVisibility(View.GONE);
                            img_play.setVisibility(View.GONE);
                            rel_Play.setClickable(false);
                            rel_Play.setEnabled(false);
                        }
                    }

                    //排除章节最大上一集灰点
                    if (ChapterQueueManager.getInstance().currentChapterIsFirst()) {
                        img_left.setImageResource(R.mipmap.img_play_prev2);
                    } else {
                        img_left.setImageResource(R.mipmap.img_play_prev);
                    }
                });

        // Initial state before the first tick: a spinner while loading, and the playing icon while
        // playing. In any other state it also shows a spinner; handler replaces it about 100 ms
        // later with the paused icon when the player reports paused.
        if (PlayManager.getIsLoadIng()) {
            isShowLoadState = true;
            img_jz.setImageResource(R.mipmap.img_play_donghua);
            img_jz.startAnimation(mFlipAnimation);
            img_jz.setVisibility(View.VISIBLE);
            img_Play4.setVisibility(View.VISIBLE);
            img_Play3.setVisibility(View.GONE);
            img_play.setVisibility(View.GONE);
            Log.d("goPlay", "Animation");
            rel_Play.setClickable(false);
            rel_Play.setEnabled(false);
        } else {
            if (PlayManager.isPlaying()) {
                rel_Play.setClickable(true);
                rel_Play.setEnabled(true);
                img_jz.clearAnimation();
                img_jz.setVisibility(View.GONE);
                img_Play4.setVisibility(View.GONE);
                img_Play3.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.VISIBLE);
                img_play.setImageResource(R.mipmap.img_play_start2);

            } else {
                img_Play4.setVisibility(View.VISIBLE);
                img_Play3.setVisibility(View.GONE);
                img_play.setVisibility(View.GONE);

                img_jz.setImageResource(R.mipmap.img_play_donghua);
                img_jz.startAnimation(mFlipAnimation);
                img_jz.setVisibility(View.VISIBLE);
                rel_Play.setClickable(false);
                rel_Play.setEnabled(false);
            }

        }
    }


    /**
     * Applies the exit transition after the base finish.
     */
    @Override
    public void finish() {
        super.finish();
        initOutAnim();
        Log.i(TAG, "finish: xiaohui");
    }

    /**
     * Dispatches every button and sheet click by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_Fast://快进15秒
                // Fast-click guard shared with the other buttons through lastClickTime; a guarded
                // tap within 1500 ms of the previous one is dropped.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                have_Net = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).getBoolean("havenet", false);
                if (have_Net) {
                    // Forward 15 s, capped just before the end. Example: at 290000 of 300000 the
                    // target 305000 is past the end, so it seeks to 299999.
                    if (meida_curPos + 15000 > meida_duar) {
                        PlayManager.seekTo(meida_duar - 1);
                    } else {
                        PlayManager.seekTo(meida_curPos + 15000);
                    }
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
                break;
            case R.id.img_Rewind://快退15秒
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                have_Net = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).getBoolean("havenet", false);
                if (have_Net) {
                    // Back 15 s, floored at 0. Example: at 10000 the target -5000 is not positive,
                    // so it seeks to 0.
                    if (meida_curPos - 15000 > 0) {
                        PlayManager.seekTo(meida_curPos - 15000);
                    } else {
                        PlayManager.seekTo(0);
                    }
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
                break;
            case R.id.lin_sc://收藏
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                have_Net = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).getBoolean("havenet", false);
                if (have_Net) {
                    if (!PrefUtilsData.getIsLogin()) {
                        // Guests go to login (request code 7) instead of collecting.
                        startActivityForResult(new Intent(PlayerActivity.this, AccountLoginActivity.class), 7);
                    } else {
                        // flag true means already collected, so this cancels. The flag flips at
                        // once, and getAddSuc or getCancleSuc repaints the icon when the server
                        // answers.
                        if (flag) {
                            mPresenter.cancelCollection(PrefUtilsData.getUser(), mBookId);
                            flag = false;

                        } else {
                            mPresenter.addCollection(PrefUtilsData.getUser(), mBookId);
                            flag = true;
                        }
                    }
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
                break;
            case R.id.re_tiaoxiangqing://转至详情页
                ReadDetailActivity.jumpTo(this, mBookId, "0");
                break;
            case R.id.lin_lb:
                // Open the catalogue at the playing chapter. chapter_num counts from 1, so chapter
                // 35 loads from offset 34. refresh -1 makes getcataDataSuc replace the list, and
                // that callback also shows the sheet.
                if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                    startpos = Integer.valueOf(PlayManager.getCurrentChapter().getChapter_num()) - 1;
                } else {
                    startpos = 0;
                }
                refresh = -1;
                lastStartPosition = startpos;

                endpos = 20;
                loadData(0);

                break;
            case R.id.lin_ds:
                // Show the sleep-timer sheet; picks go to onItemClick.
                bottomDialog2 = DialogUtils.showExpertInterrogationDialog(this, 0, bottomDialog2, bottomView2);
                break;
            case R.id.lin_bs:
                // Show the speed sheet; picks go to the adapter listener set in onInitView.
                bottomDialog = DialogUtils.showSDialog(this, bottomDialog, bottomView);
                break;

            // Previous chapter. It is blocked on the first chapter, without network, or for a
            // guest when the previous chapter is locked. Otherwise it steps back, records recent
            // listening and play state, and saves the queue position to sp_name.
            case R.id.img_Left://上一集
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String duration_Left = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE).getString("duration", "0");
                int duration1 = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).getInt("ds_time", Integer.valueOf(duration_Left));
                if (ChapterQueueManager.getInstance().currentChapterIsFirst()) {
                    Toast.makeText(this, "已经是第一集了", Toast.LENGTH_SHORT).show();
                    return;
                }
                have_Net = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).getBoolean("havenet", false);
                if (have_Net) {
                    if (!PrefUtilsData.getIsLogin()) {
                        if (PlayManager.getCurrentPrevChapter() == null) {
                            return;
                        }
                        if (PlayManager.getCurrentPrevChapter().getIslock().equals("1")) {//不可以播放
                            startActivity(new Intent(PlayerActivity.this, AccountLoginActivity.class));
                            PlayManager.pause();
                            return;
                        }
                    }
                    PlayManager.prev();
                    //数据库存储的位置
                    int dbPos = ChapterQueueManager.getInstance().getCurrentPlayPosInDbPos();
                    if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                        mUserId = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).getString("Ls_Name", "");
                    } else {
                        mUserId = PrefUtilsData.getUser();
                    }
                    List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(this, mBookId);
                    //最近
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null
                            && lastbeanList != null && lastbeanList.size() > 0 && db_readDetailBean != null) {
                        mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, PlayManager.getCurrentChapter().getChapterName(), lastbeanList.get(lastbeanList.size() - 1).getCurpos());
                    }
                    //播放历史
                    if (PlayManager.getCurrentChapter() != null) {
                        PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                        PlayStateDAO.INSTANCE.insertPlayState(this, mBookId
                                , ""
                                , PlayManager.getCurrentChapter().getChapterFilePath()
                                , String.valueOf(dbPos)
                                , PlayManager.getCurrentChapter().getChapterName());
                    }
                    int position1 = ChapterQueueManager.getInstance().getCurrentPosition();
                    SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("mBookId", mBookId);
                    editor.putString("mChapterPos", String.valueOf(position1));
                    editor.apply();
                } else {
                    ToastUtils.popUpToast("网络错误");
                }

                // Repaint both arrows. Unless the new chapter is the first, show the spinner with
                // play disabled until loading finishes; on the first chapter play is enabled right
                // away.
                if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {
                    img_right.setImageResource(R.mipmap.img_play_next2);
                } else {
                    img_right.setImageResource(R.mipmap.img_play_next);
                }
                if (ChapterQueueManager.getInstance().currentChapterIsFirst()) {
                    img_left.setImageResource(R.mipmap.img_play_prev2);
                    rel_Play.setClickable(true);
                    rel_Play.setEnabled(true);
                } else {
                    img_left.setImageResource(R.mipmap.img_play_prev);
                    img_jz.setImageResource(R.mipmap.img_play_donghua);
                    img_jz.startAnimation(mFlipAnimation);
                    img_jz.setVisibility(View.VISIBLE);
                    img_Play4.setVisibility(View.VISIBLE);
                    img_Play3.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    rel_Play.setClickable(false);
                    rel_Play.setEnabled(false);
                }
                break;

            // Next chapter, mirroring previous: blocked at the end, without network, or for a
            // guest when the next chapter is locked. When next() returns false a toast shows, but
            // the records are still written.
            case R.id.img_Right://下一集
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String duration_Right = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE).getString("duration", "0");
                int duration2 = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).getInt("ds_time", Integer.valueOf(duration_Right));
                if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {
                    ToastUtils.popUpToast("已经是最后一集了");
                    Toast.makeText(this, "已经是最后一集了", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "onClick: aaaaaaaaaa");
                have_Net = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).getBoolean("havenet", false);
                if (have_Net) {
                    if (!PrefUtilsData.getIsLogin()) {
                        if (PlayManager.getCurrentNextChapter() == null) {
                            return;
                        }
                        if (PlayManager.getCurrentNextChapter().getIslock().equals("1")) {
                            startActivity(new Intent(PlayerActivity.this, AccountLoginActivity.class));
                            PlayManager.pause();
                            return;
                        }
                    }
                    if (!PlayManager.next()) {
                        ToastUtils.popUpToast("已经是最后一章");
                    }
                    // Taken after next(), so it is the new chapter's database position.
                    int dnPos = ChapterQueueManager.getInstance().getCurrentPlayPosInDbPos();
                    String mUserId = "";
                    if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                        SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                        mUserId = sharedPreferencesName.getString("Ls_Name", "");
                    } else {
                        mUserId = PrefUtilsData.getUser();
                    }
                    //最近
                    List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(this, mBookId);
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null
                            && lastbeanList != null && lastbeanList.size() > 0 && db_readDetailBean != null) {
                        mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, PlayManager.getCurrentChapter().getChapterName(), lastbeanList.get(lastbeanList.size() - 1).getCurpos());
                    }
                    //播放历史
                    if (PlayManager.getCurrentChapter() != null) {
                        PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                        PlayStateDAO.INSTANCE.insertPlayState(this, mBookId
                                , ""
                                , ""
                                , String.valueOf(dnPos)
                                , PlayManager.getCurrentChapter().getChapterName());
                    }
                    int position1 = ChapterQueueManager.getInstance().getCurrentPosition();
                    SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("mBookId", mBookId);
                    editor.putString("mChapterPos", String.valueOf(position1));
                    editor.apply();
                } else {
                    ToastUtils.popUpToast("网络错误");
                }

                if (ChapterQueueManager.getInstance().currentChapterIsFirst()) {
                    img_left.setImageResource(R.mipmap.img_play_prev2);
                } else {
                    img_left.setImageResource(R.mipmap.img_play_prev);
                }

                // At the end, play stays enabled. Otherwise show the spinner until the new chapter
                // loads.
                if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {
                    img_right.setImageResource(R.mipmap.img_play_next2);
                    rel_Play.setClickable(true);
                    rel_Play.setEnabled(true);
                } else {
                    img_right.setImageResource(R.mipmap.img_play_next);
                    img_jz.setImageResource(R.mipmap.img_play_donghua);
                    img_jz.startAnimation(mFlipAnimation);
                    img_jz.setVisibility(View.VISIBLE);
                    img_Play4.setVisibility(View.VISIBLE);
                    img_Play3.setVisibility(View.GONE);
                    img_play.setVisibility(View.GONE);
                    rel_Play.setClickable(false);
                    rel_Play.setEnabled(false);
                }
                break;

            // Back arrow. Past chapter 10, a share-prompt row with flag 1 is created for the book
            // if it has none. If the book's final row has flag 1, the share screen opens instead
            // of closing, and its share button records a row with flag 2. Otherwise the screen
            // finishes.
            case R.id.iv_left_back:
                if ((PlayManager.getCurrentChapter() != null) &&
                        (PlayManager.getCurrentChapter().getChapter_num() != null) &&
                        (Integer.valueOf(PlayManager.getCurrentChapter().getChapter_num()) > 10)) {
                    // Without book details the screen just finishes.
                    if (db_readDetailBean == null) {
                        finish();
                        Log.i(TAG, "onClick: 返回按钮点击");
                        return;
                    }
                    List<ShreDialogBean> shreDialogBean2 = ShareDialogDAO.INSTANCE.queryBooksChapter(mContext, db_readDetailBean.getData().getBookdetails().getBookid());
                    if (shreDialogBean2.size() <= 0) {
                        ShareDialogDAO.INSTANCE.insertBookData(mContext, "1", db_readDetailBean.getData().getBookdetails().getBookid());
                    }
                }
                if (db_readDetailBean == null) {
                    finish();
                    return;
                }
                if (db_readDetailBean != null && ShareDialogDAO.INSTANCE.queryBooksChapter(mContext, db_readDetailBean.getData().getBookdetails().getBookid()) != null) {
                    List<ShreDialogBean> shreDialogBean = ShareDialogDAO.INSTANCE.queryBooksChapter(mContext, db_readDetailBean.getData().getBookdetails().getBookid());
                    if (shreDialogBean.size() > 0) {
                        if (shreDialogBean.get(shreDialogBean.size() - 1).getIsflag().equals("1")) {
                            String sharego = BaseApplication.getApp().getSharedPreferences("Sp_share_url", Context.MODE_PRIVATE).getString("share_url", "");
                            sharego = sharego + db_readDetailBean.getData().getBookdetails().getBookid();
                            String picstr = db_readDetailBean.getData().getBookdetails().getBookpic();
                            String infostr = db_readDetailBean.getData().getBookdetails().getProfile();
                            String titlestr = db_readDetailBean.getData().getBookdetails().getBookname();
                            ShareDiaglogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShareDialogDAO.INSTANCE.insertBookData(mContext, "2", db_readDetailBean.getData().getBookdetails().getBookid());
                                    Log.i(TAG, "onClick: 分享按钮点击");
                                }
                            }, sharego, picstr, infostr, titlestr, db_readDetailBean.getData().getBookdetails().getBookid());
                        } else {
                            finish();
                            Log.i(TAG, "onClick: 分享按钮点击2");
                        }
                    } else {
                        finish();
                        Log.i(TAG, "onClick: 分享按钮点击3");
                    }
                } else {
                    finish();
                    Log.i(TAG, "onClick: 分享按钮点击4");
                }
                break;
            case R.id.tv_guanbi:
                bottomDialog.dismiss();
                break;
            // Sort toggle: restart paging from offset 0, allow more pages again and reload in the
            // other order. The label and icon then show the order in use.
            case R.id.lin_px://排序
                if (iszx) {
                    have_data = true;
                    isLoadResh = true;
                    refresh = -1;
                    lastStartPosition = 0;//刷新位置
                    startpos = 0;

                    endpos = 20;
                    asc = "1";
                    iszx = false;
                    loadData(0);
                    tv_load.setText("正序");
                    img_px.setBackground(getResources().getDrawable(R.mipmap.img_zx));

                } else {
                    have_data = true;
                    isLoadResh = true;
                    refresh = -1;
                    lastStartPosition = 0;//刷新位置
                    startpos = 0;
                    endpos = 20;
                    asc = "0";
                    iszx = true;
                    loadData(0);
                    tv_load.setText("倒序");
                    img_px.setBackground(getResources().getDrawable(R.mipmap.img_daoxu));
                }


                break;
            case R.id.tv_guanbi2:
                bottomDialog2.dismiss();
                break;
            case R.id.tv_guanbi3:
                bottomDialog3.dismiss();
                break;
            case R.id.img_vipback:
                bottomDialog_Vip.dismiss();
                break;
            // Pay for the selected option. The chooser's first button asks for a WeChat order and
            // the second for an Alipay order, both with money and type. The replies come to
            // getDataWxSuc and getZFBDataSuc.
            case R.id.submitBtn:
                if (TextUtils.isEmpty(money)) return;
                MemberPaymentDialogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getWxData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getZFBCode(money, type);
                    }
                }, money);
                bottomDialog_Vip.dismiss();
                break;
            // Play/pause. Guests cannot start a locked chapter. While playing it calls
            // AppUtils.TimerStop, pauses and records recent listening; while paused it resumes; in
            // any other state play() decides.
            case R.id.rel_Play://播放暂停按钮
                SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
                have_Net = sharedPreferences.getBoolean("havenet", false);

                if (!PrefUtilsData.getIsLogin() && !PlayManager.isPlaying()) {
                    if (PlayManager.getCurrentChapter() == null) {
                        return;
                    }
                    if (PlayManager.getCurrentChapter().getIslock().equals("1")) {
                        startActivity(new Intent(PlayerActivity.this, AccountLoginActivity.class));
                        PlayManager.pause();
                        return;
                    }
                }

                if (PlayManager.isPlaying()) {
                    Log.e("PlayerClick", "======shijian=====1");
                    String duration_Play = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE).getString("duration", "0");
                    remainTime1 = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).getInt("ds_time", Integer.valueOf(duration_Play));
                    AppUtils.TimerStop();

                    //暂停播放
                    PlayManager.pause();

                    //最近
                    List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(PlayerActivity.this, mBookId);
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                        if (lastbeanList != null && lastbeanList.size() > 0) {
                            if (db_readDetailBean != null) {
                                String currentchaptername_last = PlayManager.getCurrentChapter().getChapterName();
                                // Guests are recorded under usertempname rather than the stored
                                // user.
                                mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, TextUtils.isEmpty(PrefUtilsData.getUser()) ? usertempname : PrefUtilsData.getUser(), currentchaptername_last, lastbeanList.get(lastbeanList.size() - 1).getCurpos());

                            }
                        }
                    }
                } else if (PlayManager.isPause()) {
                    Log.e("PlayerClick", "======shijian=====2");
                    String duration_Play = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE).getString("duration", "0");
                    int duration3 = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).getInt("ds_time", Integer.valueOf(duration_Play));
                    PlayManager.playPause();

                } else {
                    Log.e("PlayerClick", "======shijian=====3");
                    String duration_Play = BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE).getString("duration", "0");
                    int duration3 = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).getInt("ds_time", Integer.valueOf(duration_Play));
                    play();
                }
                break;
            // Share the book link (stored share URL plus book id) with its picture, profile and
            // name. This needs network and book details.
            case R.id.iv_right_share://分享
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (getSharedPreferences("Sp_Net", Context.MODE_PRIVATE).getBoolean("havenet", false)) {
                    if (mShareDialog == null) {
                        mShareDialog = new ShareDialog(this);
                    }
                    if (db_readDetailBean == null) return;
                    String sharego = BaseApplication.getApp().getSharedPreferences("Sp_share_url", Context.MODE_PRIVATE).getString("share_url", "");
                    mShareDialog.show(sharego + db_readDetailBean.getData().getBookdetails().getBookid(), db_readDetailBean.getData().getBookdetails().getBookpic(), db_readDetailBean.getData().getBookdetails().getProfile(), db_readDetailBean.getData().getBookdetails().getBookname());
                    mShareDialog.setCanceledOnTouchOutside(true);
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Book details arrived. It keeps them in the static field, shows title and cover, and caches
     * cover and name in preferences for onResume to show while offline. It then sets the
     * collection flag and icon and passes the metadata to PlayManager.
     */
    @Override
    public void getDataSuc(ReadDetailBean data) {
        db_readDetailBean = data;
        tv_middle_title.setText(data.getData().getBookdetails().getBookname());
        SharedPreferences.Editor editor = getSharedPreferences("bookpic", Context.MODE_PRIVATE).edit();
        editor.putString("mbookpic", data.getData().getBookdetails().getBookpic());
        editor.apply();
        SharedPreferences.Editor editor2 = getSharedPreferences("bookname", Context.MODE_PRIVATE).edit();
        editor2.putString("mbookname", data.getData().getBookdetails().getBookname());
        editor2.apply();
        Glide.with(this).load(data.getData().getBookdetails().getBookpic()).into(img_head);
        flag = data.getData().getBookdetails().isCollection();
        if (data.getData().getBookdetails().isCollection()) {//已收藏
            img_sc.setImageDrawable(getResources().getDrawable(R.mipmap.img_play_collections));
        } else {//未收藏
            img_sc.setImageDrawable(getResources().getDrawable(R.mipmap.img_play_collection));
        }

        PlayManager.setCur_bookpic(data.getData().getBookdetails().getBookpic());
        PlayManager.setCur_bookname(data.getData().getBookdetails().getBookname());
        PlayManager.setCur_bookinfo(data.getData().getBookdetails().getProfile());
        PlayManager.setmBookId(data.getData().getBookdetails().getBookid());
    }

    /**
     * Collect succeeded; flag was already set in onClick, so only the icon and toast change.
     */
    @Override
    public void getAddSuc() {
        img_sc.setImageDrawable(getResources().getDrawable(R.mipmap.img_play_collections));
        ToastUtils.popUpToast("收藏成功");
    }

    /**
     * Cancel succeeded; flag was already cleared in onClick.
     */
    @Override
    public void getCancleSuc() {
        img_sc.setImageDrawable(getResources().getDrawable(R.mipmap.img_play_collection));
        ToastUtils.popUpToast("取消收藏成功");
    }

    /**
     * Reply to the recent-history request; only a startplay launch acts on it. If already playing,
     * it records recent listening. Otherwise it picks the book and chapter from the first server
     * entry or sp_name and saves them. With the service bound, it then either requests the chapter
     * list and arms isContentSucess_Play for json_ok, or resumes a paused player.
     */
    @Override
    public void getLatelyDataSuc(LatelyBean data) {

        if (isStartPlay != null) {
            if (isStartPlay.equals("startplay")) {
                if (PlayManager.isPlaying() && PlayManager.getCurrentChapter() != null) {
                    //最近
                    String mUserId = "";
                    if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                        SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                        mUserId = sharedPreferencesName.getString("Ls_Name", "");
                    } else {
                        mUserId = PrefUtilsData.getUser();
                    }
                    List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(PlayerActivity.this, mBookId);
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null
                            && lastbeanList != null && lastbeanList.size() > 0 && db_readDetailBean != null) {
                        String currentchaptername_last = PlayManager.getCurrentChapter().getChapterName();
                        mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, currentchaptername_last, lastbeanList.get(lastbeanList.size() - 1).getCurpos());
                    }

                    if (PlayManager.isPause()) {
                        PlayManager.playPause();//恢复播放
                    }

                } else {
                    // The first server entry wins when both its id and chapter position are
                    // non-empty; otherwise sp_name is used, with fixed defaults.
                    if (data != null && data.getData().getBookinfoarray().size() > 0) {
                        String bookid = data.getData().getBookinfoarray().get(0).getId();
                        String chapterpos = data.getData().getBookinfoarray().get(0).getChapterpos();
                        if (bookid.length() > 0 && chapterpos.length() > 0) {
                            mBookId = bookid;
                            mChapterPos = chapterpos;
                            Log.d("有最近记录mChapterPos：", chapterpos);
                        } else {
                            SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                            mBookId = sp.getString("mBookId", "200026");
                            mChapterPos = sp.getString("mChapterPos", "0");
                            Log.d("0没有最近记录mChapterPos：", mChapterPos);
                        }
                    } else {
                        SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                        mBookId = sp.getString("mBookId", "200026");
                        mChapterPos = sp.getString("mChapterPos", "0");
                        Log.d("1没有最近记录mChapterPos：", mChapterPos);
                    }
                    //保存
                    SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("mBookId", mBookId);
                    editor.putString("mChapterPos", mChapterPos);
                    editor.apply();

                    if (isStartPlay != null) {
                        if (isStartPlay.equals("startplay") && mService != null) {
                            // Not prepared: fetch the first 20 chapters of the book and mark the
                            // database start position. Playback begins when json_ok arrives and
                            // json_ok_play finds the flag set.
                            if (!PlayManager.isPrepared()) {
                                if (mBookId.length() > 0) {
                                    PlayManager.version_add();
                                    PlayManager.getNetworkChapterInfo0(mBookId, "", "20");
                                    ChapterQueueManager.getInstance().setDbStartPos(Integer.valueOf(mChapterPos));
                                    //最近
                                    String mUserId = "";
                                    if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                                        SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                                        mUserId = sharedPreferencesName.getString("Ls_Name", "");
                                    } else {
                                        mUserId = PrefUtilsData.getUser();
                                    }
                                    List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(PlayerActivity.this, mBookId);
                                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null
                                            && lastbeanList != null && lastbeanList.size() > 0 && db_readDetailBean != null) {
                                        String currentchaptername_last = PlayManager.getCurrentChapter().getChapterName();
                                        mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, currentchaptername_last, lastbeanList.get(lastbeanList.size() - 1).getCurpos());
                                    }
                                    isContentSucess_Play = true;
                                }
                            } else {
                                // Prepared and paused: resume, after a confirm dialog when the
                                // mobile-data warning is on and Net_Use is false.
                                if (PlayManager.isPause()) {
                                    SharedPreferences sharedPreferences4 = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE);
                                    boolean netUse = sharedPreferences4.getBoolean("Net_Use", true);
                                    SharedPreferences sharedPreferences5 = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG", Context.MODE_PRIVATE);
                                    boolean netOpen = sharedPreferences5.getBoolean("Net_YIDONG", false);
                                    if (netOpen) {
                                        if (!netUse) {//非WIFI
                                            DialogActivity.start(this, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    PlayManager.playPause();
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });
                                        } else {
                                            PlayManager.playPause();
                                        }
                                    } else {
                                        PlayManager.playPause();
                                    }
                                }

                            }
                        }

                    }

                }

            }
        }

    }

    /**
     * Shows the ad container only when the reply is the string true.
     */
    @Override
    public void guanggaoSuc(String guanggao, String spotstype) {
        if (guanggao.equals("true")) {
            mExpressContainer.setVisibility(View.VISIBLE);
            if (spotstype.equals("0")) {

            } else {

            }
        } else {
            mExpressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A catalogue page arrived. It shows the sheet, merges the page according to refresh, and
     * highlights the chapter from this book's play state, or else the first row. It then ends the
     * pull animation and marks rows already downloaded.
     */
    @Override
    public void getcataDataSuc(List<CatalogBean.DataBean.ChapterArrayBean> chapterArray, String chapternum) {
        bottomDialog3 = DialogUtils.showExpertInterrogationDialog(this, 1, bottomDialog3, bottomView3);
        // Example with refresh 0: if chapters 20 to 39 are loaded and the page holds 0 to 19, the
        // list becomes 0 to 39 in order, since the page goes in front.
        if (refresh == -1) {
            allChapter_array.clear();
            allChapter_array.addAll(0, chapterArray);
        } else if (refresh == 0) {
            allChapter_array.addAll(0, chapterArray);
        } else {
            allChapter_array.addAll(chapterArray);
        }
        tv_jishu.setText("播放列表  (" + chapternum + ")");
        playerCatalogAdapter.setData(allChapter_array);
        playerCatalogAdapter.changeColor(allChapter_array.get(0).getChaptername());
        if (db_readDetailBean != null) {
            List<playStateBean> list = PlayStateDAO.INSTANCE.queryPlayState(this, db_readDetailBean.getData().getBookdetails().getBookid());
            if (list.size() > 0) {
                String selectcharname = list.get(0).getSelectcharname();
                playerCatalogAdapter.changeColor(selectcharname);
            }
        }
        cataecyclerView.onComplete(true);

        // After a full load, move to -2 so later pages append, allow load-more and scroll to the
        // top.
        if (refresh == -1) {
            refresh = -2;
            isLoadResh = true;
            cataecyclerView.scrollToPosition(0);//刷新到首位
        }
        //查询数据库,刷新UI
        List<DownloadInfo> completeTask = downloadManager.findAllDownloaded();
        for (int i = 0; i < allChapter_array.size(); i++) {
            if (completeTask == null || completeTask.size() <= 0) continue;
            for (int j = 0; j < completeTask.size(); j++) {
                try {
                    MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(PlayerActivity.this).findMyDownloadInfoById(completeTask.get(j).getUri());
                    if (myBusinessInfLocal != null) {
                        name = myBusinessInfLocal.getName();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (allChapter_array.get(i).getChaptername().equals(name)) {
                    playerCatalogAdapter.changeState("5", i);
                    break;
                } else {
                    playerCatalogAdapter.changeState("0", i);
                }
            }
        }
        // Refresh PlayManager's book metadata from the details held.
        if (db_readDetailBean != null) {
            PlayManager.setCur_bookpic(db_readDetailBean.getData().getBookdetails().getBookpic());
            PlayManager.setCur_bookname(db_readDetailBean.getData().getBookdetails().getBookname());
            PlayManager.setCur_bookinfo(db_readDetailBean.getData().getBookdetails().getProfile());
            PlayManager.setmBookId(db_readDetailBean.getData().getBookdetails().getBookid());
        }
    }

    /**
     * The catalogue request failed. A pull-down just stops its animation; otherwise the end is
     * marked, so further load-more shows no data.
     */
    @Override
    public void getDataErr() {
        if (refresh == 0) {
            cataecyclerView.onComplete(true);
        } else {
            have_data = true;
            isLoadResh = false;
            cataecyclerView.onCompleteNodata(true);
        }
    }


    /**
     * No network: end the pull animation with a failed result in either case.
     */
    @Override
    public void noNet() {
        if (refresh == 0) {
            cataecyclerView.onComplete(false);
        } else {
            have_data = true;
            cataecyclerView.onComplete(false);
        }
    }

    /**
     * Download quota arrived; the share count is saved first. A single chapter with quota left
     * downloads, after a confirm dialog on mobile data when Net_Use2 is false. With no quota, it
     * offers sharing to earn more, or a details link when today's shares are used up. Batch
     * requests open the batch screen unless quota and shares are both used up.
     */
    @Override
    public void getLoadNumSuc(DownLoadNumBean data) {
        SharedPreferences sp = getSharedPreferences("Sp_sharenum", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sharenum", data.getSharenum());
        editor.apply();
        if (type_download.equals("1")) {
            if (!TextUtils.isEmpty(data.getSurplusnum()) && !data.getSurplusnum().equals("0")) {
                int canDonwloadNum = 0;
                if (TextUtils.isEmpty(data.getSurplusnum())) {
                    canDonwloadNum = 0;
                } else {
                    canDonwloadNum = Integer.valueOf(data.getSurplusnum());//次数
                }
                int needDonwloadNum = 1;//需要次数
                // One chapter needs one download. A smaller surplus shows the over-limit dialog,
                // which offers sharing unless today's share count already equals
                // onedaymaxsharenum.
                if (needDonwloadNum > canDonwloadNum) {
                    if (!TextUtils.isEmpty(data.getSharenum()) && data.getSharenum().equals(data.getOnedaymaxsharenum())) {
                        DialogUtils.showVersDialog(PlayerActivity.this, "当前所选章节已超出今日可下载(" + canDonwloadNum + "集)请重新选择"
                                , "重新选择", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, true);
                    } else {
                        DialogUtils.showCatalogDialog_play(PlayerActivity.this, "当前所选章节已超出今日上限(集)", "请重新选择或分享到群增加下载机会", "确定", "分享到群",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mShareDialog2 == null) {
                                            mShareDialog2 = new ShareDialog2(PlayerActivity.this);
                                        }
                                        String sharego = BaseApplication.getApp().getSharedPreferences("Sp_share_url", Context.MODE_PRIVATE).getString("share_url", "");
                                        if (db_readDetailBean == null) return;
                                        mShareDialog2.show(sharego + db_readDetailBean.getData().getBookdetails().getBookid(),
                                                db_readDetailBean.getData().getBookdetails().getBookpic(),
                                                db_readDetailBean.getData().getBookdetails().getProfile(),
                                                db_readDetailBean.getData().getBookdetails().getBookname());
                                        mShareDialog2.setCanceledOnTouchOutside(true);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, true);
                    }
                } else {//可以下载
                    //网络问题
                    SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
                    // Here a missing network flag counts as connected.
                    boolean havenet = sharedPreferences.getBoolean("havenet", true);
                    if (havenet) {
                        SharedPreferences sharedPreferences2 = getSharedPreferences("Sp_Net_Use2", Context.MODE_PRIVATE);
                        final boolean netUse = sharedPreferences2.getBoolean("Net_Use2", true);
                        // net_type comes from the net_wifi and net_yidong events; 1 means mobile
                        // data.
                        if (net_type == 1) {
                            if (!netUse) {//非WIFI
                                DialogUtils.showCatalogDialog(PlayerActivity.this, "正在使用移动网络，下载会消耗流量", "继续下载", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startD(allChapter_array.get(downloadPosition));
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }, true);
                            } else {
                                startD(allChapter_array.get(downloadPosition));
                            }
                        } else {//WIFI
                            startD(allChapter_array.get(downloadPosition));
                        }
                    } else {
                        ToastUtils.popUpToast("没有网络");
                    }
                }
            } else {//不可下载
                // Quota used up: if shares have hit the daily maximum, point to the download-count
                // screen; otherwise offer sharing to earn more.
                if (!TextUtils.isEmpty(data.getSharenum()) && data.getSharenum().equals(data.getOnedaymaxsharenum())) {
                    DialogUtils.showCatalogDialog_play(PlayerActivity.this, "今日下载机会已用尽,请明日再来", "详情可到“我的-今日可下载次数”查看", "取消", "去查看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(PlayerActivity.this, ShareLoadNumActivity.class));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true);


                } else {
                    DialogUtils.showCatalogDialog_play(PlayerActivity.this, "今日下载已达上限(" + data.getDefaultnum() + "集)", "分享到群可增加下载机会", "取消", "分享到群", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mShareDialog2 == null) {
                                mShareDialog2 = new ShareDialog2(PlayerActivity.this);
                            }
                            String sharego = BaseApplication.getApp().getSharedPreferences("Sp_share_url", Context.MODE_PRIVATE).getString("share_url", "");
                            if (db_readDetailBean == null) return;
                            mShareDialog2.show(sharego + db_readDetailBean.getData().getBookdetails().getBookid(), db_readDetailBean.getData().getBookdetails().getBookpic(), db_readDetailBean.getData().getBookdetails().getProfile(), db_readDetailBean.getData().getBookdetails().getBookname());
                            mShareDialog2.setCanceledOnTouchOutside(true);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, true);
                }

            }

        } else {//批量下载
            // Batch: blocked only when surplus is 0 and the share count has reached the daily
            // maximum; otherwise the batch screen gets the book's details.
            if (data.getSurplusnum().equals("0") && data.getSharenum().equals(data.getOnedaymaxsharenum())) {//不可下载
                //弹框
                DialogUtils.showCatalogDialog_play(PlayerActivity.this, "今日下载机会已用尽,请明日再来", "详情可到“我的-今日可下载次数”查看", "取消", "去查看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(PlayerActivity.this, ShareLoadNumActivity.class));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, true);
            } else {
                if (db_readDetailBean != null) {
                    Intent intent = new Intent(PlayerActivity.this, BatchDownloadActivity.class);
                    intent.putExtra("bookId", db_readDetailBean.getData().getBookdetails().getBookid());
                    intent.putExtra("bookName", db_readDetailBean.getData().getBookdetails().getBookname());
                    intent.putExtra("bookPic", db_readDetailBean.getData().getBookdetails().getBookpic());
                    intent.putExtra("bookAuthor", db_readDetailBean.getData().getBookdetails().getAnnouncer());
                    intent.putExtra("bookNumber", db_readDetailBean.getData().getBookdetails().getBooknumber());
                    intent.putExtra("bookProfile", db_readDetailBean.getData().getBookdetails().getProfile());
                    startActivity(intent);
                }
            }


        }
    }


    /**
     * Book details failed: fall back to the cover and name passed in the intent, cache them under
     * the same preference keys getDataSuc uses, and store the intent's chapter name under
     * mbookcccname.
     */
    @Override
    public void getErr() {
        if (getIntent().getStringExtra("pic") != null) {
            Glide.with(this).load(getIntent().getStringExtra("pic")).into(img_head);
            SharedPreferences.Editor editor = getSharedPreferences("bookpic", Context.MODE_PRIVATE).edit();
            editor.putString("mbookpic", getIntent().getStringExtra("pic"));
            editor.apply();
        }
        if (getIntent().getStringExtra("bookname") != null) {
            tv_middle_title.setText(getIntent().getStringExtra("bookname"));
            SharedPreferences.Editor editor = getSharedPreferences("bookname", Context.MODE_PRIVATE).edit();
            editor.putString("mbookname", getIntent().getStringExtra("bookname"));
            editor.apply();
            SharedPreferences.Editor editor2 = getSharedPreferences("bookcccname", Context.MODE_PRIVATE).edit();
            editor2.putString("mbookcccname", getIntent().getStringExtra("playchaptername"));
            editor2.apply();
        }
    }

    /**
     * Sends the WeChat order to WeiXinPay. Success opens the success screen; failure opens the
     * error screen, whose retry reopens the payment chooser with the same money and type.
     */
    @Override
    public void getDataWxSuc(String data) {
        WeiXinPay instance = WeiXinPay.getInstance(this);
        instance.sendWeiXinPay(data);
        instance.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                PaySucActivity.start(PlayerActivity.this, "");
            }

            @Override
            public void onPayFail() {
                PayErrActivity.start(PlayerActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemberPaymentDialogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getWxData(money, type);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getZFBCode(money, type);
                            }
                        }, money);
                    }
                });
            }
        });
    }

    /**
     * The same flow for Alipay, passing the order object as a JSON string.
     */
    @Override
    public void getZFBDataSuc(JsonObject orderstr) {
        AliPay instance = AliPay.getInstance();
        instance.sendAliPay(this, orderstr.toString());
        instance.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                PaySucActivity.start(PlayerActivity.this, "");
            }

            @Override
            public void onPayFail() {
                PayErrActivity.start(PlayerActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemberPaymentDialogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getWxData(money, type);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getZFBCode(money, type);
                            }
                        }, money);
                    }
                });
            }
        });
    }

    private RechargeOptionsAdapter rechargeOptionsAdapter;

    /**
     * Recharge options arrived. It preselects the first price, lets taps change price and fee
     * type, shows the title pair for prompt type 2 or the single default title, and opens the VIP
     * sheet.
     */
    @Override
    public void getCZTypeSuc(CZBean.DataBean data, String type2) {
        money = data.getPricearr().get(0).getTitle2();
        rechargeOptionsAdapter.setData(data.getPricearr());
        rechargeOptionsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rechargeOptionsAdapter.changeState(position);
                // A tap moves the highlight and takes both fee type and price from that option.
                type = data.getPricearr().get(position).getFeetype();
                //获取价格
                money = data.getPricearr().get(position).getTitle2();
            }
        });
        if (type2.equals("2")) {
            tv_title2.setVisibility(View.VISIBLE);
            tv_title3.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title2.setVisibility(View.GONE);
            tv_title3.setVisibility(View.GONE);
        }

        bottomDialog_Vip = DialogUtils.showSDialog(this, bottomDialog_Vip, bottomView_vip);
    }

    /**
     * The Alipay order request failed: show the error screen, whose retry reopens the payment
     * chooser.
     */
    @Override
    public void getZFBDataErr() {
        PayErrActivity.start(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberPaymentDialogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getWxData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getZFBCode(money, type);
                    }
                }, money);
            }
        });

    }

    /**
     * The WeChat order request failed: same retry path as for Alipay.
     */
    @Override
    public void getDataWxErr() {
        PayErrActivity.start(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberPaymentDialogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getWxData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getZFBCode(money, type);
                    }
                }, money);
            }
        });

    }

    //下载
    private DownloadManager downloadManager;

    /**
     * Queues one chapter download unless its mp3 URL is already finished (toast) or in progress
     * (silent return). A new task saves into the app's external files directory under the chapter
     * name and carries the book's metadata. It also bumps the server download count and stores a
     * URL-to-name record that the catalogue uses to match downloads to rows. A listener then turns
     * task status changes into EventBus events.
     */
    private void startD(CatalogBean.DataBean.ChapterArrayBean catalogBean) {

        File file2 = new File(getExternalFilesDir(""), catalogBean.getChaptername());
        String filePath = file2.getPath();

        List<DownloadInfo> completeTask = downloadManager.findAllDownloaded();
        List<DownloadInfo> downloadingTask = downloadManager.findAllDownloading();
        // Three branches: finished tasks exist, only running tasks exist, or neither. Each checks
        // the lists that exist before starting a download.
        if (completeTask != null && completeTask.size() > 0) {
            for (int i = 0; i < completeTask.size(); i++) {
                // flag_ml becomes true only on a match, which returns at once, so after the loops
                // it is false whenever the method carries on.
                if (catalogBean.getMp3Filepath().equals(completeTask.get(i).getUri())) {//已下载
                    ToastUtils.popUpToast("已下载");
                    flag_ml = true;
                    return;
                } else {
                    flag_ml = false;
                }
            }
            if (downloadingTask != null && downloadingTask.size() > 0) {
                for (int i = 0; i < downloadingTask.size(); i++) {
                    if (catalogBean.getMp3Filepath().equals(downloadingTask.get(i).getUri())) {
                        flag_ml = true;
                        return;
                    } else {
                        flag_ml = false;
                    }
                }
            }
            if (!flag_ml) {
                if (db_readDetailBean == null) return;
                // This branch takes the book id from the details; the other two use mBookId.
                MyBusinessInfo myBusinessInfo = new MyBusinessInfo(catalogBean.getChaptername(), db_readDetailBean.getData().getBookdetails().getBookid(), catalogBean.getMp3Filepath());
                //实例化DownloadInfo
                downloadInfo = new DownloadInfo.Builder().setUrl(
                        catalogBean.getMp3Filepath()
                )
                        // 可选参数
                        .setPath(filePath)
                        .setBookId(db_readDetailBean.getData().getBookdetails().getBookid())
                        .setTime(catalogBean.getDuration())
                        .setBookName(db_readDetailBean.getData().getBookdetails().getBookname())
                        .setBookpic(db_readDetailBean.getData().getBookdetails().getBookpic())
                        .setAnnouncer(db_readDetailBean.getData().getBookdetails().getAnnouncer())
                        .setBooknumber(db_readDetailBean.getData().getBookdetails().getBooknumber())
                        .build();

                downloadManager.download(downloadInfo);


                MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(myBusinessInfo.getUrl(), myBusinessInfo.getName(), myBusinessInfo.getIcon(), myBusinessInfo.getUrl());

                //次数添加
                mPresenter.getAddLoadNum(PrefUtilsData.getUser(), "1");
                try {
                    dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (downloadingTask != null && downloadingTask.size() > 0) {
                for (int i = 0; i < downloadingTask.size(); i++) {
                    if (catalogBean.getMp3Filepath().equals(downloadingTask.get(i).getUri())) {
                        flag_ml = true;
                        return;
                    } else {
                        flag_ml = false;
                    }
                }
                if (!flag_ml) {
                    if (db_readDetailBean == null) return;
                    MyBusinessInfo myBusinessInfo = new MyBusinessInfo(catalogBean.getChaptername(), mBookId, catalogBean.getMp3Filepath());
                    //实例化DownloadInfo
                    downloadInfo = new DownloadInfo.Builder().setUrl(
                            catalogBean.getMp3Filepath()
                    )
                            // 可选参数
                            .setPath(filePath)
                            .setBookId(mBookId)
                            .setTime(catalogBean.getDuration())
                            .setBookName(db_readDetailBean.getData().getBookdetails().getBookname())
                            .setBookpic(db_readDetailBean.getData().getBookdetails().getBookpic())
                            .setAnnouncer(db_readDetailBean.getData().getBookdetails().getAnnouncer())
                            .setBooknumber(db_readDetailBean.getData().getBookdetails().getBooknumber())
                            .build();

                    downloadManager.download(downloadInfo);


                    MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(myBusinessInfo.getUrl(), myBusinessInfo.getName(), myBusinessInfo.getIcon(), myBusinessInfo.getUrl());
                    //次数添加
                    mPresenter.getAddLoadNum(PrefUtilsData.getUser(), "1");
                    try {
                        dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                if (db_readDetailBean == null) return;
                MyBusinessInfo myBusinessInfo = new MyBusinessInfo(catalogBean.getChaptername(), mBookId, catalogBean.getMp3Filepath());
                //实例化DownloadInfo
                downloadInfo = new DownloadInfo.Builder().setUrl(
                        catalogBean.getMp3Filepath()
                )
                        // 可选参数
                        .setPath(filePath)
                        .setBookId(mBookId)
                        .setTime(catalogBean.getDuration())
                        .setBookName(db_readDetailBean.getData().getBookdetails().getBookname())
                        .setBookpic(db_readDetailBean.getData().getBookdetails().getBookpic())
                        .setAnnouncer(db_readDetailBean.getData().getBookdetails().getAnnouncer())
                        .setBooknumber(db_readDetailBean.getData().getBookdetails().getBooknumber())
                        .build();

                downloadManager.download(downloadInfo);
                MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(myBusinessInfo.getUrl(), myBusinessInfo.getName(), myBusinessInfo.getIcon(), myBusinessInfo.getUrl());
                //次数添加
                mPresenter.getAddLoadNum(PrefUtilsData.getUser(), "1");
                try {
                    dbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // Attached to the task built above. The listener keeps its own final copy of it, so a
        // later startD that replaces the field does not change which task this one reports. It is
        // given the activity wrapped in a SoftReference, and onRefresh returns early when
        // getUserTag() or its referent is null.
        downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
            private final DownloadInfo downloadInfo = PlayerActivity.this.downloadInfo;

            @Override
            public void onRefresh() {
                if (getUserTag() == null || getUserTag().get() == null) {
                    return;
                }

                // 1、3: 等待或暂停；2: 下载中；5: 下载完成
                switch (downloadInfo.getStatus()) {
                    case 1:
                    case 3:
                        EventBus.getDefault().post("Pause");
                        break;
                    case 2:
                        EventBus.getDefault().post("Loding");
                        break;
                    case 5:
                        ContentValues valuespaly = new ContentValues();
                        //读库
                        List<DownloadDetailsBean> list = DownLoadDAO.INSTANCE.queryBookData(PlayerActivity.this);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // The break leaves flag_Cf true on the first matching book row; it
                                // ends false only when no row matches.
                                if (list.get(i).getId().equals(downloadInfo.getBookId())) {//已下载包含
                                    flag_Cf = true;
                                    break;
                                } else {
                                    flag_Cf = false;
                                }
                            }
                            if (!flag_Cf)
                                DownLoadDAO.INSTANCE.insertBookData(PlayerActivity.this, downloadInfo.getBookId(), downloadInfo.getBookName(), downloadInfo.getBookPic(), downloadInfo.getAnnouncer(), downloadInfo.getBookNumber(), "0");

                        } else {
                            DownLoadDAO.INSTANCE.insertBookData(PlayerActivity.this, downloadInfo.getBookId(), downloadInfo.getBookName(), downloadInfo.getBookPic(), downloadInfo.getAnnouncer(), downloadInfo.getBookNumber(), "0");
                        }
                        // Then set the book's h_state to 2.
                        valuespaly.put("h_state", "2");//下载完成
                        DownLoadDAO.INSTANCE.updateBookData(PlayerActivity.this, String.valueOf(downloadInfo.getBookId()), valuespaly);

                        // Waits 500 ms before reading the chapter-name record for this URL.
                        SystemClock.sleep(500);
                        chartName = "";
                        try {
                            final MyBusinessInfLocal localdata = dbController.findMyDownloadInfoById(downloadInfo.getUri());
                            if (localdata != null) {
                                chartName = localdata.getName();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        //记录统计
                        AppUtils.AddSpot("4", downloadInfo.getBookId() + "/" + chartName);
                        EventBus.getDefault().post("download_suc");
                        break;
                }

            }
        });
    }


    /**
     * Takes the sleep-timer display for this instance and registers for EventBus once. It then
     * requests book details, first showing the cached cover and name for a startplay launch, and
     * repaints the arrow icons from the queue.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // From now on handler3 of this instance is the one that counts down the shared remainTime.
        timerOwner = handler3;
        // onResume runs on every return to the screen, so registration is checked to avoid
        // registering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            Log.e("PlayerEventBus", "已注册");
        } else {
            EventBus.getDefault().register(this);
            Log.e("PlayerEventBus", "未注册");
        }
        //是否有网络
        if (isStartPlay != null && isStartPlay.equals("startplay")) {
            SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
            have_Net = sharedPreferences.getBoolean("havenet", false);
            if (have_Net) {
                try {
                    SharedPreferences sp2 = getSharedPreferences("bookpic", Context.MODE_PRIVATE);
                    String bookpic = sp2.getString("mbookpic", "");
                    if (TextUtils.isEmpty(bookpic)) {
                        mPresenter.getData(mBookId);
                    } else {
                        Glide.with(this).load(bookpic).into(img_head);
                        String bookname = getSharedPreferences("bookname", Context.MODE_PRIVATE).getString("mbookname", "");
                        tv_middle_title.setText(bookname);
                        mPresenter.getData(mBookId);
                    }
                } catch (Exception e) {
                    mPresenter.getData(mBookId);
                }
            } else {
                // Offline startplay launch: only with details already held, show the cached cover
                // and name and still request details.
                if (db_readDetailBean != null) {
                    SharedPreferences sp2 = getSharedPreferences("bookpic", Context.MODE_PRIVATE);
                    String bookpic = sp2.getString("mbookpic", "");
                    Glide.with(this).load(bookpic).into(img_head);
                    String bookname = getSharedPreferences("bookname", Context.MODE_PRIVATE).getString("mbookname", "");
                    tv_middle_title.setText(bookname);
                    mPresenter.getData(mBookId);
                }
            }
        } else {
            try {
                mPresenter.getData(mBookId);
            } catch (Exception e) {
                mPresenter.getData(mBookId);
            }

        }



        //排除章节最大下一集灰点
        if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {
            img_right.setImageResource(R.mipmap.img_play_next2);
        } else {
            img_right.setImageResource(R.mipmap.img_play_next);
        }
        //排除章节最大上一集灰点
        if (ChapterQueueManager.getInstance().currentChapterIsFirst()) {
            img_left.setImageResource(R.mipmap.img_play_prev2);
        } else {
            img_left.setImageResource(R.mipmap.img_play_prev);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Unregisters from events, unbinds the service, and stops the polling, both countdown loops
     * and handler's loop. Timer ownership is released only if this instance still holds it, so a
     * newer resumed instance keeps its countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (mToken != null) {
            /*
             * 停止服务
             */
            PlayManager.unbindFromService(mToken);
            mToken = null;
        }

        subscribe.dispose();
        handler2.removeCallbacks(runnable2);
        handler3.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        if (timerOwner == handler3) timerOwner = null;
        Log.i(TAG, "销毁了: 销毁了");

    }

    /**
     * Reacts to string events from the player, the downloader and this screen. Each known string
     * sets icons, flags, timers or catalogue marks, and unknown strings are ignored. Two prefixed
     * forms carry a number after the prefix.
     */
    @Subscribe
    public void onEventMainThread(final String data) {
        if (data.equals("RENDERING_START")) {
            // handler consumes this flag on its next run.
            is_RENDERING_START = true;
        } else if (data.equals("playerstop")) {//播放停止，消除加载框
            img_jz.clearAnimation();
            img_jz.setVisibility(View.GONE);
            img_Play4.setVisibility(View.GONE);
            img_Play3.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.VISIBLE);
            img_play.setImageResource(R.mipmap.img_play_stop2);//暂停状态
            rel_Play.setClickable(true);
            rel_Play.setEnabled(true);
        } else if (data.equals("ACCURATESEEKCOMPLETE")) {//seek加载完成
            img_jz.clearAnimation();
            img_jz.setVisibility(View.GONE);
            img_Play4.setVisibility(View.GONE);
            img_Play3.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.VISIBLE);
            mFlipAnimation.cancel();
            img_play.setImageResource(R.mipmap.img_play_stop);//正在播放状态
            rel_Play.setClickable(true);
            rel_Play.setEnabled(true);
        } else if (data.equals("updateplaystate")) {
            // Blocks the delivering thread for one second, then pauses playback.
            SystemClock.sleep(1000);
            PlayManager.pause();
        } else if (data.equals("playerstart")) {
            // Shows the playing icon only while the player is not yet prepared.
            if (!PlayManager.isPrepared()) {
                img_jz.clearAnimation();
                img_jz.setVisibility(View.GONE);
                img_Play4.setVisibility(View.GONE);
                img_Play3.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.VISIBLE);
                img_play.setImageResource(R.mipmap.img_play_stop);
            }
        } else if (data.equals("startload")) {//正在缓冲
            img_jz.clearAnimation();
            img_jz.setVisibility(View.GONE);
            img_Play4.setVisibility(View.GONE);
            img_Play3.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.VISIBLE);
            img_play.setImageResource(R.mipmap.img_play_stop2);
        } else if (data.equals("selectspeed")) {
            img_jz.clearAnimation();
            img_jz.setVisibility(View.GONE);
            img_Play4.setVisibility(View.GONE);
            img_Play3.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.VISIBLE);
            img_play.setImageResource(R.mipmap.img_play_stop);//正在播放状态
        } else if (data.equals("json_ok")) {
            if (!PrefUtilsData.getIsLogin()) {
                ChapterQueueManager.getInstance().setCurrentPosition(Integer.valueOf(mChapterPos));
                if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getIslock().equals("1")) {
                    startActivity(new Intent(PlayerActivity.this, AccountLoginActivity.class));
                    img_jz.clearAnimation();
                    img_jz.setVisibility(View.GONE);
                    img_Play4.setVisibility(View.GONE);
                    img_Play3.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.VISIBLE);
                    img_play.setImageDrawable(getResources().getDrawable(R.mipmap.img_play_stop2));
                    return;
                }
            }
            if (mService != null && isContentSucess_Play) {
                json_ok_play();
            }
        } else if (data.equals("timing_start")) {
            // runOnUiThread keeps these view updates on the UI thread whichever thread posted the
            // event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    img_ds.setImageResource(R.mipmap.img_play_timings);
                }
            });
        } else if (data.equals("timing_end")) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The timer ended: reset the grid choice, zero DINGSHI and JISHU, clear the
                    // countdown and stop both loops, then repaint the arrows from the queue.
                    adapter_ji.changeState(0);
                    SharedPreferences sp2 = getSharedPreferences("Sp_DS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = sp2.edit();
                    editor2.putInt("DINGSHI", 0);
                    editor2.apply();
                    SharedPreferences sp2_dj = getSharedPreferences("Sp_DJ", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2_dj = sp2_dj.edit();
                    editor2_dj.putInt("JISHU", 0);
                    editor2_dj.apply();
                    img_ds.setImageResource(R.mipmap.img_play_timing);
                    if (handler2 != null && handler3 != null) {
                        remainTime = 0;
                        txt_ds.setText("定时");
                        handler2.removeCallbacks(runnable2);
                        handler3.removeCallbacks(runnable);
                    }
                    if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {
                        img_right.setImageResource(R.mipmap.img_play_next2);
                    } else {
                        img_right.setImageResource(R.mipmap.img_play_next);
                    }
                    if (ChapterQueueManager.getInstance().currentChapterIsFirst()) {
                        img_left.setImageResource(R.mipmap.img_play_prev2);
                    } else {
                        img_left.setImageResource(R.mipmap.img_play_prev);
                    }

                }
            });
        } else if (data.equals("net_ok")) {
            // Network and network-type flags read by the later click and download checks.
            have_Net = true;
        } else if (data.equals("net_no")) {
            have_Net = false;
        } else if (data.equals("net_wifi")) {
            net_type = 0;
        } else if (data.equals("net_yidong")) {
            net_type = 1;
        } else if (data.equals("onprepared")) {//设置可点击
            // The player is prepared, so play can be tapped.
            rel_Play.setClickable(true);
            rel_Play.setEnabled(true);
        } else if (data.equals("Loding")) {
            //查询数据库,刷新UI
            List<DownloadInfo> completeTask = downloadManager.findAllDownloaded();
            // Download progress: redo the finished marks as getcataDataSuc does. Then rows with a
            // running task (status 2) get 2 with size and progress, and rows with a waiting or
            // paused task (status 1 or 3) get 1.
            for (int i = 0; i < allChapter_array.size(); i++) {
                if (completeTask == null || completeTask.size() <= 0)
                    continue;
                for (int j = 0; j < completeTask.size(); j++) {
                    try {
                        MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(PlayerActivity.this).findMyDownloadInfoById(completeTask.get(j).getUri());
                        if (myBusinessInfLocal != null) {
                            name = myBusinessInfLocal.getName();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (allChapter_array.get(i).getChaptername().equals(name)) {
                        playerCatalogAdapter.changeState("5", i);
                        break;
                    } else {
                        playerCatalogAdapter.changeState("0", i);
                    }
                }
            }
            List<DownloadInfo> downloadingTask = downloadManager.findAllDownloading();
            for (int i = 0; i < allChapter_array.size(); i++) {
                if (downloadingTask == null || downloadingTask.size() <= 0)
                    continue;
                for (int j = 0; j < downloadingTask.size(); j++) {
                    try {
                        MyBusinessInfLocal myDownloadInfoById_ = DBController.getInstance(PlayerActivity.this).findMyDownloadInfoById(downloadingTask.get(j).getUri());
                        if (myDownloadInfoById_ != null) {
                            name2 = myDownloadInfoById_.getName();
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    int status = downloadingTask.get(j).getStatus();
                    if (status == 2 && allChapter_array.get(i).getChaptername().equals(name2)) {
                        playerCatalogAdapter.changeState("2", i);//存在正在下载
                        playerCatalogAdapter.changeState2(downloadingTask.get(j).getSize(), downloadingTask.get(j).getProgress());
                        break;
                    } else if ((status == 1 || status == 3) && allChapter_array.get(i).getChaptername().equals(name2)) {//存在等待状态
                        playerCatalogAdapter.changeState("1", i);
                        break;
                    }
                }
            }

        } else if (data.equals("Pause")) {
            //查询数据库,刷新UI
            List<DownloadInfo> completeTask = downloadManager.findAllDownloaded();
            // Same marks as for Loding: finished rows first, then running and waiting ones.
            for (int i = 0; i < allChapter_array.size(); i++) {
                if (completeTask == null || completeTask.size() <= 0)
                    continue;
                for (int j = 0; j < completeTask.size(); j++) {
                    try {
                        MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(PlayerActivity.this).findMyDownloadInfoById(completeTask.get(j).getUri());
                        if (myBusinessInfLocal != null) {
                            name = myBusinessInfLocal.getName();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (allChapter_array.get(i).getChaptername().equals(name)) {
                        playerCatalogAdapter.changeState("5", i);
                        break;
                    } else {
                        playerCatalogAdapter.changeState("0", i);
                    }
                }
            }
            List<DownloadInfo> downloadingTask = downloadManager.findAllDownloading();
            for (int i = 0; i < allChapter_array.size(); i++) {
                if (downloadingTask == null || downloadingTask.size() <= 0)
                    continue;
                for (int j = 0; j < downloadingTask.size(); j++) {
                    try {
                        MyBusinessInfLocal myDownloadInfoById_ = DBController.getInstance(PlayerActivity.this).findMyDownloadInfoById(downloadingTask.get(j).getUri());
                        if (myDownloadInfoById_ != null) {
                            name2 = myDownloadInfoById_.getName();
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    int status = downloadingTask.get(j).getStatus();
                    if (status == 2 && allChapter_array.get(i).getChaptername().equals(name2)) {
                        playerCatalogAdapter.changeState("2", i);//存在正在下载
                        playerCatalogAdapter.changeState2(downloadingTask.get(j).getSize(), downloadingTask.get(j).getProgress());
                        break;
                    } else if ((status == 1 || status == 3) && allChapter_array.get(i).getChaptername().equals(name2)) {//存在等待状态
                        playerCatalogAdapter.changeState("1", i);
                        break;
                    }
                }
            }
        } else if (data.equals("download_suc")) {
            //查询数据库,刷新UI
            List<DownloadInfo> completeTask = downloadManager.findAllDownloaded();
            // A download finished: only the finished marks are refreshed.
            for (int i = 0; i < allChapter_array.size(); i++) {
                if (completeTask == null || completeTask.size() <= 0)
                    continue;
                for (int j = 0; j < completeTask.size(); j++) {
                    try {
                        MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(PlayerActivity.this).findMyDownloadInfoById(completeTask.get(j).getUri());
                        if (myBusinessInfLocal != null) {
                            name = myBusinessInfLocal.getName();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (allChapter_array.get(i).getChaptername().equals(name)) {
                        playerCatalogAdapter.changeState("5", i);
                        break;
                    } else {
                        playerCatalogAdapter.changeState("0", i);
                    }
                }
            }
        } else if (data.equals("logsuc")) {//登录成功刷新
            // Login succeeded: enable the play button.
            rel_Play.setClickable(true);
            rel_Play.setEnabled(true);

        } else if (data.indexOf("jsonokplay_") == 0) {
            // The text after the 11-character prefix jsonokplay_ is the queue position, so
            // jsonokplay_7 plays position 7, after the start offset is set from progress. The
            // position is then saved to sp_name and recorded in recent listening and play state.
            String pos = data.substring(11, data.length());
            if (TextUtils.isEmpty(progress)) {
                PlayManager.setSeekToPos(0);
            } else {
                PlayManager.setSeekToPos(Integer.valueOf(progress));
            }
            PlayManager.playCurrentPos(Integer.valueOf(pos));
            if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {
                img_right.setImageResource(R.mipmap.img_play_next2);
            } else {
                img_right.setImageResource(R.mipmap.img_play_next);
            }
            if (ChapterQueueManager.getInstance().currentChapterIsFirst()) {
                img_left.setImageResource(R.mipmap.img_play_prev2);
            } else {
                img_left.setImageResource(R.mipmap.img_play_prev);
            }
            //最近
            SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("mBookId", mBookId);
            editor.putString("mChapterPos", String.valueOf(pos));
            editor.apply();
            String mUserId = "";
            if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                mUserId = sharedPreferencesName.getString("Ls_Name", "");
            } else {
                mUserId = PrefUtilsData.getUser();
            }

            List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(PlayerActivity.this, mBookId);
            if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null
                    && lastbeanList != null && lastbeanList.size() > 0 && db_readDetailBean != null) {
                mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, PlayManager.getCurrentChapter().getChapterName(), lastbeanList.get(lastbeanList.size() - 1).getCurpos());
            }
            //播放状态
            if (PlayManager.getCurrentChapter() != null) {
                PlayStateDAO.INSTANCE.deletePlayState(this, mBookId);
                PlayStateDAO.INSTANCE.insertPlayState(this, mBookId
                        , ""
                        , PlayManager.getCurrentChapter().getChapterFilePath()
                        , String.valueOf(pos)
                        , PlayManager.getCurrentChapter().getChapterName());
            }
            PlayManager.setmBookId(mBookId);
        } else if (data.indexOf("onBufferingUpdate_") == 0) {
            LogUtil.e(TAG, "onBufferingUpdate" + data.substring(data.indexOf("onBufferingUpdate_"), data.length()));
            // The text after the 18-character prefix is the buffer percentage. For example,
            // onBufferingUpdate_45 draws the buffer section at 45; 100 or more is not drawn.
            String bufferstr = data.substring(18, data.length());
            if (Integer.valueOf(bufferstr) < 100) {
                progressBar.onSectionChanged(Integer.valueOf(bufferstr));
            }
        }
    }

    /**
     * Ends the loading look and, once per armed request, starts playback: it clears
     * isContentSucess_Play, takes the start offset from progress (0 when empty) and plays queue
     * position mChapterPos. Recent listening is recorded with the stored position, or with 0 when
     * this book has no last-played row.
     */
    private void json_ok_play() {
        rel_Play.setClickable(true);
        rel_Play.setEnabled(true);
        img_play.clearAnimation();
        img_jz.clearAnimation();
        img_jz.setVisibility(View.GONE);
        img_Play4.setVisibility(View.GONE);
        img_Play3.setVisibility(View.VISIBLE);
        img_play.setVisibility(View.VISIBLE);
        if (PlayManager.isPlaying()) {
            img_play.setImageResource(R.mipmap.img_play_stop);
        } else if (PlayManager.isPause()) {
        }
        if (ChapterQueueManager.getInstance().currentChapterIsEnd()) {
            img_right.setImageResource(R.mipmap.img_play_next2);
        } else {
            img_right.setImageResource(R.mipmap.img_play_next);
        }
        if (isStartPlay != null) {
            if (isStartPlay.equals("startplay")) {
            }
        }
        if (mService != null && isContentSucess_Play) {
            isContentSucess_Play = false;
            if (TextUtils.isEmpty(progress)) {
                PlayManager.setSeekToPos(0);
            } else {
                PlayManager.setSeekToPos(Integer.valueOf(progress));
            }
            PlayManager.playCurrentPos(Integer.valueOf(mChapterPos));
            if (ChapterQueueManager.getInstance().currentChapterIsFirst()) {
                img_left.setImageResource(R.mipmap.img_play_prev2);
            } else {
                img_left.setImageResource(R.mipmap.img_play_prev);
            }
            //最近
            String mUserId = "";
            if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                mUserId = sharedPreferencesName.getString("Ls_Name", "");
            } else {
                mUserId = PrefUtilsData.getUser();
            }
            List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(PlayerActivity.this, mBookId);
            if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null
                    && lastbeanList != null && lastbeanList.size() > 0 && db_readDetailBean != null) {
                mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, PlayManager.getCurrentChapter().getChapterName(), lastbeanList.get(lastbeanList.size() - 1).getCurpos());
            } else if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null && db_readDetailBean != null) {
                mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, PlayManager.getCurrentChapter().getChapterName(), "0");
            }
        }
    }

    /**
     * Sleep-timer pick. Both loops are stopped first so a new pick never runs two at once, and the
     * choice is saved under DINGSHI. Positions 1 to 3 stop after that many chapters; 4 to 11 stop
     * after a fixed time. Each countdown starts one second later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int id1 = parent.getId();
        if (id1 == R.id.gridView_ji) {
            if (handler2 != null && handler3 != null) {
                handler2.removeCallbacks(runnable2);
                handler3.removeCallbacks(runnable);
            }

            select_position = "1_" + position;
            adapter_ji.changeState(position);
            SharedPreferences sp2 = getSharedPreferences("Sp_DS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = sp2.edit();
            editor2.putInt("DINGSHI", position);
            editor2.apply();

            if (position == 0) {
                if (handler2 != null && handler3 != null) {
                    handler2.removeCallbacks(runnable2);
                    handler3.removeCallbacks(runnable);
                }
                txt_ds.setText("定时");
                adapter_ji.changeState(0);
                // Choice 0 cancels the player's automatic stop and leaves only the plain label.
                PlayManager.cancelAutoStop();

            } else if (position == 1) {
                PlayManager.setChapterNumStop(1);

                // Remaining time of this chapter: e.g. 300000 - 120000 = 180000, which shows 02:59
                // after the first tick.
                remainTime = duar - curPos;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (position == 2) {
                PlayManager.setChapterNumStop(2);
                // The countdown length comes from the queue's getDurationTime(1); the
                // three-chapter choice uses getDurationTime(2).
                remainTime = ChapterQueueManager.getInstance().getDurationTime(1);
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (position == 3) {
                PlayManager.setChapterNumStop(3);
                remainTime = ChapterQueueManager.getInstance().getDurationTime(2);
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (select_position.equals("1_4")) {
                // From position 4 on, the match is made through select_position. 1_4 stops the
                // player after 15 × 60 × 1000 = 900000 ms and counts the same value down.
                PlayManager.delayedStop(15 * 60 * 1000);
                remainTime = 15 * 60 * 1000;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (select_position.equals("1_5")) {
                PlayManager.delayedStop(30 * 60 * 1000);
                remainTime = 30 * 60 * 1000;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (select_position.equals("1_6")) {
                PlayManager.delayedStop(45 * 60 * 1000);
                remainTime = 45 * 60 * 1000;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (select_position.equals("1_7")) {
                PlayManager.delayedStop(60 * 60 * 1000);
                remainTime = 60 * 60 * 1000;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (select_position.equals("1_8")) {
                PlayManager.delayedStop(90 * 60 * 1000);
                remainTime = 90 * 60 * 1000;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (select_position.equals("1_9")) {
                PlayManager.delayedStop(120 * 60 * 1000);
                remainTime = 120 * 60 * 1000;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (select_position.equals("1_10")) {
                PlayManager.delayedStop(180 * 60 * 1000);
                remainTime = 180 * 60 * 1000;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            } else if (select_position.equals("1_11")) {
                // Longest choice: 240 × 60 × 1000 = 14400000 ms.
                PlayManager.delayedStop(240 * 60 * 1000);
                remainTime = 240 * 60 * 1000;
                handler3.postDelayed(runnable, 1000); //打开定时器，执行操作
                handler3.postDelayed(runnable2, 1000); //打开定时器，执行操作

            }
            // Close the sheet whatever was picked.
            bottomDialog2.dismiss();
        }
    }

    //点击播放
    private void play() {
        // Starts, pauses or resumes the current chapter. It first looks for a finished download of
        // it, and a guest on a locked chapter may only resume a paused, downloaded one. With the
        // service bound, an unprepared player reloads book and chapter from sp_name and requests
        // 20 chapters, arming isContentSucess_Play; a prepared one pauses or resumes. Without the
        // service it binds again.
        if (ChapterQueueManager.getInstance().currentChapterGreaterThanEnd()) {
            ToastUtils.popUpToast("已经是最后一章");
            return;
        }
        ChapterQueueItem currentChapter = ChapterQueueManager.getInstance().getCurrentChapter();
        if (currentChapter == null) {
            return;
        }
        String fileStr = "";

        List<DownloadInfo> completeTask = downloadManager.findAllDownloaded();
        // name keeps the last found record name across entries. The first download whose name
        // equals the current chapter supplies the local file path.
        if (completeTask != null && completeTask.size() > 0) {
            String name = "";
            for (DownloadInfo downloadInfo : completeTask) {
                try {
                    MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(getApplicationContext()).findMyDownloadInfoById(downloadInfo.getUri());
                    if (myBusinessInfLocal != null) {
                        name = myBusinessInfLocal.getName();
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                if (name.equals(currentChapter.getChapterName())) {
                    fileStr = downloadInfo.getPath();
                    break;
                }
            }
        }
        //是否登录
        if (!PrefUtilsData.getIsLogin() && PlayManager.getCurrentChapter() != null
                && PlayManager.getCurrentChapter().getIslock().equals("1")) {

            if (mService == null) {
                startActivity(new Intent(PlayerActivity.this, AccountLoginActivity.class));
                return;
            }
            // A guest on a locked chapter that is playing can still pause it.
            if (PlayManager.isPlaying()) {//播放
                img_jz.clearAnimation();
                img_jz.setVisibility(View.GONE);
                img_Play4.setVisibility(View.GONE);
                img_Play3.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.VISIBLE);
                PlayManager.pause();
                img_play.setImageResource(R.mipmap.img_play_stop2);//暂停状态
                return;
            }
            //暂停且已下载时继续往下播放，否则去登录
            if (!PlayManager.isPause() || fileStr.length() <= 0) {
                startActivity(new Intent(PlayerActivity.this, AccountLoginActivity.class));
                return;
            }
        }

        if (mService != null) {
            // Not prepared: the resume point comes from sp_name (fixed defaults when unset), and
            // 20 chapters are requested from that position. json_ok then starts playback.
            if (!PlayManager.isPrepared()) {
                SharedPreferences sp = getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                mBookId = sp.getString("mBookId", "200026");
                mChapterPos = sp.getString("mChapterPos", "0");
                if (mBookId.length() > 0) {
                    PlayManager.version_add();
                    PlayManager.getNetworkChapterInfo0(mBookId, mChapterPos, "20");
                    //最近
                    String mUserId = "";
                    if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                        SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                        mUserId = sharedPreferencesName.getString("Ls_Name", "");
                    } else {
                        mUserId = PrefUtilsData.getUser();
                    }

                    List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(PlayerActivity.this, mBookId);
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null
                            && lastbeanList != null && lastbeanList.size() > 0 && db_readDetailBean != null) {
                        String currentchaptername_last = PlayManager.getCurrentChapter().getChapterName();
                        mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, currentchaptername_last, lastbeanList.get(lastbeanList.size() - 1).getCurpos());
                    }
                    isContentSucess_Play = true;
                }
            } else {
                // Playing: pause and record recent listening with the stored position.
                if (PlayManager.isPlaying()) {
                    img_jz.clearAnimation();
                    img_jz.setVisibility(View.GONE);
                    img_Play4.setVisibility(View.GONE);
                    img_Play3.setVisibility(View.VISIBLE);
                    img_play.setVisibility(View.VISIBLE);
                    PlayManager.pause();
                    img_play.setImageResource(R.mipmap.img_play_stop2);//暂停状态

                    String mUserId = "";
                    if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                        SharedPreferences sharedPreferencesName = getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                        mUserId = sharedPreferencesName.getString("Ls_Name", "");
                    } else {
                        mUserId = PrefUtilsData.getUser();
                    }
                    List<PlayLastBean> lastbeanList = PlayerLastDAO.INSTANCE.queryBooksChapter(PlayerActivity.this, mBookId);
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null
                            && lastbeanList != null && lastbeanList.size() > 0 && db_readDetailBean != null) {
                        String currentchaptername_last = PlayManager.getCurrentChapter().getChapterName();
                        mPresenter.addLately(db_readDetailBean.getData().getBookdetails().getBookname(), PlayManager.getCurrentChapter().getChapter_num(), mBookId, mUserId, currentchaptername_last, lastbeanList.get(lastbeanList.size() - 1).getCurpos());
                    }
                } else {//暂停,恢复播放
                    // Paused: resume, asking first on mobile data when the warning is on and
                    // Net_Use is false.
                    if (PlayManager.isPause() && mService != null) {
                        SharedPreferences sharedPreferences4 = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE);
                        boolean netUse = sharedPreferences4.getBoolean("Net_Use", true);
                        SharedPreferences sharedPreferences5 = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG", Context.MODE_PRIVATE);
                        boolean netOpen = sharedPreferences5.getBoolean("Net_YIDONG", false);
                        if (netOpen) {
                            if (!netUse) {//非WIFI
                                DialogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        img_jz.clearAnimation();
                                        img_jz.setVisibility(View.GONE);
                                        img_Play4.setVisibility(View.GONE);
                                        img_Play3.setVisibility(View.VISIBLE);
                                        img_play.setVisibility(View.VISIBLE);

                                        PlayManager.playPause();
                                        img_play.setImageResource(R.mipmap.img_play_stop);//正在播放状态
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            } else {
                                img_jz.clearAnimation();
                                img_jz.setVisibility(View.GONE);
                                img_Play4.setVisibility(View.GONE);
                                img_Play3.setVisibility(View.VISIBLE);
                                img_play.setVisibility(View.VISIBLE);
                                PlayManager.playPause();
                                img_play.setImageResource(R.mipmap.img_play_stop);//正在播放状态
                            }
                        } else {
                            img_jz.clearAnimation();
                            img_jz.setVisibility(View.GONE);
                            img_Play4.setVisibility(View.GONE);
                            img_Play3.setVisibility(View.VISIBLE);
                            img_play.setVisibility(View.VISIBLE);

                            PlayManager.playPause();
                            img_play.setImageResource(R.mipmap.img_play_stop);//正在播放状态

                        }


                    }
                }

            }

        } else {
            // No service: bind again and keep the new token for onDestroy.
            mToken = PlayManager.bindToService(this, this, "1");
        }
    }

    /**
     * Empties the ad container.
     */
    private void loadExpressAd(String codeid) {

        mExpressContainer.removeAllViews();

    }

    /**
     * Back key: the same share-prompt logic as the back arrow, including creating the flag-1 row
     * after chapter 10. It returns false without calling the superclass, so the screen leaves only
     * through finish() here or through the share screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {

                if (Integer.valueOf(PlayManager.getCurrentChapter().getChapter_num()) > 10) {
                    if (db_readDetailBean != null) {
                        List<ShreDialogBean> shreDialogBean2 = ShareDialogDAO.INSTANCE.queryBooksChapter(mContext, db_readDetailBean.getData().getBookdetails().getBookid());
                        if (shreDialogBean2.size() <= 0) {
                            ShareDialogDAO.INSTANCE.insertBookData(mContext, "1", db_readDetailBean.getData().getBookdetails().getBookid());
                        }
                    }
                }
            }
            if (db_readDetailBean != null && ShareDialogDAO.INSTANCE.queryBooksChapter(mContext, db_readDetailBean.getData().getBookdetails().getBookid()) != null) {
                List<ShreDialogBean> shreDialogBean = ShareDialogDAO.INSTANCE.queryBooksChapter(mContext, db_readDetailBean.getData().getBookdetails().getBookid());
                if (shreDialogBean.size() > 0) {
                    if (shreDialogBean.get(shreDialogBean.size() - 1).getIsflag().equals("1")) {
                        String sharego = BaseApplication.getApp().getSharedPreferences("Sp_share_url", Context.MODE_PRIVATE).getString("share_url", "");
                        sharego = sharego + db_readDetailBean.getData().getBookdetails().getBookid();
                        String picstr = db_readDetailBean.getData().getBookdetails().getBookpic();
                        String infostr = db_readDetailBean.getData().getBookdetails().getProfile();
                        String titlestr = db_readDetailBean.getData().getBookdetails().getBookname();
                        ShareDiaglogActivity.start(PlayerActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareDialogDAO.INSTANCE.insertBookData(mContext, "2", db_readDetailBean.getData().getBookdetails().getBookid());
                                Log.i(TAG, "返回onClick: 按键点击1");
                            }
                        }, sharego, picstr, infostr, titlestr, db_readDetailBean.getData().getBookdetails().getBookid());
                    } else {
                        finish();
                        Log.i(TAG, "返回onClick: 按键点击2");
                    }
                } else {
                    finish();
                    Log.i(TAG, "返回onClick: 按键点击3");
                }
            } else {
                finish();
                Log.i(TAG, "返回onClick: 按键点击4");
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //加载播放列表
    private void loadData(final long time) {
        // Requests a catalogue page on an io thread after waiting time ms (1000 for pull gestures,
        // 0 for the list button and the sort toggle), using startpos, endpos and asc. The result
        // comes back through getcataDataSuc, getDataErr or noNet.
        rx.Observable.create(new rx.Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(time);
                mPresenter.getListData(mBookId, String.valueOf(startpos), String.valueOf(endpos), asc);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<String[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String[] s) {
                        cataecyclerView.onComplete(s.length > 0);
                    }
                });
    }

    /**
     * Pull-down: load the chapters before lastStartPosition. For 45 it sends start 25 with endpos
     * 20; for 12, start 0 with endpos 12; for 0, start 0 with endpos 0. refresh 0 makes
     * getcataDataSuc put the page in front, and lastStartPosition moves to the new start.
     */
    @Override
    public void onRefresh() {//下拉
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
        loadData(1000);
        lastStartPosition = startpos;
    }

    /**
     * Load-more: request the chapters after the loaded list; lastStartPosition 20 with 40 loaded
     * gives start 60. refresh is set to 1 right away, before the delayed request runs on its io
     * thread, so the page is appended. With no more data it only shows the end marker.
     */
    @Override
    public void onLoadMore() {//上拉
        if (isLoadResh) {//还有更多
            //先判断是否有数据，若没有位置不移动
            if (!have_data) {
                startpos = startpos;
                endpos = endpos;
                loadData(1000);
                cataecyclerView.onComplete(false);
            } else {
                startpos = lastStartPosition + allChapter_array.size();


                endpos = 20;
                loadData(1000);
            }

        } else {//没有了更多
            cataecyclerView.onCompleteNodata(true);
        }
        refresh = 1;

    }
}
