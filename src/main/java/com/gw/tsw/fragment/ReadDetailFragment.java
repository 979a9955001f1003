/*
 * Runs the detail page of one audiobook: a header with cover, author, narrator, play count,
 * synopsis and a grid of recommended books, a paged comment list under it, and bottom buttons to
 * collect, share, comment and play. Data arrives in a chain: onResume asks the presenter for the
 * chapter list, getListSuc stores it and requests the book details, and getDataSuc fills the
 * header, resets comment paging and loads the first comment page, which pingluhnSuc merges into
 * allCollectsarray. The play button checks login and VIP rules against mChap. When the user lacks
 * VIP, it opens a recharge sheet whose payment callbacks retry through the presenter. String
 * events on EventBus close the comment dialog, start playback or finish a collect action that was
 * waiting on login.
 */
package com.gw.tsw.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gw.tsw.R;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.MemberPaymentDialogActivity;
import com.gw.tsw.activity.PayErrActivity;
import com.gw.tsw.activity.PaySucActivity;
import com.gw.tsw.activity.PlayerActivity;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.adapter.CommentAdapter;
import com.gw.tsw.adapter.ReadDetailAdapter;
import com.gw.tsw.adapter.RechargeOptionsAdapter;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DetailCommentBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.PlayLastBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.bean.playStateBean;
import com.gw.tsw.db.PlayStateDAO;
import com.gw.tsw.db.PlayerLastDAO;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.player.playqueue.ChapterQueueManager;
import com.gw.tsw.presenter.detail.ReadDetailFragmentConstact;
import com.gw.tsw.presenter.detail.ReadDetailFragmentPresenter;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.StringUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.clicklistener.PinglunClickListener;
import com.gw.tsw.utils.pay.AliPay;
import com.gw.tsw.utils.pay.OnPayListener;
import com.gw.tsw.utils.pay.WeiXinPay;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;
import com.gw.tsw.utils.share.ShareDialog;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.HorizontalItemDecoration;
import com.gw.tsw.view.InputTextDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the presenter's View, so every *Suc, *Err and noNet method below is a callback.
 * PullListener gives the comment list its refresh and load-more hooks.
 */
public class ReadDetailFragment extends BaseFragment<ReadDetailFragmentPresenter> implements ReadDetailFragmentConstact.View, PullListener {
    private LinearLayout lin_play,readdetail_headitem,lin_pingjia;
    /**
     * Static, so getDetailDta can hand the last loaded details to other screens. It is null until
     * getDataSuc runs, which is why share and play return early on null. Each new detail page
     * overwrites it.
     */
    public static ReadDetailBean.DataBean.BookdetailsBean bookdetails;
    /**
     * Recent-play data set by getDataSuc2. The play branch reads a book's saved progress from its
     * bookinfoarray.
     */
    private LatelyBean lately;
    private PullRecyclerView recyclerView_pl;
    /**
     * Set when collect is tapped while logged out. The "logsuc" event then runs the pending
     * collect once and clears it.
     */
    private boolean state=false;
    /**
     * Offset of the next comment page sent to getPinglunList. It is 0 for a first page or a reload
     * after posting.
     */
    private int startpos = 0;
    /**
     * Chapter position taken from the first saved play-state row in onResume, or 0 if there is
     * none. It is sent as the start of the chapter-list request.
     */
    private int startpos2 = 0;

    /**
     * Not reassigned in this class, so it stays 0. onLoadMore's next offset is therefore the
     * number of comments already held, for example 6 after one page.
     */
    private int lastStartPosition;

    /**
     * Comment page size. Every request here asks for 6.
     */
    private int endpos = 6;
    /**
     * Tells pingluhnSuc how to merge a reply. -1 means first page: prepend, scroll to top, reset
     * sY. 0 means after posting: replace the list. Any other value, as set by onLoadMore, appends.
     */
    private int refresh=-1;
    /**
     * Together with isLoadResh, decides what onLoadMore does. getDataSuc sets both to true.
     * getDataErr sets isLoadResh to false, and from then on load-more only reports no data.
     */
    private boolean have_data=true;
    private boolean isLoadResh=true;
    /**
     * Vertical scroll of the comment list in pixels, summed from onScrolled deltas. It is
     * accumulated by the listener installed in guanggaoSuc, and is reset to 0 when a
     * first page arrives.
     */
    public int sY=0;
    /**
     * The full comment list the adapter shows. Each page reply is merged into it according to
     * refresh.
     */
    private List<DetailCommentBean.DataBean.BookdetailsBean.CommentBean.CommentArrBean> allCollectsarray = new ArrayList<>();
    private ReadDetailAdapter readDetailAdapter;
    private CommentAdapter commentAdapter;
    /**
     * mPosition holds the adapter position of the last liked comment, which dianzanSuc uses to
     * refresh that row. The play branch also uses it as its index into mChap. mPositions is the
     * index into lately's bookinfoarray whose progress is passed to the player.
     */
    private int mPosition = 0, mPositions = 0;
    private RelativeLayout rel_slj, rel_pl;
    private ImageView img_collect;

    private ImageView head_img;
    private TextView tv_name, tv_yz, tv_py, tv_pc, tv_pj, tv_context,text_pl;
    private TextView tv_lzhzuangtai;
    private ImageView img_isVip;
    /**
     * Changed right away on tap, before the server answers. getDataSuc then sets it from the
     * server's isCollection value.
     */
    private boolean flag;//是否收藏,默认false
    /**
     * Recommended books behind the grid. A grid position maps straight to an index here.
     */
    private List<ReadDetailBean.DataBean.RecommendBean.RecommendArrayBean> cnxhList;

