/*
 * Lists one book's chapters in a pull-to-refresh view, fetched by the presenter in windows of
 * offset, count and sort flag. After network, login, lock and VIP checks, goplay plays within the
 * ChapterQueueManager queue when it holds this book, or has PlayManager load the book from the
 * tapped chapter, and records the choice. Download taps go through getLoadNum, whose reply starts
 * startD or opens BatchDownloadActivity. Download listeners post strings over EventBus that
 * onEventMainThread turns into row states. Paging fields are shared by clicks, paging callbacks
 * and loadData, which reads them only when its delayed request runs.
 */
package com.gw.tsw.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.gw.tsw.IMusicService;
import com.gw.tsw.R;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.BatchDownloadActivity;
import com.gw.tsw.activity.BulkPurchaseActivity;
import com.gw.tsw.activity.DialogActivity;
import com.gw.tsw.activity.MemberPaymentDialogActivity;
import com.gw.tsw.activity.PayErrActivity;
import com.gw.tsw.activity.PaySucActivity;
import com.gw.tsw.activity.PlayerActivity;
import com.gw.tsw.adapter.CatalogFragmentAdapter;
import com.gw.tsw.adapter.RechargeOptionsAdapter;
import com.gw.tsw.adapter.SelectPriceAdapter;
import com.gw.tsw.adapter.XuanJiListAdapter;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.bean.CZBean;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.DownloadDetailsBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.PlayLastBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.bean.SelectJsBean;
import com.gw.tsw.bean.endchapterplaystateBean;
import com.gw.tsw.bean.playStateBean;
import com.gw.tsw.db.DownLoadDAO;
import com.gw.tsw.db.EndChapterPlayStateDao;
import com.gw.tsw.db.PlayStateDAO;
import com.gw.tsw.db.PlayerLastDAO;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.player.playqueue.ChapterQueueManager;
import com.gw.tsw.presenter.detail.CatalogFragmentPresenter;
import com.gw.tsw.presenter.detail.CataloglFragmentConstact;
import com.gw.tsw.simple.callback.MyDownloadListener;
import com.gw.tsw.simple.db.DBController;
import com.gw.tsw.simple.domain.MyBusinessInfLocal;
import com.gw.tsw.simple.domain.MyBusinessInfo;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.RecyclerViewNoBugLinearLayoutManager;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pay.AliPay;
import com.gw.tsw.utils.pay.OnPayListener;
import com.gw.tsw.utils.pay.WeiXinPay;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;
import com.gw.tsw.utils.share.ShareDialog2;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.HorizontalItemDecoration;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CatalogFragment extends BaseFragment<CatalogFragmentPresenter> implements
        CataloglFragmentConstact.View, AdapterView.OnItemClickListener, ServiceConnection, PullListener {
    /**
     * Request code matched by onRequestPermissionsResult.
     */
    public static final int REQUEST_READ = 10111;
    /**
     * Static, so one value is shared by every instance of this fragment; set from the saved
     * chapter position in onLoadData2Remote.
     */
    private static int sta_pos;
    /**
     * Chapter-group picker sheet, inflated once in onInitView and shown by the tv_xj click through
     * DialogUtils.
     */
    private RelativeLayout bottomView;
    /**
     * Price-selection sheet, inflated in onInitView with a three-column grid.
     */
    private RelativeLayout bottomView_price;
    /**
     * Membership sheet, inflated once; getCZTypeSuc fills its options and shows it.
     */
    private RelativeLayout bottomView_vip;
    /**
     * Dialog for bottomView; the tv_xj click replaces it with what DialogUtils returns, and the
     * close button and a group pick dismiss it.
     */
    private Dialog bottomDialog;
    /**
     * Dialog for bottomView_vip, assigned in getCZTypeSuc and dismissed by the back image and the
     * submit button.
     */
    private Dialog bottomDialog_Vip;
    /**
     * tv_title is shown when getCZTypeSuc gets any type other than "2"; tv_title2 and tv_title3
     * are shown for "2".
     */
    private TextView tv_title;
    private TextView tv_title2;
    private TextView tv_title3;
    /**
     * Rows currently in the list, in display order. Adapter positions from the click listeners
     * index straight into it, and getDataSuc hands it to the adapter after every merge. It is
     * cleared by a group pick and by a full reload (refresh -1).
     */
    private List<CatalogBean.DataBean.ChapterArrayBean> allChapter_array = new ArrayList<>();
    private XuanJiListAdapter xuanjiAdapter;
    private RechargeOptionsAdapter rechargeOptionsAdapter;
    private CatalogFragmentAdapter catalogFragmentAdapter;
    private PullRecyclerView recyclerView;
    /**
     * Book id from the fragment arguments; compared with ChapterQueueManager's book id to tell
     * whether the playback queue already holds this book.
     */
    String bookId = "";
    /**
     * Second window value passed to getListData. Callers use it as a row count: 20 for a normal
     * page, and onRefresh from offset 7 sets it to 7, so startpos 0 plus 7 reaches the current
     * first row.
     */
    private int endpos = 20;
    /**
     * Set by startD's scans: true once the chapter's mp3 url equals the uri of a downloaded or
     * downloading entry, which makes startD return without a new download.
     */
    private boolean flag_ml = false;
    /**
     * Cleared by the "no_data" event and set again by each reload or group pick; while it is
     * false, onLoadMore repeats the same window instead of advancing.
     */
    private boolean have_data = true;
    /**
     * Chapter groups from AppUtils.getListNum(count, 20). Their start and end are 1-based, since a
     * pick sets startpos to start minus 1 and getDataSuc tests startpos + 1 against both ends.
     */
    private List<SelectJsBean> listNum;
    /**
     * True after a group pick; noNet then hides the list as it does for a full reload. onRefresh
     * and onLoadMore clear it.
     */
    private boolean isXj = false;
    private RelativeLayout no_net_layout;
    /**
     * When false, onLoadMore only shows the no-data footer. getDataErr clears it outside a
     * pull-down; reloads, order toggles and group picks set it again.
     */
    private boolean isLoadResh = true;
    private boolean isPlayReady;
    /**
     * 0 after a "net_wifi" event, 1 after "net_yidong"; getLoadNumSuc asks before a single
     * download only when it is 1 and the Net_Use2 preference is false.
     */
    private int net_type = 0;
    /**
     * Zero-based offset sent to getListData as the window start.
     */
    private int startpos;
    /**
     * How getDataSuc merges the next page: -1 replaces the list, 0 inserts the page at the front
     * (pull-down or group pick), anything else (1 from onLoadMore) appends. getDataErr and noNet
     * also branch on it.
     */
    private int refresh = -1;
    /**
     * Copied from startpos on "json_ok"; "play_one" saves it as the chapter position when it
     * creates the first play record.
     */
    private int firstChapterPos= 0 ;
    /**
     * Token from PlayManager.bindToService in onInitView, handed back to unbindFromService in
     * onDestroy and then nulled so it is released once.
     */
    private PlayManager.ServiceToken mToken;
    protected String TAG = "----下载";
    private TextView tv_num;
    /**
     * Most recent DownloadInfo built by startD; the listener attached at the end of startD copies
     * it into a local before use.
     */
    private DownloadInfo downloadInfo;
    private DownloadManager downloadManager;
    /**
     * Set in onLoadData2Remote; stays null if DBController.getInstance throws SQLException there.
     */
    private DBController dbController;
    private List<playStateBean> l_bean;
    /**
     * Chapter position parsed from the first saved play state in onLoadData2Remote.
     */
    private int listenpos;
    /**
     * Book details, re-read from ReadDetailFragment.getDetailDta before each use.
     */
    private ReadDetailBean.DataBean.BookdetailsBean detailDta;
    private RelativeLayout re_title;
    //标记点击的是哪个章节去播放
    private int onItemClick_position = -1;
    /**
     * Row index of the tapped download button, saved before getLoadNum and read in getLoadNumSuc
     * when the reply arrives.
     */
    private int downloadPosition;
    /**
     * "1" for a single-chapter download from a row, "0" for the batch button; getLoadNumSuc treats
     * anything but "1" as batch.
     */
    private String type_download = "";
    /**
     * Sort flag sent to getListData; lin_px toggles "0" and "1", and onLoadData2Remote sets "0"
     * when a play record exists.
     */
    private String asc = "0";
    /**
     * Offset of the first row in the list. onRefresh derives the earlier window from it, and
     * onLoadMore adds the row count to it to get the next offset.
     */
    private int lastStartPosition;
    /**
     * Title2 of the selected recharge option, sent as the amount; submitBtn does nothing while it
     * is empty or null.
     */
    private String money;
    /**
     * Fee type of the last tapped recharge option, starting at "1"; sent with money to getData and
     * getCode.
     */
    private String type = "1";
    /**
     * Recent-listening data from getDataSuc2; goplay searches its book entries for saved progress.
     */
    private LatelyBean lately;
    /**
     * Index into lately's book entries chosen in goplay; it keeps its previous value when no entry
     * matches.
     */
    private int mPositions;
    private ImageView img_px;
    /**
     * Current order: true goes with asc "0"; lin_px flips it together with asc, the label and the
     * icon.
     */
    private boolean iszx = true;
    private TextView tv_load;
    /**
     * Chapter name found for a finished download, reported by AddSpot together with the book id.
     */
    private String chartName;
    /**
     * Names from the last lookups in the downloaded and downloading scans. Being fields, they keep
     * the previous value when a lookup returns null, so a row is then compared against that
     * earlier name.
     */
    private String name;
    private String name2;
    /**
     * Anonymous user name kept in Sp_Ls_Name and sent with getFxUrl; onResume only assigns it
     * while no user is stored, so with a logged-in user it keeps its earlier value, null at first.
     */
    private String usertempname;
    private ShareDialog2 mShareDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.catalog_fragment;
    }

    /**
     * Stores the bound service interface in the static PlayManager.mService; the "json_ok" handler
     * checks it before playing, and a disconnect sets it back to null.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PlayManager.mService = IMusicService.Stub.asInterface(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        PlayManager.mService = null;
    }

    //开始列表播放
    private void goplay(int position) {
        // The queue is moved to the tapped chapter only to ask currentChapterIsEnd; the position
        // saved here is restored on the early return and again after the check, so the probe
        // leaves the queue where it was.
        int playLastPosition = ChapterQueueManager.getInstance().getCurrentPosition();
        // Rows map to queue entries by chapter name; a row index only counts within the loaded
        // window.
        int selectPosition = ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(position).getChaptername());


        ChapterQueueManager.getInstance().setCurrentPosition(selectPosition);

        // On the queue's last chapter, a stored end state with IsPlayEnd "1" for this book ends
        // the tap with a toast. When the queue is empty or the tapped chapter is not its end, the
        // book's end state is deleted so it cannot block a later tap.
        if (ChapterQueueManager.getInstance().getChapterQueueSize() > 0 && ChapterQueueManager.getInstance().currentChapterIsEnd()) {

            List<endchapterplaystateBean> l_bean_end = EndChapterPlayStateDao.INSTANCE.queryPlayState(getActivity(), bookId, "");
            if (l_bean_end.size() > 0) {
                if (l_bean_end.get(0).getIsPlayEnd().equals("1")) {
                    ToastUtils.popUpToast("已经是最后一章");
                    ChapterQueueManager.getInstance().setCurrentPosition(playLastPosition); // 恢复到之前的位置
                    return;
                }
            }
        } else {
            EndChapterPlayStateDao.INSTANCE.deletePlayEndState(BaseApplication.getApp(), bookId);
        }
        ChapterQueueManager.getInstance().setCurrentPosition(playLastPosition); // 恢复到之前的位置

        // Remembered so the "jsonoknewInstance_" event records this row instead of looking one up
        // by queue position.
        onItemClick_position = position;
        //添加播放动画
        catalogFragmentAdapter.changeColor(allChapter_array.get(position).getChaptername());

        // When detailDta is null nothing is played or recorded, but the preference write at the
        // end of the method still runs.
        detailDta = ReadDetailFragment.getDetailDta(activity);
        //通过bookid读取数据库，如果有，则上次听到，否则为播放

        if (detailDta != null) {
            // 查询上次播放的书籍
            List<playStateBean> l_bean = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), detailDta.getBookid());
            //设置歌曲数据
            PlayManager.setCur_bookpic(detailDta.getBookpic());
            // PlayManager's book fields are set before PlayerActivity starts, on both branches
            // below.
            PlayManager.setCur_bookname(detailDta.getBookname());
            PlayManager.setCur_bookinfo(detailDta.getProfile());
            PlayManager.setmBookId(detailDta.getBookid());
            // A saved play record exists for the book. The loops find the lately entry whose id
            // equals a record's book id; break leaves only the inner loop, so with several records
            // the last match wins.
            if (l_bean.size() > 0) {
                if (lately != null && lately.getData().getBookinfoarray().size() != 0) {
                    for (playStateBean st : l_bean) {
                        for (int i = 0; i < lately.getData().getBookinfoarray().size(); i++) {
                            if (st.getBookId().equals(lately.getData().getBookinfoarray().get(i).getId())) {
                                mPositions = i;
                                break;
                            }
                        }
                    }
                } else {
                    // With no lately entries index 0 is used, and the progress extra below falls
                    // back to "0".
                    mPositions = 0;
                }
                //进入播放页
                Intent it = new Intent(activity, PlayerActivity.class);
                it.putExtra("isnoshowmobile", "1");
                // Progress is forwarded only if the chosen entry's note contains the tapped
                // chapter name. contains is a substring test, so a note holding "Chapter 12" also
                // matches a tap on "Chapter 1"; any non-matching tap starts at "0".
                if (lately != null && lately.getData().getBookinfoarray().size() != 0) {
                    if (lately.getData().getBookinfoarray().get(mPositions).getNote().contains(allChapter_array.get(position).getChaptername())) {
                        it.putExtra("progress", lately.getData().getBookinfoarray().get(mPositions).getProgress());
                    } else {
                        it.putExtra("progress", "0");
                    }
                } else {
                    it.putExtra("progress", "0");
                }
                it.putExtra("bookId", detailDta.getBookid());
                it.putExtra("playchaptername", allChapter_array.get(position).getChaptername());
                startActivity(it);
            } else {
                //进入播放页
                Intent it = new Intent(activity, PlayerActivity.class);
                // Without a play record the player opens with startPlay "is" and no chapter name
                // or progress.
                it.putExtra("bookId", detailDta.getBookid());
                it.putExtra("startPlay", "is");
                startActivity(it);
            }
            // Counts this book through AddFrequency whether or not it had a play record.
            AppUtils.AddFrequency(detailDta.getBookid());
            Log.i(TAG, "goplay: " + bookId + "//////////" + ChapterQueueManager.getInstance().getBookId());
            // The queue already holds this book: a different chapter is played by queue position;
            // the same chapter is only restarted when playback is not running.
            if (bookId.equals(ChapterQueueManager.getInstance().getBookId())) {
                if (!ChapterQueueManager.getInstance().getCurrentChaptername().equals(allChapter_array.get(position).getChaptername())) {
                    //不是同一章节
                    int pp = ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(position).getChaptername());
                    // The "1" flag is set before playCurrentPos, as on the new-book path.
                    PlayManager.setIsNoShowMobile("1");
                    PlayManager.playCurrentPos(pp);
                    //同时要把播放记录保存到本地
                    SharedPreferences sp_play = getActivity().getSharedPreferences("sp_name", Context.MODE_PRIVATE);
                    // sp_name keeps the book id and the queue position as a string; the end of
                    // goplay writes the same pair again.
                    SharedPreferences.Editor play_edit = sp_play.edit();
                    play_edit.putString("mBookId", bookId);
                    play_edit.putString("mChapterPos", String.valueOf(pp));
                    play_edit.apply();
                    String localname = "";
                    // Name used for addLately: the stored user, or the anonymous name onResume
                    // keeps in Sp_Ls_Name.
                    if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                        SharedPreferences sp_ls_name = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                        localname = sp_ls_name.getString("Ls_Name", "");
                    } else {
                        localname = PrefUtilsData.getUser();
                    }
                    //听过其他书
                    List<PlayLastBean> l_Last = PlayerLastDAO.INSTANCE.queryBooksChapter(activity);
                    // If PlayerLastDAO has records, its last entry's book is queried again and
                    // addLately is sent for that book with its last saved curpos and chapter name,
                    // but with the chapter number of the tapped row.
                    if (l_Last != null && l_Last.size() > 0) {
                        List<PlayLastBean> l_bean2 = PlayerLastDAO.INSTANCE.queryBooksChapter(activity, l_Last.get(l_Last.size() - 1).getBookid());
                        String curpos = "0";
                        if (l_bean2 != null && l_bean2.size() > 0) {
                            curpos = l_bean2.get(l_bean2.size() - 1).getCurpos();
                        }
                        // Adds startpos to the row's chapter_num: "3" with startpos 40 gives "43".
                        // Integer.valueOf throws NumberFormatException on a non-numeric
                        // chapter_num.
                        String chapterpos = String.valueOf(Integer.valueOf(allChapter_array.get(position).getChapter_num()) + Integer.valueOf(startpos));
                        mPresenter.addLately(detailDta.getBookname(), chapterpos, l_bean2.get(l_bean2.size() - 1).getBookid(), localname, l_bean2.get(l_bean2.size() - 1).getChaptername(), curpos);
                    }
                    // Then addLately for this book and the tapped chapter, with the last curpos
                    // PlayerLastDAO has for the book, or "0".
                    String curpos = "0";
                    CatalogBean.DataBean.ChapterArrayBean txt_chapter_tempb = allChapter_array.get(position);
                    //听最后的书籍
                    List<PlayLastBean> list_chapter_temp = PlayerLastDAO.INSTANCE.queryBooksChapter(activity, detailDta.getBookid());
                    if (list_chapter_temp != null && list_chapter_temp.size() > 0) {
                        curpos = list_chapter_temp.get(list_chapter_temp.size() - 1).getCurpos();
                    }
                    String chapterpos = String.valueOf(Integer.valueOf(allChapter_array.get(position).getChapter_num()) + Integer.valueOf(startpos));
                    mPresenter.addLately(detailDta.getBookname(), chapterpos, detailDta.getBookid(), localname, txt_chapter_tempb.getChaptername(), curpos);
                    // Delete then insert keeps one play state row per book; it holds queue
                    // position pp and the chapter name that onResume, getDataSuc and "play_one"
                    // use to highlight the row.
                    PlayStateDAO.INSTANCE.deletePlayState(getActivity(), detailDta.getBookid());
                    PlayStateDAO.INSTANCE.insertPlayState(getActivity(), detailDta.getBookid(), detailDta.getBookname(), txt_chapter_tempb.getMp3Filepath(), String.valueOf(pp), allChapter_array.get(position).getChaptername());
                } else {
                    //是同一章节
                    if (!PlayManager.isPlaying()) {
                        // Only reached when PlayManager is not playing, so a tap on the chapter
                        // already sounding does not restart it.
                        int pp = ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(position).getChaptername());
                        PlayManager.playCurrentPos(pp);
                    }
                }
            } else {
                // 听的书籍是一部新的，要重新联网获取资料
                final String allurl = "";
                // A book not in the queue: current playback is stopped, version_add is called, and
                // the book is requested starting from the tapped chapter name with empty url
                // arguments; the same pair of addLately calls follows.
                String localname = "";
                if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                    SharedPreferences sp_ls_name = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                    localname = sp_ls_name.getString("Ls_Name", "");
                } else {
                    localname = PrefUtilsData.getUser();
                }
                PlayManager.stop();
                PlayManager.setIsNoShowMobile("1");
                PlayManager.version_add();
                PlayManager.getNetworkChapterInfoToPlayFromChapterName(bookId, allurl, "", allChapter_array.get(position).getChaptername());
                //听过其他书
                List<PlayLastBean> l_Last = PlayerLastDAO.INSTANCE.queryBooksChapter(activity);
                if (l_Last != null && l_Last.size() > 0) {
                    List<PlayLastBean> l_bean2 = PlayerLastDAO.INSTANCE.queryBooksChapter(activity, l_Last.get(l_Last.size() - 1).getBookid());
                    String curpos = "0";
                    if (l_bean2 != null && l_bean2.size() > 0) {
                        curpos = l_bean2.get(l_bean2.size() - 1).getCurpos();
                    }
                    String chapterpos = String.valueOf(Integer.valueOf(allChapter_array.get(position).getChapter_num()) + Integer.valueOf(startpos));
                    mPresenter.addLately(detailDta.getBookname(), chapterpos, l_bean2.get(l_bean2.size() - 1).getBookid(), localname, l_bean2.get(l_bean2.size() - 1).getChaptername(), curpos);
                }
                String curpos = "0";
                CatalogBean.DataBean.ChapterArrayBean txt_chapter_tempb = allChapter_array.get(position);
                //听最后的书籍
                List<PlayLastBean> list_chapter_temp = PlayerLastDAO.INSTANCE.queryBooksChapter(activity, detailDta.getBookid());
                if (list_chapter_temp != null && list_chapter_temp.size() > 0) {
                    curpos = list_chapter_temp.get(list_chapter_temp.size() - 1).getCurpos();
                }
                String chapterpos = String.valueOf(Integer.valueOf(allChapter_array.get(position).getChapter_num()) + Integer.valueOf(startpos));
                mPresenter.addLately(detailDta.getBookname(), chapterpos, detailDta.getBookid(), localname, txt_chapter_tempb.getChaptername(), curpos);
            }
        }

        //存到sp里面
        int pp1 = ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(position).getChaptername());
        // Written on every path, including a null detailDta; the position is the queue lookup by
        // name at this point.
        SharedPreferences sp_play = getActivity().getSharedPreferences("sp_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor play_edit = sp_play.edit();
        play_edit.putString("mBookId", bookId);
        play_edit.putString("mChapterPos", String.valueOf(pp1));
        play_edit.apply();
    }


    @Override
    protected void onInitView(Bundle bundle) {
        // These ids, no_net_layout and the sheet buttons below are all handled in onClick.
        bindView(R.id.tv_xj).setOnClickListener(this);
        bindView(R.id.lin_px).setOnClickListener(this);
        bindView(R.id.lin_load).setOnClickListener(this);
        re_title = (RelativeLayout) bindView(R.id.re_title);
        img_px = (ImageView) bindView(R.id.img_px);
        tv_load = (TextView) bindView(R.id.tv_load);
        no_net_layout = (RelativeLayout) bindView(R.id.no_net_layout);
        no_net_layout.setOnClickListener(this);
        tv_num = (TextView) bindView(R.id.tv_num);
        recyclerView = (PullRecyclerView) bindView(R.id.recyclerView);
        // The adapter the pull view is built with; its two listeners below handle row taps and
        // download taps.
        catalogFragmentAdapter = new CatalogFragmentAdapter(activity);
        // This fragment is the PullListener, so a pull-down calls onRefresh and the footer calls
        // onLoadMore; the item animator is set to null.
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(mContext))
                .setMoreRefreshView(new SimpleRefreshMoreView(mContext))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity)).setPullListener(this)
                .setPullItemAnimator(null).build(catalogFragmentAdapter);


        // Membership sheet: built once here, filled and shown by getCZTypeSuc. Its options run in
        // a horizontal list with HorizontalItemDecoration(13).
        bottomView_vip = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.catavip_layout, null);
        tv_title = bottomView_vip.findViewById(R.id.tv_title);
        tv_title2 = bottomView_vip.findViewById(R.id.tv_title2);
        tv_title3 = bottomView_vip.findViewById(R.id.tv_title3);
        bottomView_vip.findViewById(R.id.img_vipback).setOnClickListener(this);
        bottomView_vip.findViewById(R.id.submitBtn).setOnClickListener(this);
        RecyclerView recyclerView2 = bottomView_vip.findViewById(R.id.recyclerView);
        LinearLayoutManager mlinearLayout2 = new LinearLayoutManager(activity);
        mlinearLayout2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(mlinearLayout2);
        recyclerView2.addItemDecoration(new HorizontalItemDecoration(13, activity));
        rechargeOptionsAdapter = new RechargeOptionsAdapter(activity);
        recyclerView2.setAdapter(rechargeOptionsAdapter);


        //选集价格弹框
        bottomView_price = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.select_price, null);
        TextView tv_start = bottomView_price.findViewById(R.id.tv_start_zj);
        RecyclerView recyclerView3 = bottomView_price.findViewById(R.id.recyclerView);
        TextView num = bottomView_price.findViewById(R.id.tv_num);
        TextView submitBtn = bottomView_price.findViewById(R.id.submitBtn);
        // Three columns of price options from SelectPriceAdapter.
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        gridlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView3.setLayoutManager(gridlayoutmanager);
        SelectPriceAdapter priceAdapter = new SelectPriceAdapter(activity);
        recyclerView3.setAdapter(priceAdapter);
        recyclerView3.setFocusable(false);
        priceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the tapped price; option 5 also opens BulkPurchaseActivity.
                priceAdapter.changeState(position);
                if (position == 5) {
                    startActivity(new Intent(activity, BulkPurchaseActivity.class));
                }
            }
        });


        //选集
        bottomView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_select_catalog, null);
        // Close button, dismissed in onClick under tv_guanbi2.
        bottomView.findViewById(R.id.tv_guanbi2).setOnClickListener(this);
        RecyclerView recyclerView1 = bottomView.findViewById(R.id.recyclerView);
        GridLayoutManager gridlayoutmanager2 = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
        gridlayoutmanager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(gridlayoutmanager2);
        xuanjiAdapter = new XuanJiListAdapter(activity);
        recyclerView1.setAdapter(xuanjiAdapter);
        xuanjiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A group pick loads 20 rows from the group's first chapter: a group starting at
                // 21 gives startpos 20. The list is cleared first and refresh is 0, so
                // getDataSuc's insert at the front fills the empty list.
                isXj = true;
                have_data = true;
                startpos = listNum.get(position).getStart() - 1;
                endpos = 20;
                xuanjiAdapter.changeState(position);
                allChapter_array.clear();
                refresh = 0;
                isLoadResh = true;
                // lastStartPosition matches the new window, so onRefresh and onLoadMore step from
                // the group start.
                lastStartPosition = startpos;
                loadData(0);
                bottomDialog.dismiss();
            }
        });
        catalogFragmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Guards run in order: the network flag in Sp_Net (missing counts as no network
                // and toasts), then login or an unlocked row (a locked row without login opens the
                // login screen and pauses playback), then the fee type and VIP checks.
                if (position >= 0) {
                    SharedPreferences sp_net = activity.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
                    if (sp_net.getBoolean("havenet", false)) {
                        // Passes when logged in, when the list is empty, or when the row's islock
                        // is not "1".
                        if (PrefUtilsData.getIsLogin() || (allChapter_array == null || allChapter_array.size() <= 0) || !allChapter_array.get(position).getIslock().equals("1")) {
                            if (allChapter_array != null && allChapter_array.size() > 0) {
                                chaptername = allChapter_array.get(position).getChaptername();
                                // Instead of playing, a fee type "3" row asks the presenter with
                                // "1", and an isvip "1" row with "2", whenever getIsVip returns
                                // "false".
                                if (!TextUtils.isEmpty(allChapter_array.get(position).getBookfeetype()) && allChapter_array.get(position).getBookfeetype().equals("3")) {
                                    String isvip = PrefUtilsData.getIsVip();
                                    if (isvip.equals("false")) {
                                        mPresenter.getyeData("1");
                                        return;
                                    }
                                } else if (!TextUtils.isEmpty(allChapter_array.get(position).getIsvip()) && allChapter_array.get(position).getIsvip().equals("1")) {
                                    String isvip = PrefUtilsData.getIsVip();
                                    if (isvip.equals("false")) {
                                        mPresenter.getyeData("2");
                                        return;
                                    }
                                }
                            }

                            // Net_YIDONG true takes the confirmation route: unless Net_Use allows
                            // it, DialogActivity asks first and only its first button plays, after
                            // checking the list is still non-empty.
                            SharedPreferences sp_net_use = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE);
                            final boolean isNetUse = sp_net_use.getBoolean("Net_Use", true);
                            SharedPreferences sp_net_yidong = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG", Context.MODE_PRIVATE);
                            boolean yidong = sp_net_yidong.getBoolean("Net_YIDONG", false);

                            if (yidong) {
                                if (!isNetUse) {
                                    //使用移动网络时先确认
                                    DialogActivity.start(activity, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (allChapter_array == null || allChapter_array.size() == 0) {
                                                return;
                                            } else {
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
                                // Without Net_YIDONG the tap plays only when rows are loaded.
                                if (allChapter_array != null && allChapter_array.size() > 0) {
                                    goplay(position);
                                }

                            }
                        } else {
                            startActivity(new Intent(activity, AccountLoginActivity.class));
                            PlayManager.pause();
                            return;
                        }

                    } else {
                        ToastUtils.popUpToast("网络错误");
                    }
                }
            }
        });
        catalogFragmentAdapter.setOnItemClickListener2(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Download tap: login first, then the same fee and VIP checks as a row tap, then
                // the row index is kept and the remaining download count is requested;
                // getLoadNumSuc continues with type_download "1".
                if (!PrefUtilsData.getIsLogin()) {
                    //判断是否登录没登录  弹框登录
                    DialogUtils.showCatalogDialog(activity, "请登录后下载", "去登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), AccountLoginActivity.class));

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, true);
                } else {
                    {
                        if (allChapter_array != null && allChapter_array.size() > 0) {
                            chaptername = allChapter_array.get(position).getChaptername();
                            if (!TextUtils.isEmpty(allChapter_array.get(position).getBookfeetype()) && allChapter_array.get(position).getBookfeetype().equals("3")) {
                                String isvip = PrefUtilsData.getIsVip();
                                if (isvip.equals("false")) {
                                    mPresenter.getyeData("1");
                                    return;
                                }
                            } else if (!TextUtils.isEmpty(allChapter_array.get(position).getIsvip()) && allChapter_array.get(position).getIsvip().equals("1")) {
                                String isvip = PrefUtilsData.getIsVip();
                                if (isvip.equals("false")) {
                                    mPresenter.getyeData("2");
                                    return;
                                }
                            }
                        }
                        downloadPosition = position;
                        type_download = "1";
                        mPresenter.getLoadNum();

                    }
                }
            }
        });
        // getArguments() must carry bookId; it is read after the listeners are set, and every load
        // and lookup below uses it.
        bookId = getArguments().getString("bookId");
        //创建播放服务
        isPlayReady = false;
        // Binds the play service with this fragment as the connection; onServiceConnected then
        // fills PlayManager.mService.
        mToken = PlayManager.bindToService(getActivity(), this, bookId);
        // The three static fields are shared by all instances; newInstance reads the context and
        // book id stored here, and isContentSucess_Play gates the "json_ok" autoplay.
        isContentSucess_Play = false;
        mStaticContext = getActivity();
        mStaticBookid = bookId;

    }

    /**
     * Name of the last tapped row, used in the reports sent by getCZTypeSuc.
     */
    private String chaptername;
    /**
     * Set in the download listener when DownLoadDAO already lists the finished book.
     */
    private boolean flag_Cf = false;

    /**
     * The REQUEST_READ case tests for a denial, and neither outcome triggers anything further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ:
                //如果请求被拒绝，那么通常grantResults数组为空
                if (permissions.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                }
                break;
        }
    }

    /**
     * Queues one chapter download unless its mp3 url equals the uri of an entry already downloaded
     * (toast) or downloading (silent). The file goes to the app's external files directory under
     * the chapter name. Each of the three enqueue branches builds the same DownloadInfo, calls
     * getAddLoadNum and saves url and name through dbController; then a listener reports status
     * changes.
     */
    private void startD(CatalogBean.DataBean.ChapterArrayBean chapter_temp) {
        // detailDta must be non-null here, since the builder reads its name, picture, announcer
        // and number.
        detailDta = ReadDetailFragment.getDetailDta(activity);
        File file = new File(activity.getExternalFilesDir(""), chapter_temp.getChaptername());
        String path = file.getPath();
        List<DownloadInfo> list = downloadManager.findAllDownloaded();
        List<DownloadInfo> list2 = downloadManager.findAllDownloading();

        // Downloaded entries present: a match returns; otherwise the downloading entries are
        // scanned the same way, and only with no match in either is the download queued.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                if (chapter_temp.getMp3Filepath().equals(list.get(i).getUri())) {
                    ToastUtils.popUpToast("已下载");
                    flag_ml = true;
                    return;
                } else {
                    flag_ml = false;
                    continue;
                }
            }
            if (list2 != null && list2.size() > 0) {
                for (int i = 0; i < list2.size(); i++) {
                    if (chapter_temp.getMp3Filepath().equals(list2.get(i).getUri())) {
                        flag_ml = true;
                        return;
                    } else {
                        flag_ml = false;
                        continue;
                    }
                }
            }
            if (!flag_ml) {
                MyBusinessInfo myBusinessInfo1 = new MyBusinessInfo(chapter_temp.getChaptername(), bookId, chapter_temp.getMp3Filepath());
                downloadInfo = new DownloadInfo.Builder().setUrl(chapter_temp.getMp3Filepath())
                        .setPath(path).setBookId(bookId).setTime(chapter_temp.getDuration()).setBookName(detailDta.getBookname()).setBookpic(detailDta
                                .getBookpic()).setAnnouncer(detailDta.getAnnouncer()).setBooknumber(detailDta.getBooknumber()).build();

                downloadManager.download(downloadInfo);


                // The url is passed as both the first and the last argument; the completion
                // handler looks this record up by the download's uri.
                MyBusinessInfLocal info = new MyBusinessInfLocal(myBusinessInfo1.getUrl(), myBusinessInfo1.getName(), myBusinessInfo1.getIcon(), myBusinessInfo1.getUrl());
                // Reports one more download for the current user to the presenter.
                mPresenter.getAddLoadNum(PrefUtilsData.getUser(), "1");
                //添加数据到数据库
                try {
                    // A SQLException is only printed; the download already queued continues.
                    dbController.createOrUpdateMyDownloadInfo(info);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No downloaded entries: only the downloading list is scanned, and with both lists
            // empty the download is queued without any check.
            if (list2 != null && list2.size() > 0) {
                for (int i = 0; i < list2.size(); i++) {
                    if (chapter_temp.getMp3Filepath().equals(list2.get(i).getUri())) {
                        flag_ml = true;
                        return;
                    } else {
                        flag_ml = false;
                        continue;
                    }
                }
                if (!flag_ml) {
                    MyBusinessInfo myBusinessInfo1 = new MyBusinessInfo(chapter_temp.getChaptername(), bookId, chapter_temp.getMp3Filepath());
                    downloadInfo = new DownloadInfo.Builder().setUrl(chapter_temp.getMp3Filepath())
                            .setPath(path).setBookId(bookId).setTime(chapter_temp.getDuration()).setBookName(detailDta.getBookname()).setBookpic
                                    (detailDta.getBookpic()).setAnnouncer(detailDta.getAnnouncer()).setBooknumber(detailDta.getBooknumber()).build();

                    downloadManager.download(downloadInfo);


                    MyBusinessInfLocal info = new MyBusinessInfLocal(myBusinessInfo1.getUrl(), myBusinessInfo1.getName(), myBusinessInfo1.getIcon(), myBusinessInfo1.getUrl());
                    mPresenter.getAddLoadNum(PrefUtilsData.getUser(), "1");
                    //添加数据到数据库
                    try {
                        dbController.createOrUpdateMyDownloadInfo(info);

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                MyBusinessInfo myBusinessInfo1 = new MyBusinessInfo(chapter_temp.getChaptername(), bookId, chapter_temp.getMp3Filepath());
                downloadInfo = new DownloadInfo.Builder().setUrl(chapter_temp.getMp3Filepath())
                        .setPath(path).setBookId(bookId).setTime(chapter_temp.getDuration()).setBookName(detailDta.getBookname()).setBookpic
                                (detailDta.getBookpic()).setAnnouncer(detailDta.getAnnouncer()).setBooknumber(detailDta.getBooknumber()).build();

                downloadManager.download(downloadInfo);


                MyBusinessInfLocal info = new MyBusinessInfLocal(myBusinessInfo1.getUrl(), myBusinessInfo1.getName(), myBusinessInfo1.getIcon(), myBusinessInfo1.getUrl());
                mPresenter.getAddLoadNum(PrefUtilsData.getUser(), "1");
                //添加数据到数据库
                try {
                    dbController.createOrUpdateMyDownloadInfo(info);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }


        //根据下载状态通知界面刷新
        final DownloadInfo downloadInfo = this.downloadInfo;
        // The field was copied into a final local, so a later startD that replaces
        // this.downloadInfo does not change which download this listener reads. When the download
        // already existed, startD returned earlier and no listener is attached.
        downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
            @Override
            public void onRefresh() {

                // The fragment is held through a SoftReference; once it is gone, status changes
                // are ignored.
                if (getUserTag() == null || getUserTag().get() == null) {
                    return;
                }

                // Status 2 posts "Loding", 1 and 3 post "Pause", 5 runs the completion steps; any
                // other status does nothing. onEventMainThread reacts to those strings.
                switch (downloadInfo.getStatus()) {
                    case 2:

                        EventBus.getDefault().post("Loding");
                        break;
                    case 1:
                    case 3:

                        EventBus.getDefault().post("Pause");
                        break;
                    case 5:
                        ContentValues cv = new ContentValues();
                        //判断是否数据库已经有了书 如果没有添加
                        List<DownloadDetailsBean> list_book = DownLoadDAO.INSTANCE.queryBookData(activity);
                        // The book is added to DownLoadDAO with state "0" only if no stored book
                        // has its id; its h_state is then set to "2" in either case.
                        if (list_book != null && list_book.size() > 0) {
                            for (int i = 0; i < list_book.size(); i++) {
                                if (list_book.get(i).getId().equals(downloadInfo.getBookId())) {
                                    flag_Cf = true;
                                    break;
                                } else {
                                    flag_Cf = false;
                                    continue;
                                }
                            }
                            if (!flag_Cf) {
                                DownLoadDAO.INSTANCE.insertBookData(activity, downloadInfo.getBookId(), downloadInfo.getBookName(), downloadInfo.getBookPic
                                        (), downloadInfo.getAnnouncer(), downloadInfo.getBookNumber(), "0");

                            }
                        } else {
                            DownLoadDAO.INSTANCE.insertBookData(activity, downloadInfo.getBookId(), downloadInfo.getBookName(), downloadInfo.getBookPic
                                    (), downloadInfo.getAnnouncer(), downloadInfo.getBookNumber(), "0");

                        }
                        cv.put("h_state", "2");

                        DownLoadDAO.INSTANCE.updateBookData(activity, String.valueOf(downloadInfo.getBookId()), cv);

                        // Pauses the listener's thread for 500 ms before the name lookup.
                        SystemClock.sleep(500);


                        chartName = "";
                        try {
                            // startD saved this record under the url, which is the download's uri
                            // here.
                            MyBusinessInfLocal myBusinessInfLocal = dbController.findMyDownloadInfoById(downloadInfo.getUri());
                            if (myBusinessInfLocal != null) {
                                chartName = myBusinessInfLocal.getName();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // If the lookup finds nothing, an empty name is reported.
                        AppUtils.AddSpot("4", downloadInfo.getBookId() + "/" + chartName);
                        // Posted so onEventMainThread repaints the downloaded rows.
                        EventBus.getDefault().post("download_suc");
                        break;
                }
            }
        });

    }


    @Override
    protected void onLoadData2Remote() {
        // Registers once; EventBus throws if the same subscriber registers twice, and onDestroy
        // unregisters.
        if (EventBus.getDefault().isRegistered(this)) {
            Log.e("catalog_log", "已注册");
        } else {
            EventBus.getDefault().register(this);
            Log.e("catalog_log", "未注册");
        }

        // 1.获取下载管理对象
        downloadManager = DownloadService.getDownloadManager(activity);
        //初始化数据库
        try {
            // downloadManager, set just above, is used without a null check by startD, getDataSuc
            // and the download events, so they depend on this method having run.
            dbController = DBController.getInstance(activity);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With a saved play state the list opens at its chapter position: "35" sets startpos and
        // lastStartPosition to 35 and the sort to "0". Integer.valueOf throws on a non-numeric
        // position. No load runs here; the next loadData uses this window.
        l_bean = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), bookId);
        if (l_bean.size() > 0) {
            Iterator<playStateBean> iterator = l_bean.iterator();
            if (iterator.hasNext()) {
                listenpos = Integer.valueOf(iterator.next().getChapterPos());
            }
            asc = "0";
            startpos = listenpos;
            lastStartPosition = listenpos;
            sta_pos = listenpos;
        }
        String mcurBookId = ChapterQueueManager.getInstance().getBookId();
        if (PlayManager.isPlaying() || PlayManager.isPause()) {
            if (mcurBookId.equals(bookId)) {
                //如果是播放同一本书的URL
            }
        }
        // Tells the queue manager the list's start offset, 0 when nothing was saved.
        ChapterQueueManager.getInstance().setDbStartPos(lastStartPosition);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Highlights the saved chapter by name each time the fragment resumes, then redraws the
        // rows.
        List<playStateBean> list = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), bookId);
        if (list.size() > 0) {
            catalogFragmentAdapter.changeColor(list.get(0).getSelectcharname());
        }
        catalogFragmentAdapter.notifyDataSetChanged();
        // Without a stored user, an anonymous name is read from Sp_Ls_Name or created once with
        // RandomUntil.getRandom(11) and saved, so later sessions reuse it.
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            SharedPreferences sp_ls_name = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
            usertempname = sp_ls_name.getString("Ls_Name", "");
            if(TextUtils.isEmpty(usertempname)){
                 usertempname = RandomUntil.getRandom(11);
                SharedPreferences.Editor sp2_edit = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).edit();
                sp2_edit.putString("Ls_Name", usertempname);
                sp2_edit.apply();
            }
        }
        // Stored user name, empty string when absent; sent with usertempname to getFxUrl.
        SharedPreferences sp_username = activity.getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE);
        String username2 = sp_username.getString("UserName", "");
        //应用恢复得到分享链接
        mPresenter.getFxUrl(usertempname, username2);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch covers the ids wired in onInitView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_vipback:
                // Relies on getCZTypeSuc having created bottomDialog_Vip.
                bottomDialog_Vip.dismiss();
                break;
            case R.id.lin_load:
                // Batch download: login first, then type_download "0" makes getLoadNumSuc open
                // BatchDownloadActivity.
                if (!PrefUtilsData.getIsLogin()) {
                    //判断是否登录没登录  弹框登录
                    DialogUtils.showCatalogDialog(activity, "请登录后下载", "去登录", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), AccountLoginActivity.class));

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, true);
                } else {
                    {
                        type_download = "0";
                        mPresenter.getLoadNum();
                    }
                }
                break;

            case R.id.lin_px:
                // Both branches reset the window to the first 20 rows with refresh -1, so
                // getDataSuc replaces the list, and flip asc and iszx together; the label and icon
                // change with them.
                if (iszx) {
                    have_data = true;
                    isLoadResh = true;
                    refresh = -1;
                    lastStartPosition = 0;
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
                    lastStartPosition = 0;
                    startpos = 0;
                    endpos = 20;
                    asc = "0";
                    iszx = true;
                    loadData(0);
                    tv_load.setText("倒序");
                    img_px.setBackground(getResources().getDrawable(R.mipmap.img_daoxu));
                }
                break;
            case R.id.no_net_layout:
                // Retry from the no-network layout reloads the current window at once.
                loadData(0);
                break;
            // Shows the group picker, keeping the dialog DialogUtils returns so the close button
            // and a pick can dismiss it.
            case R.id.tv_xj:
                //选集弹框
                bottomDialog = DialogUtils.showExpertInterrogationDialog(activity, 0, bottomDialog, bottomView);
                break;
            case R.id.submitBtn:
                // Without an amount the payment dialog is not opened.
                if (TextUtils.isEmpty(money)) {
                    return;
                }
                // Both listeners pass the same money and type, to getData and to getCode; the
                // membership sheet closes once the dialog is started.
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
            case R.id.tv_guanbi2:
                bottomDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    @Override
    public void getDataSuc(List<CatalogBean.DataBean.ChapterArrayBean> list, String count) {

        // refresh -1: the page replaces the list. 0: it goes in front, as the earlier rows of a
        // pull-down or the first rows of a picked group. Otherwise it is appended after a
        // load-more.
        if (refresh == -1) {
            allChapter_array.clear();
            allChapter_array.addAll(0, list);
        } else if (refresh == 0) {
            allChapter_array.addAll(0, list);
        } else {
            allChapter_array.addAll(list);
        }
        re_title.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        no_net_layout.setVisibility(View.GONE);
        // count is parsed with Integer.parseInt, which throws on a non-numeric value; the groups
        // of 20 are rebuilt from it on every page.
        tv_num.setText("共" + count + "集");
        listNum = AppUtils.getListNum(Integer.parseInt(count), 20);

        xuanjiAdapter.setData(listNum);


        // Selects the group holding chapter startpos + 1; with startpos 45, a group from 41 to 60
        // contains 46. After a load-more startpos is the new page's offset, so the selection
        // follows the latest request.
        int pos = 0;
        for (int i = 0; i < listNum.size(); i++) {
            if (startpos + 1 >= listNum.get(i).getStart() && startpos + 1 <= listNum.get(i).getEnd()) {
                pos = i;
            }
        }
        xuanjiAdapter.changeState(pos);

        //加载数据
        catalogFragmentAdapter.setData(allChapter_array);
        //查询数据库播放状态
        List<playStateBean> l_bean = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), bookId);
        // Re-applies the saved chapter highlight after each page.
        if (l_bean.size() > 0) {
            catalogFragmentAdapter.changeColor(l_bean.get(0).getSelectcharname());
        }

        // Ends the pull or load-more indicator before the download states are painted.
        recyclerView.onComplete(true);


        // Downloaded pass, one name lookup per entry per row: a row whose name equals an entry's
        // saved name gets "5" and stops; each mismatch before that sets "0", so a row with no
        // match ends at "0". With nothing downloaded, rows keep their state.
        List<DownloadInfo> list3 = downloadManager.findAllDownloaded();
        for (int k = 0; k < allChapter_array.size(); k++) {
            if (list3 != null && list3.size() > 0) {
                for (int i = 0; i < list3.size(); i++) {
                    try {
                        MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(activity).findMyDownloadInfoById(list3.get(i).getUri());
                        if (myBusinessInfLocal != null) {
                            name = myBusinessInfLocal.getName();
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (allChapter_array.get(k).getChaptername().equals(name)) {
                        catalogFragmentAdapter.changeState("5", k);
                        break;
                    } else {
                        catalogFragmentAdapter.changeState("0", k);
                        continue;
                    }
                }
            }
        }
        // Runs after the downloaded pass. A row matching a downloading entry takes its state. A
        // row with no matching entry is set to "0" here only when nothing is downloaded.
        List<DownloadInfo> list2 = downloadManager.findAllDownloading();
        // The download's own status is passed as the state string, so status 2 gives "2".
        for (int k = 0; k < allChapter_array.size(); k++) {
            if (list2 != null && list2.size() > 0) {
                for (int i = 0; i < list2.size(); i++) {
                    try {
                        MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(activity).findMyDownloadInfoById(list2.get(i).getUri());
                        if (myBusinessInfLocal != null) {
                            name2 = myBusinessInfLocal.getName();
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (allChapter_array.get(k).getChaptername().equals(name2)) {
                        int state = list2.get(i).getStatus();
                        catalogFragmentAdapter.changeState(state + "", k);
                        break;
                    } else {
                        if (list3 == null || list3.size() == 0) {
                            catalogFragmentAdapter.changeState("0", k);
                        }
                        continue;
                    }
                }
            }
        }
        //将数据暂存到实体里
        detailDta = ReadDetailFragment.getDetailDta(activity);
        // PlayManager's book fields are refreshed from detailDta only when the queue holds this
        // book.
        if (detailDta != null) {
            String mcurBookId = ChapterQueueManager.getInstance().getBookId();
            if (bookId.equals(mcurBookId)) {
                PlayManager.setCur_bookpic(detailDta.getBookpic());
                PlayManager.setCur_bookname(detailDta.getBookname());
                PlayManager.setCur_bookinfo(detailDta.getProfile());
                PlayManager.setmBookId(detailDta.getBookid());
            }
        }
    }

    @Override
    public void getDataErr() {
        // A failed pull-down only ends the header. Any other failure shows the no-data footer and
        // clears isLoadResh, so further load-mores only repeat that footer until a reload sets it
        // again.
        if (refresh == 0) {
            recyclerView.onComplete(true);
        } else {
            have_data = true;
            isLoadResh = false;
            recyclerView.onCompleteNodata(true);
        }
        hideLoading();
    }

    @Override
    public void noNet() {
        // Wrapped in runOnUiThread so the views change on the main thread whatever thread calls
        // this. A full reload or a group pick hides the list and title behind the retry layout; a
        // paging failure keeps the list visible with the retry layout shown as well.
        if (refresh == -1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    re_title.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    no_net_layout.setVisibility(View.VISIBLE);
                }
            });
        } else if (isXj) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    re_title.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    no_net_layout.setVisibility(View.VISIBLE);
                }
            });
        } else {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    re_title.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    no_net_layout.setVisibility(View.VISIBLE);
                }
            });
        }

        // Both branches end the pull indicator with false; outside a pull-down have_data is also
        // set back to true.
        if (refresh == 0) {
            recyclerView.onComplete(false);
        } else {
            have_data = true;
            recyclerView.onComplete(false);
        }
    }

    @Override
    public void getLoadNumSuc(DownLoadNumBean loadNumBean) {
        // The share count from the reply is stored in Sp_sharenum before either branch.
        SharedPreferences sp_sharenum = activity.getSharedPreferences("Sp_sharenum", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp2_edit = sp_sharenum.edit();
        sp2_edit.putString("sharenum", loadNumBean.getSharenum());
        sp2_edit.apply();

        detailDta = ReadDetailFragment.getDetailDta(activity);
        // Single-chapter download: havenet defaults to true here, unlike the row tap; on mobile
        // (net_type 1) with Net_Use2 false a dialog asks first, and only its first button starts
        // the download.
        if (type_download.equals("1")) {
            int loadnum;
            if (!TextUtils.isEmpty(loadNumBean.getSurplusnum())) {
                loadnum = Integer.valueOf(loadNumBean.getSurplusnum());
            }
            //判断是否有网
            SharedPreferences sp_net = activity.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
            boolean have_net = sp_net.getBoolean("havenet", true);
            if (have_net) {
                SharedPreferences sp_net_use = activity.getSharedPreferences("Sp_Net_Use2", Context.MODE_PRIVATE);
                final boolean isNetUse = sp_net_use.getBoolean("Net_Use2", true);
                if (net_type == 1) {
                    //实际网络是移动网络
                    if (!isNetUse) {
                        DialogUtils.showCatalogDialog(activity, "正在使用移动网络，下载会消耗流量", "继续下载", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // downloadPosition is read when the button is pressed, so the row
                                // at that index in the list at that moment is downloaded.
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
                } else {
                    startD(allChapter_array.get(downloadPosition));

                }
            } else {
                // Toast when the network flag is false.
                ToastUtils.popUpToast("没有网络");
            }

        } else {
            // Batch: opens BatchDownloadActivity with the book's id, name, picture, announcer,
            // number and profile; detailDta must be non-null.
            detailDta = ReadDetailFragment.getDetailDta(activity);
            Intent it = new Intent(activity, BatchDownloadActivity.class);
            it.putExtra("bookId", detailDta.getBookid());
            it.putExtra("bookName", detailDta.getBookname());
            it.putExtra("bookPic", detailDta.getBookpic());
            it.putExtra("bookAuthor", detailDta.getAnnouncer());
            it.putExtra("bookNumber", detailDta.getBooknumber());
            it.putExtra("bookProfile", detailDta.getProfile());
            startActivity(it);
        }

    }

    @Override
    public void addLatelySuc() {
        //添加最近收听成功

    }

    @Override
    public void getDataSuc2(LatelyBean lately) {
        // Stores the recent-listening data for goplay and loads the current window at once.
        this.lately = lately;
        loadData(0);
    }

    @Override
    public void getCZTypeSuc(CZBean.DataBean data, String type2) {
        // The first option's title2 becomes the default amount, so getPricearr must not be empty.
        // Tapping an option updates both type and money; until then type keeps its earlier value.
        money = data.getPricearr().get(0).getTitle2();
        rechargeOptionsAdapter.setData(data.getPricearr());
        rechargeOptionsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                rechargeOptionsAdapter.changeState(position);
                type = data.getPricearr().get(position).getFeetype();
                money = data.getPricearr().get(position).getTitle2();
            }
        });
        // type2 "2" shows the second pair of titles and reports "8" with "2/bookId/chapter", e.g.
        // "2/17/Ch 5" for book 17 and chapter "Ch 5"; any other value shows tv_title and reports
        // with "1".
        if (type2.equals("2")) {
            tv_title2.setVisibility(View.VISIBLE);
            tv_title3.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            //非限免版本统计
            AppUtils.AddSpot("8", "2" + "/" + bookId + "/" + chaptername);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title2.setVisibility(View.GONE);
            tv_title3.setVisibility(View.GONE);
            AppUtils.AddSpot("8", "1" + "/" + bookId + "/" + chaptername);
        }

        // Shows the membership sheet; the returned dialog is kept for the back and submit buttons.
        bottomDialog_Vip = DialogUtils.showSDialog(activity, bottomDialog_Vip, bottomView_vip);

    }

    @Override
    public void getZFBDataSuc(JsonObject jsonObject) {

        // Sends the order JSON as a string to AliPay, then sets the listener: success opens
        // PaySucActivity with an empty string, failure opens PayErrActivity, whose retry reopens
        // the payment choice with the same money and type.
        AliPay aliPay = AliPay.getInstance();
        aliPay.sendAliPay(activity, jsonObject.toString());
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

    @Override
    public void getDataWxSuc(String data) {
        // Same flow as getZFBDataSuc, using the WeiXinPay instance and the order data string.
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

    @Override
    public void getZFBDataErr() {
        // This error callback opens PayErrActivity directly, with the same retry into the payment
        // choice.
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

    @Override
    public void getDataWxErr() {
        // Same retry path as getZFBDataErr.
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onLoadData2Remote and unbinds the play service; mToken is
        // nulled so a second call skips the unbind.
        EventBus.getDefault().unregister(this);
        if (mToken != null) {
            PlayManager.unbindFromService(mToken);
            mToken = null;
        }

    }

    @Subscribe
    public void onEventMainThread(String event) {
        if (event.equals("json_ok")) {

            // "json_ok" plays position 0 and then calls playPause only while the service is bound
            // and isContentSucess_Play is true; the flag is cleared first so this happens once.
            // startpos is kept as the first chapter position for "play_one".
            if (PlayManager.mService!=null) {
                if(isContentSucess_Play) {
                    isContentSucess_Play = false;
                    PlayManager.playCurrentPos(0);
                    PlayManager.playPause();
                }
            }
            firstChapterPos = startpos;
            } else if (event.equals("json_ok") || event.equals("net_ok") || event.equals("net_no")) {

        } else if (event.equals("net_wifi")) {
            // Network type for the download confirmation in getLoadNumSuc.
            net_type = 0;
        } else if (event.equals("net_yidong")) {
            net_type = 1;
        } else if (event.equals("no_data")) {
            // Makes onLoadMore repeat its current window.
            have_data = false;
        } else if (event.equals("playernext")) {
            List<playStateBean> l_bean = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), bookId);
            if (l_bean.size() > 0) {

            }
        } else if (event.equals("Loding")) {

            // Progress repaint: the downloaded pass is the same as in getDataSuc. Then a
            // downloading entry with status 2 sets its row to "2" and passes size and progress to
            // changeState2, which takes no row index; status 1 or 3 sets "1". Rows with no
            // downloading match keep the first pass's state.
            List<DownloadInfo> list3 = downloadManager.findAllDownloaded();
            for (int k = 0; k < allChapter_array.size(); k++) {
                if (list3 != null && list3.size() > 0) {
                    for (int i = 0; i < list3.size(); i++) {
                        try {
                            MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(activity).findMyDownloadInfoById(list3.get(i).getUri());
                            if (myBusinessInfLocal != null) {
                                name = myBusinessInfLocal.getName();
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (allChapter_array.get(k).getChaptername().equals(name)) {
                            catalogFragmentAdapter.changeState("5", k);
                            break;
                        } else {
                            catalogFragmentAdapter.changeState("0", k);
                            continue;
                        }
                    }
                }
            }

            List<DownloadInfo> list2 = downloadManager.findAllDownloading();
            for (int k = 0; k < allChapter_array.size(); k++) {
                if (list2 != null && list2.size() > 0) {
                    for (int i = 0; i < list2.size(); i++) {

                        try {
                            MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(activity).findMyDownloadInfoById(list2.get(i).getUri());
                            if (myBusinessInfLocal != null) {
                                name2 = myBusinessInfLocal.getName();
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        int state = list2.get(i).getStatus();
                        if (state == 2 && allChapter_array.get(k).getChaptername().equals(name2)) {
                            catalogFragmentAdapter.changeState(2 + "", k);
                            catalogFragmentAdapter.changeState2(list2.get(i).getSize(), list2.get(i).getProgress());
                            break;
                        } else if ((state == 1 || state == 3) && allChapter_array.get(k).getChaptername()
                                .equals(name2)) {
                            catalogFragmentAdapter.changeState(1 + "", k);
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            }

        } else if (event.equals("Pause")) {

            // Same two passes as for "Loding".
            List<DownloadInfo> list3 = downloadManager.findAllDownloaded();
            for (int k = 0; k < allChapter_array.size(); k++) {
                if (list3 != null && list3.size() > 0) {
                    for (int i = 0; i < list3.size(); i++) {
                        try {
                            MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(activity).findMyDownloadInfoById(list3.get(i).getUri());
                            if (myBusinessInfLocal != null) {
                                name = myBusinessInfLocal.getName();
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (allChapter_array.get(k).getChaptername().equals(name)) {
                            catalogFragmentAdapter.changeState("5", k);
                            break;
                        } else {
                            catalogFragmentAdapter.changeState("0", k);
                            continue;
                        }
                    }
                }
            }

            List<DownloadInfo> list2 = downloadManager.findAllDownloading();
            for (int k = 0; k < allChapter_array.size(); k++) {
                if (list2 != null && list2.size() > 0) {
                    for (int i = 0; i < list2.size(); i++) {

                        try {
                            MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(activity).findMyDownloadInfoById(list2.get(i).getUri());
                            if (myBusinessInfLocal != null) {
                                name2 = myBusinessInfLocal.getName();
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        int state = list2.get(i).getStatus();
                        if (state == 2 && allChapter_array.get(k).getChaptername().equals(name2)) {
                            catalogFragmentAdapter.changeState(2 + "", k);
                            catalogFragmentAdapter.changeState2(list2.get(i).getSize(), list2.get(i).getProgress());
                            break;
                        } else if ((state == 1 || state == 3) && allChapter_array.get(k).getChaptername()
                                .equals(name2)) {
                            catalogFragmentAdapter.changeState(1 + "", k);
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            }
        } else if (event.equals("download_suc")) {
            // After a finished download only the downloaded pass runs, marking that row "5".
            List<DownloadInfo> list3 = downloadManager.findAllDownloaded();
            for (int k = 0; k < allChapter_array.size(); k++) {
                if (list3 != null && list3.size() > 0) {
                    for (int i = 0; i < list3.size(); i++) {
                        try {
                            MyBusinessInfLocal myBusinessInfLocal = DBController.getInstance(activity).findMyDownloadInfoById(list3.get(i).getUri());
                            if (myBusinessInfLocal != null) {
                                name = myBusinessInfLocal.getName();
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (allChapter_array.get(k).getChaptername().equals(name)) {
                            catalogFragmentAdapter.changeState("5", k);
                            break;
                        } else {
                            catalogFragmentAdapter.changeState("0", k);
                            continue;
                        }
                    }
                }
            }
        } else if (event.equals("play_one")) {
            //继续播放第一章
            //如果是播放状态，则进入暂停，
            if (PlayManager.isPlaying()) {
                PlayManager.pause();
            }
            // After pausing, the saved chapter is highlighted; without a record the first row is
            // highlighted and saved at firstChapterPos, e.g. 40 stores "40" with row 0's name.
            // newInstance then resumes from the record. detailDta must be non-null, and row 0 must
            // exist when no record is saved.
            detailDta = ReadDetailFragment.getDetailDta(activity);
            /**
             * 如果：继续播放记录
             */
            List<playStateBean> list_playstateBean = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), detailDta.getBookid());
            if (list_playstateBean != null && list_playstateBean.size() > 0) {
                String selectName = list_playstateBean.get(0).getSelectcharname();
                //虚拟选中状态
                catalogFragmentAdapter.changeColor(selectName);
            } else {
                /**
                 * 否则：添加从第一章开始的播放记录
                 */
                catalogFragmentAdapter.changeColor(allChapter_array.get(0).getChaptername());
                PlayStateDAO.INSTANCE.deletePlayState(getActivity(), detailDta.getBookid());
                PlayStateDAO.INSTANCE.insertPlayState(getActivity(), detailDta.getBookid(), detailDta.getBookname(), allChapter_array.get(0).getMp3Filepath
                        (), String.valueOf(firstChapterPos + 0), allChapter_array.get(0).getChaptername());

            }
            newInstance();

            Log.i(TAG, "onEventMainThread: " + allChapter_array.size());

        } else if (event.equals("logsuc")) {
            //用户登录成功要刷新当前页面
            catalogFragmentAdapter.notifyDataSetChanged();
        } else if (event.indexOf("jsonoknewInstance_") == 0) {
            // 18 is the length of the "jsonoknewInstance_" prefix, so "jsonoknewInstance_12"
            // yields "12". The number is used both as a queue position and, when no row was
            // tapped, to find its row in allChapter_array by chapter name.
            String txt = event.substring(18);
            // Without login, the queue is moved to the requested position first so
            // getCurrentChapter reports it; a locked chapter opens the login screen instead of
            // playing.
            if (!PrefUtilsData.getIsLogin()) {
                ChapterQueueManager.getInstance().setCurrentPosition(Integer.valueOf(txt));
                if (PlayManager.getCurrentChapter() != null) {
                    if (PlayManager.getCurrentChapter().getIslock().equals("1")) {
                        startActivity(new Intent(getActivity(), AccountLoginActivity.class));
                        return;
                    }
                }
            }
            // Plays the position and stores it in sp_name as goplay does.
            PlayManager.playCurrentPos(Integer.valueOf(txt));
            //同时要把播放记录保存到本地
            SharedPreferences sp_play = getActivity().getSharedPreferences("sp_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor play_edit = sp_play.edit();
            play_edit.putString("mBookId", bookId);
            play_edit.putString("mChapterPos", String.valueOf(txt));
            play_edit.apply();
            String localname = "";
            // Name for addLately, chosen as in goplay.
            if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                SharedPreferences sp_ls_name = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                localname = sp_ls_name.getString("Ls_Name", "");
            } else {
                localname = PrefUtilsData.getUser();
            }


            CatalogBean.DataBean.ChapterArrayBean txt_chapter_temp;
            // The row comes from the last goplay tap if there was one, otherwise from the queue
            // position; with no matching row the method returns after playback has started but
            // before anything is recorded.
            if (onItemClick_position == -1) {
                int row = findRowForQueuePos(Integer.valueOf(txt));
                if (row < 0) {
                    return;
                }
                txt_chapter_temp = allChapter_array.get(row);
            } else {
                txt_chapter_temp = allChapter_array.get(onItemClick_position);
            }

            String curpos = "";
            // curpos stays empty when PlayerLastDAO has nothing for the book.
            List<PlayLastBean> list_chapter_temp = PlayerLastDAO.INSTANCE.queryBooksChapter(activity, detailDta.getBookid());
            if (list_chapter_temp != null && list_chapter_temp.size() > 0) {
                curpos = list_chapter_temp.get(list_chapter_temp.size() - 1).getCurpos();
            }
            // Same chapter number rule as goplay: chapter_num plus startpos.
            String chapterpos = String.valueOf(Integer.valueOf(txt_chapter_temp.getChapter_num()) + Integer.valueOf(startpos));
            mPresenter.addLately(detailDta.getBookname(), chapterpos, detailDta.getBookid(), localname, txt_chapter_temp.getChaptername(), curpos);
            // The book's play state is replaced with the requested queue position and the chosen
            // row's chapter name.
            PlayStateDAO.INSTANCE.deletePlayState(getActivity(), detailDta.getBookid());
            if (onItemClick_position == -1) {
                PlayStateDAO.INSTANCE.insertPlayState(getActivity(), detailDta.getBookid(), detailDta.getBookname(), txt_chapter_temp.getMp3Filepath
                        (), String.valueOf(txt), txt_chapter_temp.getChaptername());
            } else {
                PlayStateDAO.INSTANCE.insertPlayState(getActivity(), detailDta.getBookid(), detailDta.getBookname(), txt_chapter_temp.getMp3Filepath
                        (), String.valueOf(txt), allChapter_array.get(onItemClick_position).getChaptername());
            }
        }
    }

    /**
     * Linear scan mapping each row's name to its queue position; returns the first row whose
     * position equals queuePos, or -1 when none does, as when the chapter lies outside the loaded
     * window.
     */
    private int findRowForQueuePos(int queuePos) {
        for (int i = 0; i < allChapter_array.size(); i++) {
            if (ChapterQueueManager.getInstance().getChapterPosForName(allChapter_array.get(i).getChaptername()) == queuePos) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Static, so set by the latest onInitView of any instance and read by newInstance.
     */
    private static Context mStaticContext;
    private static String mStaticBookid;
    private static boolean isContentSucess_Play;

    /**
     * Resumes this book from its saved play state, position 0 when there is none. When the queue
     * holds the book, playCurrentPos0 plays the position, with the same locked-chapter login check
     * for users not logged in; otherwise version_add is called and the book is requested at that
     * position. mStaticBookid must be set, since equals is called on it.
     */
    private void newInstance() {
        Context mContext = mStaticContext;
        String mBookId = mStaticBookid;
        int resume_pos = 0;
        String mPlaySelectcharName = "0";
        if (mContext != null && mBookId != null) {
            List<playStateBean> list_playstateBean = PlayStateDAO.INSTANCE.queryPlayState(mContext, mBookId);
            if (list_playstateBean.size() > 0) {
                playStateBean st = list_playstateBean.get(0);
                resume_pos = Integer.valueOf(st.getChapterPos());
                mPlaySelectcharName = st.getSelectcharname();
            }
        }

        if (mStaticBookid.equals(ChapterQueueManager.getInstance().getBookId())) {
            if (!PrefUtilsData.getIsLogin()) {
                ChapterQueueManager.getInstance().setCurrentPosition(Integer.valueOf(resume_pos));
                if (PlayManager.getCurrentChapter() != null) {
                    if (PlayManager.getCurrentChapter().getIslock().equals("1")) {
                        startActivity(new Intent(activity, AccountLoginActivity.class));
                        return;
                    }
                }
            }
            PlayManager.playCurrentPos0(resume_pos);
        } else {
            PlayManager.version_add();
            PlayManager.getNetworkChapterInfo1(mStaticBookid, "", "", String.valueOf(resume_pos));
        }

    }

    /**
     * Stores the visibility hint in isSee.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isSee = true;
        } else {
            isSee = false;
        }
    }

    private boolean isSee;

    @Override
    public void onRefresh() {
        // Steps back one page from lastStartPosition: 45 gives startpos 25 and count 20; 7 gives
        // startpos 0 and count 7; 0 gives count 0. A negative value keeps the previous window.
        if (lastStartPosition > 20) {
            startpos = lastStartPosition - 20;
            endpos = 20;
        } else if (lastStartPosition <= 20 && lastStartPosition > 0) {
            startpos = 0;
            endpos = 20 - (20 - lastStartPosition);
        } else if (lastStartPosition == 0) {
            startpos = 0;
            endpos = 0;
        }
        refresh = 0;
        // loadData reads startpos and endpos after its 1000 ms delay; refresh 0 is already set, so
        // getDataSuc puts the page in front.
        loadData(1000);
        lastStartPosition = startpos;
        isXj = false;
    }

    @Override
    public void onLoadMore() {
        // isLoadResh false only repeats the no-data footer. have_data false reloads the same
        // window and ends the footer with false. Otherwise the next offset follows the rows shown:
        // lastStartPosition 40 with 60 rows gives startpos 100. refresh = 1 is set right after
        // scheduling, before the delayed request runs, so getDataSuc appends.
        if (isLoadResh) {
            if (!have_data) {
                startpos = startpos;
                endpos = endpos;
                loadData(1000);
                recyclerView.onComplete(false);
            } else {
                startpos = lastStartPosition + allChapter_array.size();
                endpos = 20;
                loadData(1000);
            }
        } else {
            recyclerView.onCompleteNodata(true);
        }
        refresh = 1;
        isXj = false;
    }

    /**
     * Runs getListData on an io thread after sleeping time ms; 0 loads at once, paging uses 1000.
     * bookId, startpos, endpos and asc are read after the sleep, so changes made in that interval
     * go into the request.
     */
    private void loadData(long time) {
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(time);
                mPresenter.getListData(bookId, String.valueOf(startpos), String.valueOf(endpos), asc);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String[] s) {
                        recyclerView.onComplete(s.length > 0);
                    }
                });
    }
}