    private RechargeOptionsAdapter rechargeOptionsAdapter;
    /**
     * Fee type sent with a payment request. It keeps "1" or its last value until a recharge option
     * is tapped.
     */
    private String type = "1";
    private Dialog bottomDialog_Vip;
    private RelativeLayout bottomView_vip;
    private RelativeLayout no_pinglin_layout,no_net_layout;
    /**
     * Chapter list from getListSuc, null until that callback runs. The play branch checks it for
     * null or empty before indexing.
     */
    private List<CatalogBean.DataBean.ChapterArrayBean> mChap;
    private String mBookId;
    /**
     * Set to the first price option's title2 when the recharge sheet opens. Submit does nothing
     * while it is empty.
     */
    private String money = "0.00";//充值了多少天/多少元
    private FrameLayout mExpressContainer;//广点通广告布局
    private TextView tv_sc;

    private static final int FAST_CLICK_DELAY_TIME = 1500; // 快速点击间隔
    /**
     * Shared by the retry, collect, share and play branches and by the like listener. A tap on any
     * of them blocks the others for the delay, which is 1500 ms here and 700 ms for likes.
     */
    private long lastClickTime = 0;

    private ShareDialog mShareDialog;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Binds the page views. It builds the comment list with the book header as a separate
        // view, wires the like, grid and click listeners, and prepares the recharge sheet so it
        // can be reused. The header is attached only later, in getDataSuc.
        lin_play = (LinearLayout) bindView(R.id.lin_play);
        rel_pl = (RelativeLayout) bindView(R.id.rel_pl);
        lin_pingjia = (LinearLayout) bindView(R.id.lin_pingjia);
        rel_pl.setOnClickListener(this);
        lin_pingjia.setOnClickListener(this);
        img_collect = (ImageView) bindView(R.id.img_collect);
        tv_sc = (TextView) bindView(R.id.tv_sc);
        LinearLayout lin_share = (LinearLayout) bindView(R.id.lin_share);//分享
        RelativeLayout re_paly = (RelativeLayout) bindView(R.id.re_paly);//播放
        no_net_layout= (RelativeLayout) bindView(R.id.no_net_layout);
        TextView tv_btn= (TextView) no_net_layout.findViewById(R.id.tv_btn);
        tv_btn.setOnClickListener(this);
        no_net_layout.setOnClickListener(this);
        recyclerView_pl = (PullRecyclerView) bindView(R.id.recyclerView_pl);

        // Inflated with a null parent because it is not added to the layout here. getDataSuc hands
        // it to commentAdapter as the list's header row.
        readdetail_headitem= (LinearLayout) activity.getLayoutInflater().inflate(R.layout.readdetail_headitem,null);
        text_pl= (TextView) readdetail_headitem.findViewById(R.id.text_pl);
        tv_lzhzuangtai = (TextView) readdetail_headitem.findViewById(R.id.tv_lzhzuangtai);
        no_pinglin_layout= (RelativeLayout) readdetail_headitem.findViewById(R.id.no_pinglin_layout);
        rel_slj = (RelativeLayout) readdetail_headitem.findViewById(R.id.rel_slj);
        rel_slj.setOnClickListener(this);
        head_img = (ImageView) readdetail_headitem.findViewById(R.id.home_jp_img);
        tv_name = (TextView) readdetail_headitem.findViewById(R.id.tv_name);
        img_isVip = (ImageView) readdetail_headitem.findViewById(R.id.img_isVip);
        tv_yz = (TextView) readdetail_headitem.findViewById(R.id.tv_yz);
        tv_py = (TextView) readdetail_headitem.findViewById(R.id.tv_py);
        tv_pc = (TextView) readdetail_headitem.findViewById(R.id.tv_pc);
        tv_pj = (TextView) readdetail_headitem.findViewById(R.id.tv_pj);
        tv_context = (TextView) readdetail_headitem.findViewById(R.id.tv_context);
        mExpressContainer = (FrameLayout) readdetail_headitem.findViewById(R.id.banner_container);


        GridView gridView= (GridView) readdetail_headitem.findViewById(R.id.gridView);
        gridView.setFocusable(false);

        commentAdapter=new CommentAdapter(activity);
        commentAdapter.setOnItemClickListener(new PinglunClickListener() {
            // Like toggle on a comment row. Logged-out users get a login prompt and nothing is
            // sent. The position is saved first so dianzanSuc can update the right row once the
            // server replies.
            @Override
            public void onPinglunClick(View view, int position, boolean isLiked, String cid) {
                mPosition = position;
                if (!PrefUtilsData.getIsLogin()) {
                    DialogUtils.showCatalogDialog(activity, "请登录后点赞", "去登录", "取消",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                        }
                    },new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },true);
                    return;
                }
                // Ignores a like tapped within 700 ms of the last tap on any guarded control. This
                // stops a double tap from sending both "0" and "1".
                if (System.currentTimeMillis()-lastClickTime<700)
                    return;
                lastClickTime=System.currentTimeMillis();
                if (isLiked) {
                    // isLiked is true when the comment is already liked: "1" takes the like back
                    // and "0" adds one.
                    mPresenter.AddDianZan(cid, PrefUtilsData.getUser(), "1");
                } else {
                    mPresenter.AddDianZan(cid, PrefUtilsData.getUser(), "0");
                }
            }
        });

        // Load-more and refresh both start off. pingluhnSuc turns load-more on once at least one
        // comment exists, and refresh stays off, so onRefresh only closes the header.
        recyclerView_pl.setHeadRefreshView(new SimpleRefreshHeadView(activity))
                .setMoreRefreshView(new SimpleRefreshMoreView(activity))
                .setUseLoadMore(false)//设置是否启动加载更多功能
                .setUseRefresh(false)//设置是否启动刷新功能
                .setPullLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity))//设置布局管理器
                .setPullListener(this)       //设置加载更多的监听器
                .setPullItemAnimator(null)
                .build(commentAdapter);


        gridView.setAdapter(readDetailAdapter=new ReadDetailAdapter(getActivity()));
        lin_share.setOnClickListener(this);
        bindView(R.id.lin_sc).setOnClickListener(this);
        re_paly.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the picked book in a new detail screen and unregisters this fragment from
                // EventBus, so it stops handling events while that screen is in front. onResume
                // registers it again when the user comes back.
                ReadDetailActivity.jumpTo(activity, cnxhList.get(position).getBookid(), "2");
                EventBus.getDefault().unregister(ReadDetailFragment.this);
            }
        });


        // Recharge sheet, inflated once with a horizontal list of price options. getCZTypeSuc
        // fills the options and shows it, and img_vipback and submitBtn close it through onClick.
        bottomView_vip = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.catavip_layout, null);//绑定布局
        tv_title= (TextView) bottomView_vip.findViewById(R.id.tv_title);
        tv_title2= (TextView) bottomView_vip.findViewById(R.id.tv_title2);
        tv_title3= (TextView) bottomView_vip.findViewById(R.id.tv_title3);
        View img_vipback= bottomView_vip.findViewById(R.id.img_vipback);
        View submitBtn = bottomView_vip.findViewById(R.id.submitBtn);//提交按钮
        img_vipback.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        RecyclerView rv_douyin = bottomView_vip.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_douyin.setLayoutManager(linearLayoutManager2);
        HorizontalItemDecoration horiz = new HorizontalItemDecoration(13, activity);
        rv_douyin.addItemDecoration(horiz);
        rechargeOptionsAdapter = new RechargeOptionsAdapter(activity);
        rv_douyin.setAdapter(rechargeOptionsAdapter);


    }

    /**
     * Shows the loading frame and asks for the ad flag, whose reply is guanggaoSuc. Registration
     * is checked first because registering the same subscriber twice makes EventBus throw.
     */
    @Override
    protected void onLoadData2Remote() {
        setThreeDefaultView();
        selectView(PageFrame.LOADING);

        mPresenter.getGuanggao();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from EventBus so events posted after the view is gone no longer reach this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the static bookdetails from the last getDataSuc. It is null before any details have
     * loaded.
     */
    public static ReadDetailBean.DataBean.BookdetailsBean getDetailDta(Context activity) {
        return bookdetails;
    }
    String usertempname;
    /**
     * Runs on every resume, so chapter list, details and comments reload each time the page comes
     * back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // A user without a login gets an 11-character random name stored in Sp_Ls_Name, so later
        // runs reuse the same name. When a user is logged in, usertempname is not set here and
        // keeps its earlier value, which is null if it was never set.
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            if (TextUtils.isEmpty(activity.getSharedPreferences("Sp_Ls_Name",
                    Context.MODE_PRIVATE).getString("Ls_Name", ""))) {

                usertempname = RandomUntil.getRandom(11);
                SharedPreferences.Editor editor = activity.getSharedPreferences("Sp_Ls_Name",
                        Context.MODE_PRIVATE).edit();
                editor.putString("Ls_Name", usertempname);
                editor.apply();
            } else {
                usertempname = activity.getSharedPreferences("Sp_Ls_Name",
                        Context.MODE_PRIVATE).getString("Ls_Name", "");
            }
        }

        String user_name = activity.getSharedPreferences("Sp_UserName",
                Context.MODE_PRIVATE).getString("UserName", "");

        // The fragment must be created with a "bookId" argument. Without arguments getArguments()
        // is null and this line throws.
        mBookId = getArguments().getString("bookId");
        List<playStateBean> playstates = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), mBookId);
        if (playstates != null && playstates.size() > 0) {
            // Only the first play-state row is read, because the loop breaks right away.
            // Integer.valueOf throws if the stored chapter position is not a number.
            for (playStateBean playstate : playstates) {
                startpos2 = Integer.valueOf(playstate.getChapterPos());
                break;
            }
        } else {
            startpos2 = 0;
        }
        // Asks for 20 chapters starting at startpos2. Its reply, getListSuc, goes on to request
        // the book details.
        mPresenter.getListData(mBookId, String.valueOf(startpos2), String.valueOf(20), "0");

        // Uses the temporary name and the UserName saved in Sp_UserName to request the share URL.
        mPresenter.getFxUrl(usertempname,user_name);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.readdetail_fragment;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Retry after a network failure: hides the error view, shows loading, and after a 1000
            // ms delay on a background thread asks for the book details again.
            case R.id.no_net_layout:
            case R.id.tv_btn:
                if (System.currentTimeMillis()-lastClickTime<FAST_CLICK_DELAY_TIME)
                    return;
                lastClickTime=System.currentTimeMillis();
                no_net_layout.setVisibility(View.GONE);
                showLoading();
                loadData2(1000);
                break;
            case R.id.rel_pl://评论
            case R.id.rel_slj://评论
                // Commenting needs a login. Otherwise the dialog offers the login screen, and the
                // cancel button does nothing.
                if (!PrefUtilsData.getIsLogin()) {
                    DialogUtils.showCatalogDialog(activity, "请登录后评论", "去登录", "取消",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                        }
                    },new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    },true);
                    return;
                }
                showPopupCommnet();
                break;
            case R.id.lin_sc://点击收藏
                if (System.currentTimeMillis()-lastClickTime<FAST_CLICK_DELAY_TIME)
                    return;
                lastClickTime=System.currentTimeMillis();
                // When logged out, state is set so the pending collect runs on the "logsuc" event
                // after login. When logged in, flag flips before the reply, and getAddSuc or
                // getCancleSuc update the icon once the server confirms.
                if (!PrefUtilsData.getIsLogin()) {
                    state=true;
                    startActivity(new Intent(activity, AccountLoginActivity.class));
                } else {
                    if (flag) {
                        mPresenter.cancelCollection(PrefUtilsData.getUser(), mBookId);
                        flag=false;
                    } else {
                        mPresenter.addCollection(PrefUtilsData.getUser(), mBookId);
                        flag=true;
                    }
                }
                break;
            case R.id.lin_pingjia://评价
                // Scrolls the list so the comments reach the top. The distance is the synopsis
                // height topHight plus a fixed header dimension, x1160 with the ad and x1018
                // without, minus what is already scrolled. Example: with topHight 300, x1018 at
                // 1018 px and sY 200, it scrolls by 1118 px. With the ad shown it does nothing
                // until topHight has been measured.
                if (ishide){
                    //有广告时
                    if (topHight==0)return;
                    if (sY==0){
                        recyclerView_pl.smoothScrollBy(0,topHight+(int)getResources().getDimension(R.dimen.x1160));
                    }else {
                        recyclerView_pl.smoothScrollBy(0,topHight+(int)getResources().getDimension(R.dimen.x1160)-sY);
                    }
                }else {
                    //无广告时
                    if (sY==0){
                        recyclerView_pl.smoothScrollBy(0,topHight+(int)getResources().getDimension(R.dimen.x1018));
                    }else {
                        recyclerView_pl.smoothScrollBy(0,topHight+(int)getResources().getDimension(R.dimen.x1018)-sY);
                    }

                }
                break;
            case R.id.lin_share://分享
            {   if (System.currentTimeMillis()-lastClickTime<FAST_CLICK_DELAY_TIME)
                return;
                lastClickTime=System.currentTimeMillis();
                // Sharing needs the havenet flag in Sp_Net. The dialog is made once and reused.
                // The shared link is the stored share_url with the book id appended.
                boolean havenet = activity.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE)
                        .getBoolean("havenet", false);
                if (havenet) {
                    if (mShareDialog == null) {
                        mShareDialog = new ShareDialog(activity);
                    }
                    String shareUrl = BaseApplication.getApp().getSharedPreferences("Sp_share_url", Context.MODE_PRIVATE)
                            .getString("share_url", "");
                    // The click time has already been recorded, so even when details are missing
                    // the button stays blocked for 1500 ms.
                    if (bookdetails == null) return;
                    mShareDialog.show(shareUrl + bookdetails.getBookid(), bookdetails.getBookpic(), bookdetails.getProfile(), bookdetails.getBookname());
                    mShareDialog.setCanceledOnTouchOutside(true);
                }else {
                    ToastUtils.popUpToast("网络错误");
                }
            }

                break;
            case R.id.re_paly://播放
                if (System.currentTimeMillis()-lastClickTime<FAST_CLICK_DELAY_TIME)
                    return;
                lastClickTime=System.currentTimeMillis();
                if (bookdetails == null) return;

                // Any saved play-state row for this book means it was played before. That path
                // resumes from stored progress, and the other path starts fresh.
                List<playStateBean> playstates = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), mBookId);

                PlayManager.setCur_bookpic(bookdetails.getBookpic());
                PlayManager.setCur_bookname(bookdetails.getBookname());
                PlayManager.setCur_bookinfo(bookdetails.getProfile());
                PlayManager.setmBookId(mBookId);

                if (playstates.size() > 0) {
                    //弹出播放器判断会员
                    if (lately!=null&&lately.getData().getBookinfoarray().size()!=0){
                        for (playStateBean playstate : playstates) {
                            for (int j = 0; j <lately.getData().getBookinfoarray().size() ; j++) {
                                if (playstate.getBookId().equals(lately.getData().getBookinfoarray().get(j).getId())){
                                    mPositions=j;
                                    break;
                                }
                            }
                        }
                    }else {
                        mPositions=0;
                    }

                    // A logged-out user on a chapter whose islock is "1" is sent to login, and
                    // playback is paused.
                    if (!PrefUtilsData.getIsLogin()&&lately!=null&&mChap != null && mChap.size() > 0 && mChap.get(mPosition).getIslock().equals("1")) {
                        startActivity(new Intent(activity, AccountLoginActivity.class));
                        PlayManager.pause();
                        return;
                    }

                    // VIP gate. A bookfeetype of "3" needs VIP. Otherwise a chapter isvip of "1"
                    // needs VIP. A non-VIP user gets getyeData with "1" or "2", and the reply
                    // (getCZTypeSuc) shows the recharge sheet with the titles chosen by that
                    // value. Play stops here.
                    if (mChap != null && mChap.size() > 0) {
                        if (!TextUtils.isEmpty(mChap.get(mPosition).getBookfeetype())
                                && mChap.get(mPosition).getBookfeetype().equals("3")) {
                            if (PrefUtilsData.getIsVip().equals("false")) {
                                mPresenter.getyeData("1");
                                return;
                            }
                        } else {
                            if (!TextUtils.isEmpty(mChap.get(mPosition).getIsvip())) {
                                if (mChap.get(mPosition).getIsvip().equals("1")) {
                                    if (PrefUtilsData.getIsVip().equals("false")) {
                                        mPresenter.getyeData("2");
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // Resumes in the player with the progress stored in lately at mPositions, or
                    // "0" without it, and the chapter name of the first saved row.
                    Intent i = new Intent(activity, PlayerActivity.class);
                    i.putExtra("isnoshowmobile", "1");
                    if (lately!=null&&lately.getData().getBookinfoarray().size()!=0){
                        i.putExtra("progress", lately.getData().getBookinfoarray().get(mPositions).getProgress());
                    }else {
                        i.putExtra("progress", "0");
                    }
                    i.putExtra("bookId", mBookId);
                    i.putExtra("playchaptername", playstates.get(0).getSelectcharname());
                    startActivity(i);
                } else {
                    if (mChap != null && mChap.size() > 0) {
                        if (!TextUtils.isEmpty(mChap.get(mPosition).getBookfeetype())
                                && mChap.get(mPosition).getBookfeetype().equals("3")) {
                            if (PrefUtilsData.getIsVip().equals("false")) {
                                mPresenter.getyeData("1");
                                return;
                            }
                        } else {
                            if (!TextUtils.isEmpty(mChap.get(mPosition).getIsvip())) {
                                if (mChap.get(mPosition).getIsvip().equals("1")) {
                                    if (PrefUtilsData.getIsVip().equals("false")) {
                                        mPresenter.getyeData("2");
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // First play of this book: the player is told to start playback, and
                    // AppUtils.AddFrequency is called with the book id.
                    Intent i = new Intent(activity, PlayerActivity.class);
                    i.putExtra("bookId", bookdetails.getBookid());
                    i.putExtra("startPlay", "is");
                    startActivity(i);
                    AppUtils.AddFrequency(bookdetails.getBookid());
                }

                // Syncs the play queue after the player opens. If the queue already holds this
                // book, it jumps to mChap.get(0), the first chapter of the list requested from
                // startpos2, unless that chapter is already current. If the queue holds another
                // book, it stops and fetches that chapter from the network.
                if (mBookId.equals(ChapterQueueManager.getInstance().getBookId())) {
                    String chaptername = ChapterQueueManager.getInstance().getCurrentChaptername();
                    // Returning here also skips the sp_name write at the end of the branch.
                    if (mChap == null || mChap.size() == 0) return;
                    if (!chaptername.equals(mChap.get(0).getChaptername())) {
                        int chapterPosForName = ChapterQueueManager.getInstance().getChapterPosForName(mChap.get(0).getChaptername());
                        PlayManager.setIsNoShowMobile("1");
                        PlayManager.playCurrentPos(chapterPosForName);

                        // Saves the book and queue position under sp_name. The same keys are
                        // written again at the end of the play branch.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("sp_name", Context.MODE_PRIVATE).edit();
                        editor.putString("mBookId", mBookId);
                        editor.putString("mChapterPos", String.valueOf(chapterPosForName));
                        editor.apply();

                        String user;
                        if(TextUtils.isEmpty(PrefUtilsData.getUser())){
                            user = activity.getSharedPreferences("Sp_Ls_Name",
                                    Context.MODE_PRIVATE).getString("Ls_Name", "");
                        }else{
                            user = PrefUtilsData.getUser();
                        }


                        // Writes two recent-play records through AppUtils.addLately: first for the
                        // book in the last PlayerLastDAO row, using its last saved position, then
                        // for this book with mChap.get(0).
                        List<PlayLastBean> playLastBeans = PlayerLastDAO.INSTANCE.queryBooksChapter(activity);
                        if (playLastBeans != null && playLastBeans.size() > 0) {
                            List<PlayLastBean> playLastBeans2 = PlayerLastDAO.INSTANCE.queryBooksChapter(activity,
                                    playLastBeans.get(playLastBeans.size() - 1).getBookid());
                            String progress = "0";
                            if (playLastBeans2 != null && playLastBeans2.size() > 0) {
                                progress = playLastBeans2.get(playLastBeans2.size() - 1).getCurpos();
                            }
                            if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                                AppUtils.addLately(bookdetails.getBookname(), PlayManager.getCurrentChapter().getChapter_num()
                                        , playLastBeans2.get(playLastBeans2.size() - 1).getBookid(), user, playLastBeans2.get(playLastBeans2.size() - 1).getChaptername(), progress);
                            }

                        }
                        CatalogBean.DataBean.ChapterArrayBean chapterBean = mChap.get(0);
                        List<PlayLastBean> playLastBeans2 = PlayerLastDAO.INSTANCE.queryBooksChapter(activity,mBookId);
                        String progress = "0";
                        if (playLastBeans2 != null && playLastBeans2.size() > 0) {
                            progress = playLastBeans2.get(playLastBeans2.size() - 1).getCurpos();
                        }
                        if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                            AppUtils.addLately(bookdetails.getBookname(), PlayManager.getCurrentChapter().getChapter_num()
                                    , mBookId, user, chapterBean.getChaptername(), progress);
                        }


                        // Delete then insert, so this book keeps a single play-state row that
                        // points at the new chapter.
                        PlayStateDAO.INSTANCE.deletePlayState(getActivity(),mBookId);
                        PlayStateDAO.INSTANCE.insertPlayState(getActivity(), mBookId, bookdetails.getBookname(), chapterBean.getMp3Filepath(),
                                String.valueOf(chapterPosForName), mChap.get(0).getChaptername());
                    } else {
                        // Same book and same chapter: it only starts playback when nothing is
                        // playing, so a track already running is not restarted.
                        if (!PlayManager.isPlaying()) {
                            int chapterPosForName = ChapterQueueManager.getInstance().getChapterPosForName(mChap.get(0).getChaptername());
                            PlayManager.playCurrentPos(chapterPosForName);
                        }
                    }
                } else {
                    String user;
                    if(TextUtils.isEmpty(PrefUtilsData.getUser())){
                        user = activity.getSharedPreferences("Sp_Ls_Name",
                                Context.MODE_PRIVATE).getString("Ls_Name", "");
                    }else{
                        user = PrefUtilsData.getUser();
                    }

                    // Another book, or none, is in the queue. Current playback stops, and the
                    // chapter is loaded by name from the network.
                    PlayManager.stop();
                    PlayManager.setIsNoShowMobile("1");
                    PlayManager.version_add();
                    if (mChap == null || mChap.size() == 0) return;
                    PlayManager.getNetworkChapterInfoToPlayFromChapterName
                            (mBookId, "", "", mChap.get(0).getChaptername());

                    List<PlayLastBean> playLastBeans = PlayerLastDAO.INSTANCE.queryBooksChapter(activity);
                    if (playLastBeans != null && playLastBeans.size() > 0) {
                        List<PlayLastBean> playLastBeans2 = PlayerLastDAO.INSTANCE.queryBooksChapter(activity,
                                playLastBeans.get(playLastBeans.size() - 1).getBookid());
                        String progress = "0";
                        if (playLastBeans2 != null && playLastBeans2.size() > 0) {
                            progress = playLastBeans2.get(playLastBeans2.size() - 1).getCurpos();
                        }
                        if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                            AppUtils.addLately(bookdetails.getBookname(), PlayManager.getCurrentChapter().getChapter_num()
                                    , playLastBeans2.get(playLastBeans2.size() - 1).getBookid(), user, playLastBeans2.get(playLastBeans2.size() - 1).getChaptername(), progress);
                        } else {
                            // Without a current chapter number, "0" is recorded in its place.
                            AppUtils.addLately(bookdetails.getBookname(), "0"
                                    , playLastBeans2.get(playLastBeans2.size() - 1).getBookid(), user, playLastBeans2.get(playLastBeans2.size() - 1).getChaptername(), progress);
                        }

                    }
                    List<PlayLastBean> playLastBeans2 = PlayerLastDAO.INSTANCE.queryBooksChapter(activity,mBookId);
                    String progress = "0";
                    if (playLastBeans2 != null && playLastBeans2.size() > 0) {
                        progress = playLastBeans2.get(playLastBeans2.size() - 1).getCurpos();
                    }
                    if (PlayManager.getCurrentChapter() != null && PlayManager.getCurrentChapter().getChapter_num() != null) {
                        AppUtils.addLately(bookdetails.getBookname(), PlayManager.getCurrentChapter().getChapter_num()
                                , mBookId, user, mChap.get(0).getChaptername(), progress);
                    } else {
                        AppUtils.addLately(bookdetails.getBookname(), "0"
                                , mBookId, user, mChap.get(0).getChaptername(), progress);
                    }
                }

                // Reached by every play path that did not return early. The queue position of the
                // first chapter is looked up again and saved under sp_name.
                int chapterPosForName = ChapterQueueManager.getInstance().getChapterPosForName(mChap.get(0).getChaptername());

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("sp_name", Context.MODE_PRIVATE).edit();
                editor.putString("mBookId", mBookId);
                editor.putString("mChapterPos", String.valueOf(chapterPosForName));
                editor.apply();

                break;
            case R.id.img_vipback:
                bottomDialog_Vip.dismiss();
                break;
            case R.id.submitBtn:
                // Opens the payment chooser with the selected amount. Its two buttons call getData
                // or getCode with the current money and type. The sheet closes at once, whatever
                // the chooser does.
                if (TextUtils.isEmpty(money)) return;
                MemberPaymentDialogActivity.start(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getCode(money, type);
                    }
                }, money);
                bottomDialog_Vip.dismiss();
                break;

        }
    }

    /**
     * Waits t ms, then asks the presenter for the book details. subscribeOn(Schedulers.io()) runs
     * the sleep and the call off the main thread. The result comes back through the presenter's
     * View callbacks, such as getDataSuc or noNet.
     */
    private void loadData2(final long t) {
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(t);
                mPresenter.getHomeData(mBookId);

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
                recyclerView_pl.onComplete(strings.length > 0);
            }
        });

    }

    /**
     * Same delayed pattern for comments. It requests the page at startpos of size endpos for the
     * current user, with 0 ms for a first page or reload and 1000 ms for load-more.
     */
    private void loadData(final long t) {
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(t);
                mPresenter.getPinglunList(mBookId, String.valueOf(startpos), String.valueOf(endpos), PrefUtilsData.getUser());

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
                recyclerView_pl.onComplete(strings.length > 0);
            }
        });

    }

    private InputTextDialog inputTextDialog;
    /**
     * Posts "vis" on EventBus, then opens a new input dialog each time. A published text goes to
     * AddPinglun, whose success (addpinglSuc) reloads the comments. An "aaa" event closes the
     * dialog.
     */
    private void showPopupCommnet() {
        EventBus.getDefault().post("vis");

            inputTextDialog = new InputTextDialog(getContext());
            inputTextDialog.setOnKeyboardDisplayListener(new InputTextDialog.OnKeyboardDisplayListener() {
                @Override
                public void onKeyboardDisplayListener(int height) {

                }
            });
            inputTextDialog.setPublishingDynamicsLister(new InputTextDialog.PublishingDynamics() {
                @Override
                public void Release(String publishtext) {
                    mPresenter.AddPinglun(PrefUtilsData.getUser(), mBookId, publishtext);
                }
            });
            inputTextDialog.show();
    }

    @Override
    public void getDataSuc(ReadDetailBean readDetailBean) {
        hideLoading();
        commentAdapter.setHeaderView(readdetail_headitem);
        no_net_layout.setVisibility(View.GONE);
        lin_play.setVisibility(View.VISIBLE);
        recyclerView_pl.setVisibility(View.VISIBLE);
        cnxhList = readDetailBean.getData().getRecommend().getRecommend_array();
        bookdetails = readDetailBean.getData().getBookdetails();
        mBookId=bookdetails.getBookid();
        have_data=true;
        isLoadResh=true;
        refresh=-1;
        // The reset must come before loadData(0). refresh = -1 and an empty list make the first
        // page fill the list and scroll to the top.
        allCollectsarray.clear();
        startpos=0;
        endpos=6;
        loadData(0);
        Glide.with(activity).load(bookdetails.getBookpic()).into(head_img);
        // "完结" and "连载" share the wanjie_rad4 background. Any other state shows "更新" on red_4.
        if (readDetailBean.getData().getBookdetails().getState().equals("完结")){
            tv_lzhzuangtai.setText("完结");
            tv_lzhzuangtai.setBackground(getResources().getDrawable(R.drawable.wanjie_rad4));
        }else if (readDetailBean.getData().getBookdetails().getState().equals("连载")){
            tv_lzhzuangtai.setText("连载");
            tv_lzhzuangtai.setBackground(getResources().getDrawable(R.drawable.wanjie_rad4));

        } else{
            tv_lzhzuangtai.setText("更新");
            tv_lzhzuangtai.setBackground(getResources().getDrawable(R.drawable.red_4));
        }
        tv_name.setText(bookdetails.getBookname());
        tv_yz.setText("原著:  " + bookdetails.getBookauthor());
        tv_py.setText("播音:  " + bookdetails.getAnnouncer());
        // An empty count counts as 0. Counts above 10000 are divided by 10000 and shown with "万".
        // For example, 123456 passes 12.3456 to formatNumber with one decimal place. Exactly 10000
        // is shown as is. parseInt throws on a value that is not a number.
        if (TextUtils.isEmpty(bookdetails.getPlaycount())) {
            playcount = 0;
        } else {
            playcount = Integer.parseInt(bookdetails.getPlaycount());
        }
        if (playcount > 10000) {
            tv_pc.setText(StringUtils.formatNumber((float) playcount / 10000, 1) + "万");
        } else {
            tv_pc.setText(playcount + "");
        }
        // The VIP badge follows the same fee type "3" that the play gate checks.
        if (bookdetails.getBookfeetype().equals("3")){
            img_isVip.setVisibility(View.VISIBLE);
        }else {
            img_isVip.setVisibility(View.GONE);
        }
        tv_pj.setText(bookdetails.getBooknumber() + "集");
        tv_context.setText(bookdetails.getProfile());
        readDetailAdapter.setData(cnxhList);
        // Syncs the local collect flag with the server before the icon is drawn, so the next tap
        // on collect goes the right way.
        flag=readDetailBean.getData().getBookdetails().isCollection();
        if (readDetailBean.getData().getBookdetails().isCollection()) {
            img_collect.setImageDrawable(getResources().getDrawable(R.mipmap.img_detail_collectionsnew));
            tv_sc.setText("已收藏");
        } else {
            img_collect.setImageDrawable(getResources().getDrawable(R.mipmap.img_detail_collectionnew));
            tv_sc.setText("收藏");
        }

        //开始获取tv_context高度
        tv_context.post(new Runnable() {
            @Override
            public void run() {
                topHight = tv_context.getHeight();
                Log.i("Alex", "getMeasuredHeight="+tv_context.getHeight());
            }
        });


        // Switches the page frame from loading to content.
        selectView(PageFrame.CONTENT);
    }

    @Override
    public void getAddSuc() {
        img_collect.setImageDrawable(getResources().getDrawable(R.mipmap.img_detail_collectionsnew));
        tv_sc.setText("已收藏");
        ToastUtils.popUpToast("收藏成功");
    }

    @Override
    public void getCancleSuc() {
        img_collect.setImageDrawable(getResources().getDrawable(R.mipmap.img_detail_collectionnew));
        ToastUtils.popUpToast("取消收藏成功");
        tv_sc.setText("收藏");
    }

    @Override
    public void noNet() {
        selectView(PageFrame.CONTENT);
        hideLoading();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                no_net_layout.setVisibility(View.VISIBLE);
                recyclerView_pl.setVisibility(View.GONE);
                lin_play.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void ColnoNet() {
        ToastUtils.popUpToast("网络错误");
    }


    /**
     * True when the ad flag is "true" and the ad container is shown. It chooses the scroll offset
     * in the lin_pingjia branch.
     */
    boolean ishide;

    @Override
    public void guanggaoSuc(String showFlag , String gn_no) {
        //showFlag true 显示 false隐藏
        if (showFlag.equals("true")) {
            this.ishide = true;
        } else {
            this.ishide = false;
        }
        if (ishide) {
            mExpressContainer.setVisibility(View.VISIBLE);
            gn_no.equals("0");
            recyclerView_pl.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    sY = sY +dy;
                }
            });
        } else {
            mExpressContainer.setVisibility(View.GONE);
            recyclerView_pl.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    sY = sY +dy;
                    Log.i("onScrollChange", "onScrollChange: "+dy+"---"+sY );

                    if (sY>   topHight + (int)(getResources().getDimension(R.dimen.x1018))){
                            rel_pl.setVisibility(View.VISIBLE);

                    }else {
                        rel_pl.setVisibility(View.GONE);
                    }


                }
            });
        }

    }

    @Override
    public void pingluhnSuc(DetailCommentBean detailCommentBean) {
        text_pl.setText("评论 （" +   detailCommentBean.getData().getBookdetails().getCommentcount() +"）");
        if ( refresh ==-1){
            allCollectsarray.addAll(0, detailCommentBean.getData().getBookdetails().getComment().getComment_arr());
        }else   if ( refresh ==0){
            allCollectsarray.clear();
            allCollectsarray.addAll(detailCommentBean.getData().getBookdetails().getComment().getComment_arr());
        }else {
            allCollectsarray.addAll(detailCommentBean.getData().getBookdetails().getComment().getComment_arr());
        }
        commentAdapter.setPages(allCollectsarray);
        // Load-more is enabled only when there is at least one comment. Otherwise the
        // empty-comments view is shown.
        if (allCollectsarray.size()>0){
            no_pinglin_layout.setVisibility(View.GONE);
            recyclerView_pl.setUseLoadMore(true);
        }else {
            no_pinglin_layout.setVisibility(View.VISIBLE);
            recyclerView_pl.setUseLoadMore(false);
        }
        // On a first page the list goes back to the top, so the scroll total is reset to match.
        if (refresh ==-1){
            recyclerView_pl.scrollToPosition(0);
            sY=0;
        }
        recyclerView_pl.onComplete(true);
    }

    @Override
    public void dianzanSuc(String msg) {
        commentAdapter.setnotifyposition(mPosition, msg);
    }

    @Override
    public void addpinglSuc() {
        refresh = 0;
        startpos = 0;
        loadData(0);
    }

    private int playcount;

    private TextView tv_title,tv_title2,tv_title3;

    @Subscribe
    public void onEventMainThread(String chapter_pos) {
        if (chapter_pos.equals("aaa")){
            if (inputTextDialog!=null){
                inputTextDialog.dismiss();
            }
        }else
        if (chapter_pos.equals("json_ok")) {
            if (PlayManager.mService != null) {
                PlayManager.playCurrentPos(0);
                PlayManager.playPause();
            }
            firstChapterPos = startpos;
        } else if (chapter_pos.equals("logsuc")) {
            if (state){
                state=false;
                mPresenter.addCollection(PrefUtilsData.getUser(), mBookId);
                mPresenter.getHomeData(mBookId);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(Intent wxReqIntent) {
        if (mShareDialog != null)
            mShareDialog.onActivityResult(10103, Activity.RESULT_OK, wxReqIntent);
    }


    @Override
    public void getDataErr() {
        have_data=true;
        isLoadResh=false;
        recyclerView_pl.onCompleteNodata(true);
    }

    @Override
    public void onRefresh() {
        recyclerView_pl.onComplete(true);
    }

    @Override
    public void onLoadMore() {
        if (isLoadResh){
            if (!have_data ) {
                startpos=startpos;
                endpos=endpos;
                loadData(1000);
                recyclerView_pl.onComplete(false);
            }else{
                 // The next offset is the count already held plus lastStartPosition, which is 0.
                 // With 6 comments loaded, the next request is offset 6, size 6.
                 startpos=lastStartPosition+allCollectsarray.size();
                 endpos=6;
                 loadData(1000);
            }
        }else {
            recyclerView_pl.onCompleteNodata(true);
        }
        refresh = 1;
    }

    @Override
    public void getCZTypeSuc(CZBean.DataBean data, String isvip) {
        CZBean.DataBean dataBean= data;
        money=data.getPricearr().get(0).getTitle2();
        rechargeOptionsAdapter.setData(data.getPricearr());
        rechargeOptionsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rechargeOptionsAdapter.changeState(position);
                type = dataBean.getPricearr().get(position).getFeetype();
                money = data.getPricearr().get(position).getTitle2();
            }
        });
        if (isvip.equals("2")){
            tv_title2.setVisibility(View.VISIBLE);
            tv_title3.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title2.setVisibility(View.GONE);
            tv_title3.setVisibility(View.GONE);
        }
        bottomDialog_Vip = DialogUtils.showSDialog(activity, bottomDialog_Vip, bottomView_vip);
    }
    /**
     * 获取微信支付信息成功
     */
    @Override
    public void getDataWxSuc(String data) {
        // Starts payment through the WeiXinPay helper with the server's data. Success opens
        // PaySucActivity. Failure opens PayErrActivity, whose retry reopens the payment chooser
        // with the current money and type.
        WeiXinPay weiXinPay = WeiXinPay.getInstance(activity);
        weiXinPay.sendWeiXinPay(data);
        weiXinPay.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                PaySucActivity.start(activity, "");
            }

            @Override
            public void onPayFail() {
                PayErrActivity.start(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemberPaymentDialogActivity.start(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getData(money, type);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getCode(money, type);
                            }
                        }, money);
                    }
                });
            }
        });
    }

    /**
     * 获取支付宝支付信息成功
     */
    @Override
    public void getZFBDataSuc(JsonObject data) {
        // Same flow through the AliPay helper, with the JSON order data passed as a string.
        final AliPay aliPay = AliPay.getInstance();
        aliPay.sendAliPay(activity, data.toString());
        aliPay.setOnPayListener(new OnPayListener() {
            @Override
            public void onPaySuccess() {
                PaySucActivity.start(activity, "");
            }

            @Override
            public void onPayFail() {
                PayErrActivity.start(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemberPaymentDialogActivity.start(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getData(money, type);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.getCode(money, type);
                            }
                        }, money);
                    }
                });
            }
        });
    }

    /**
     * 获取支付宝支付信息失败
     */
    @Override
    public void getZFBDataErr() {
        // The request for payment data failed. The error screen offers the same retry into the
        // payment chooser.
        PayErrActivity.start(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberPaymentDialogActivity.start(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getCode(money, type);
                    }
                }, money);
            }
        });
    }

    /**
     * 获取微信支付信息失败
     */
    @Override
    public void getDataWxErr() {
        // Same retry screen when requesting the WeiXinPay data fails.
        PayErrActivity.start(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberPaymentDialogActivity.start(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getData(money, type);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getCode(money, type);
                    }
                }, money);
            }
        });
    }

    /**
     * Only set by the "json_ok" event.
     */
    private int firstChapterPos;
    /**
     * Measured height of the synopsis text in pixels, set once it is laid out. It is part of the
     * comment scroll offset and the rel_pl threshold.
     */
    private int topHight;

    @Override
    public void getListSuc(final List<CatalogBean.DataBean.ChapterArrayBean> mChap , String showFlag) {
        this.mChap=mChap;
        mPresenter.getHomeData(mBookId);
    }

    @Override
    public void getDataSuc2(LatelyBean data) {
        lately=data;
    }
}
