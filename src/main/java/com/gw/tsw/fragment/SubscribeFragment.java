/*
 * Shows the logged-in user's collected books in a two-column grid and swaps between the list, an
 * empty-state layout and a no-network layout. The presenter fetches the collection on resume or on
 * retry and calls back getCollectionSuc, which stores the list that item clicks and getListSuc
 * index into. getListSuc starts playback of the book at index mBposition in that list: it resumes
 * from saved play state or starts fresh, updates the recent-listening records and saves the book
 * id and chapter position to shared preferences. EventBus string events, received after
 * onLoadData2Remote registers, track login and network state.
 */
package com.gw.tsw.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gw.tsw.R;
import com.gw.tsw.activity.PlayerActivity;
import com.gw.tsw.activity.ReadDetailActivity;
import com.gw.tsw.adapter.CollectionAdapter;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.bean.CatalogBean;
import com.gw.tsw.bean.CollectionListBean;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.PlayLastBean;
import com.gw.tsw.bean.playStateBean;
import com.gw.tsw.db.PlayStateDAO;
import com.gw.tsw.db.PlayerLastDAO;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.player.playqueue.ChapterQueueManager;
import com.gw.tsw.presenter.mine.CollectionActivityConstact;
import com.gw.tsw.presenter.mine.CollectionActivityPresenter;
import com.gw.tsw.simple.activity.DownloadManagerActivity;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.WindowUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pull.PullRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view, so the presenter's results arrive through getCollectionSuc,
 * getListSuc and noNet.
 */
public class SubscribeFragment extends BaseFragment<CollectionActivityPresenter> implements CollectionActivityConstact.View {

    private PullRecyclerView recyclerView;
    private CollectionAdapter collectionAdapter;

    /**
     * Chooses the noNet branch: -1 hides the list behind the no-network layout, and any other
     * value leaves both visible.
     */
    private int refresh=-1;

    private RelativeLayout no_data_layout,no_net_layout;

    /**
     * Last list passed to getCollectionSuc; the item click and getListSuc read books from it by
     * index, so getCollectionSuc must run first.
     */
    private List<CollectionListBean.DataBean.CollectsarrayBean> Mcollectsarray;
    private LatelyBean latelyBean;
    private Integer listenpos,startpos2;
    /**
     * mBposition indexes the book in Mcollectsarray that getListSuc plays, and mPositions indexes
     * that book's last-played records.
     */
    private int mBposition,mPosition,mPositions;
    /**
     * Set only by the "net_ok" and "net_no" events; it starts false, so setUserVisibleHint changes
     * no views until "net_ok" arrives.
     */
    private boolean have_Net;
    private String mUserId;
    private String usertempname;

    private static final int FAST_CLICK_DELAY_TIME=1500;
    private long lastClickTime=0;



    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_subscribe;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState){
        //设置状态栏字体颜色变成黑色
        setAndroidNativeLightStatusBar(activity, true);

        recyclerView = (PullRecyclerView) bindView(R.id.recyclerView);
        BaseTitleView baseTitleView = setDefaultTitle("");
        baseTitleView.setMiddleTitle("订阅");
        baseTitleView.setPadding(0, WindowUtils.getStatusHeight(getContext()),0,0);


        // Two columns, vertical scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        collectionAdapter = new CollectionAdapter(activity);
        // Pull-to-refresh and load-more are both off and no header, listener or animator is set,
        // so the grid is filled only by setData in getCollectionSuc.
        recyclerView.setHeadRefreshView(null).
                setMoreRefreshView(null).
                setUseLoadMore(false).
                setUseRefresh(false).
                setPullLayoutManager(gridLayoutManager)
                .setPullListener(null).
                setPullItemAnimator(null).
                build(collectionAdapter);

        recyclerView.setFocusable(false);

        no_data_layout = (RelativeLayout) bindView(R.id.no_data_layout);
        // The status bar height plus 100 px keeps the empty-state content below the status bar,
        // which the full-screen layout flags set in setAndroidNativeLightStatusBar would otherwise
        // overlap.
        no_data_layout.setPadding(0,WindowUtils.getStatusHeight(getContext())+100,0,0);

        no_net_layout = (RelativeLayout) bindView(R.id.no_net_layout);

        TextView no_data_text1 = (TextView)bindView(R.id.no_data_text1);
        // The retry button is looked up inside the no-network layout, so it is the button shown
        // there.
        TextView tv_btn = (TextView)no_net_layout.findViewById(R.id.tv_btn);

        no_data_text1.setText("这里好像什么都没有呢");
        ImageView no_data_img = (ImageView)bindView(R.id.no_data_img);
        no_data_img.setBackground(getResources().getDrawable(R.mipmap.img_nosclist));

        collectionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                // The position is taken from Mcollectsarray, the same list given to the adapter,
                // so the grid cell and the opened book match.
                ReadDetailActivity.jumpTo(activity, Mcollectsarray.get(postion).getBookid(), Mcollectsarray.get(postion).getBookpic());
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry sends the same request as onResume.
                mPresenter.getCollectionData(PrefUtilsData.getUser(), "0","-1");
            }
        });



        // Both views get this fragment as listener, but onClick handles only re_xiazai itself;
        // other ids go only to super.onClick.
        bindView(R.id.re_zjst).setOnClickListener(this);
        bindView(R.id.re_xiazai).setOnClickListener(this);
    }

    /**
     * With dark set, the light-status-bar flag draws dark status icons over a light bar. Both
     * branches keep the layout full-screen, which is why the title and empty views add the status
     * bar height as padding.
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            //设置状态栏字体颜色变成黑色
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR:白底黑字
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void onLoadData2Remote () {
        // onEventMainThread receives nothing until this registration runs; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getCollectionSuc(List<CollectionListBean.DataBean.CollectsarrayBean> collectsarray){
        // The list is stored before the size check, so an empty result also replaces
        // Mcollectsarray. With 0 items, the adapter keeps its old data but the grid is hidden
        // behind the empty layout.
        Mcollectsarray=collectsarray;
        if(collectsarray.size()>0){
            no_net_layout.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            collectionAdapter.setData(collectsarray);
        }else {
            no_net_layout.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the current views as they are.
     */
    @Override
    public void getCollectionNodata(){
    }

    /**
     * Leaves the current views as they are.
     */
    @Override
    public void getDataErr(){
    }

    @Override
    public  void getListSuc(List<CatalogBean.DataBean.ChapterArrayBean> chapterarray,String temp_chaptername){

        // Always 0, so every lookup below uses the first chapter in chapterarray.
        int start=0;

        // Saved play-state rows for the chosen book decide between resuming (rows exist) and
        // starting fresh.
        List<playStateBean> ls = PlayStateDAO.INSTANCE.queryPlayState(getActivity(), Mcollectsarray.get(mBposition).getBookid());
        // PlayManager receives the book's picture, name, profile and id before the player screen
        // is opened.
        PlayManager.setCur_bookpic(Mcollectsarray.get(mBposition).getBookpic());
        PlayManager.setCur_bookname(Mcollectsarray.get(mBposition).getBookname());
        PlayManager.setCur_bookinfo(Mcollectsarray.get(mBposition).getProfile());
        PlayManager.setmBookId(Mcollectsarray.get(mBposition).getBookid());

        if(ls.size()>0){
            List<PlayLastBean> playerLastBeans = PlayerLastDAO.INSTANCE.queryBooksChapter(activity, Mcollectsarray.get(mBposition).getBookid());
            if(playerLastBeans!=null && playerLastBeans.size()!=0){
                // Each play-state row scans the last-played records from the end and keeps the
                // highest index with a matching book id, and later rows overwrite earlier ones.
                // With 3 matching records, mPositions becomes 2. If nothing matches, mPositions
                // keeps its previous value.
                for (playStateBean playState: ls){
                    for (int i=playerLastBeans.size()-1;i>=0;i--){
                        if(playState.getBookId().equals(playerLastBeans.get(i).getBookid())){
                            mPositions =i;
                            break;
                        }
                    }
                }

            }else {
                mPositions =0;
            }

            // On resume, the player gets the saved progress of record mPositions, or "0" when
            // there are no records, plus the chapter name from the first play-state row.
            Intent play_intent = new Intent(activity, PlayerActivity.class);
            play_intent.putExtra("isnoshowmobile","1");
            if(playerLastBeans!=null && playerLastBeans.size()!=0) {
                play_intent.putExtra("progress", playerLastBeans.get(mPositions).getCurpos());
            }else {
                play_intent.putExtra("progress", "0");
            }
            play_intent.putExtra("bookId",Mcollectsarray.get(mBposition).getBookid());
            play_intent.putExtra("playchaptername",ls.get(0).getSelectcharname());
            startActivity(play_intent);

        }else {
            // Without saved state, the player starts fresh with the "startPlay" flag and the
            // book's play count is increased.
            Intent play_intent = new Intent(activity,PlayerActivity.class);
            play_intent.putExtra("bookId", Mcollectsarray.get(mBposition).getBookid());
            play_intent.putExtra("startPlay","is");
            startActivity(play_intent);
            AppUtils.AddFrequency( Mcollectsarray.get(mBposition).getBookid());
        }

        // If the chapter queue already holds this book, only the chapter is switched; otherwise
        // the chapter is fetched from the network in the last branch.
        if(Mcollectsarray.get(mBposition).getBookid().equals(ChapterQueueManager.getInstance().getBookId())) {
            // When the first chapter is already current, the else branch only starts playback if
            // nothing is playing.
            if(!ChapterQueueManager.getInstance().getCurrentChaptername().equals(chapterarray.get(start).getChaptername())) {
                int posForchapterName = ChapterQueueManager.getInstance().getChapterPosForName(chapterarray.get(start).getChaptername());
                PlayManager.setIsNoShowMobile("1");
                PlayManager.playCurrentPos(posForchapterName);
                // Book id and queue position are saved here and again after all branches.
                SharedPreferences sp_sk = getActivity().getSharedPreferences("sp_name",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp_sk.edit();
                editor.putString("mBookId", Mcollectsarray.get(mBposition).getBookid());
                editor.putString("mChapterPos", String.valueOf(posForchapterName));
                editor.apply();

                // A user who is not logged in falls back to the temporary name kept under
                // "Ls_Name", which the "login_state" event creates.
                String user_name="";
                if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                    SharedPreferences sharedPreferences2 = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                    user_name = sharedPreferences2.getString("Ls_Name", "");
                }else {
                    user_name=PrefUtilsData.getUser();
                }

                // The most recent last-played record (the last row of all books) is written to the
                // recent list with its own last saved position, before this book's entry is
                // written.
                List<PlayLastBean> playLastBeans = PlayerLastDAO.INSTANCE.queryBooksChapter(activity);
                if(playLastBeans!=null && playLastBeans.size()>0){
                    List<PlayLastBean> lastBOOK = PlayerLastDAO.INSTANCE.queryBooksChapter(activity,playLastBeans.get(playLastBeans.size()-1).getBookid());
                    String pos="0";
                    if(lastBOOK!=null && lastBOOK.size()>0){
                        pos=lastBOOK.get(lastBOOK.size()-1).getCurpos();
                    }
                    AppUtils.addLately(playLastBeans.get(playLastBeans.size()-1).getBookname(), PlayManager.getCurrentChapter().getChapter_num(),
                            playLastBeans.get(playLastBeans.size()-1).getBookid(), user_name, playLastBeans.get(playLastBeans.size()-1).getChaptername(),pos);
                }

                // This book is then written to the recent list with its newest saved position, or
                // "0" when it has no records.
                CatalogBean.DataBean.ChapterArrayBean chapterArrayBean = chapterarray.get(start);
                List<PlayLastBean> playLastBeans2 = PlayerLastDAO.INSTANCE.queryBooksChapter(activity,Mcollectsarray.get(mBposition).getBookid());
                String pos="0";
                if(playLastBeans2!=null && playLastBeans2.size()>0){
                    pos=playLastBeans2.get(playLastBeans2.size()-1).getCurpos();
                }
                AppUtils.addLately(Mcollectsarray.get(mBposition).getBookname(), PlayManager.getCurrentChapter().getChapter_num(),
                        Mcollectsarray.get(mBposition).getBookid(), user_name, chapterArrayBean.getChaptername(),pos);
                // Deleting before inserting leaves one play-state row for the book, now pointing
                // at the chosen chapter's file and queue position.
                PlayStateDAO.INSTANCE.deletePlayState(getActivity(), Mcollectsarray.get(mBposition).getBookid() );
                PlayStateDAO.INSTANCE.insertPlayState(getActivity(),Mcollectsarray.get(mBposition).getBookid(),Mcollectsarray.get(mBposition).getBookname(),
                        chapterArrayBean.getMp3Filepath(),String.valueOf(posForchapterName),chapterarray.get(start).getChaptername());

            }else {
                // The chapter is not restarted while something is already playing.
                if(!PlayManager.isPlaying()) {
                    int posForchapterName = ChapterQueueManager.getInstance().getChapterPosForName(chapterarray.get(start).getChaptername());
                    PlayManager.playCurrentPos(posForchapterName);
                }
            }


        }else {
            String user_name="";
            if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                user_name = sharedPreferences2.getString("Ls_Name", "");
            }else {
                user_name=PrefUtilsData.getUser();
            }

            // Playback is stopped and the version counter is bumped before the chapter is
            // requested by name for the new book.
            PlayManager.stop();
            PlayManager.setIsNoShowMobile("1");
            PlayManager.version_add();
            PlayManager.getNetworkChapterInfoToPlayFromChapterName(Mcollectsarray.get(mBposition).getBookid(), "", "",
                    chapterarray.get(start).getChaptername());
            List<PlayLastBean> playLastBeans = PlayerLastDAO.INSTANCE.queryBooksChapter(activity);
            if(playLastBeans!=null && playLastBeans.size()>0){
                List<PlayLastBean> lastBOOK = PlayerLastDAO.INSTANCE.queryBooksChapter(activity,playLastBeans.get(playLastBeans.size()-1).getBookid());
                String pos="0";
                if(lastBOOK!=null && lastBOOK.size()>0){
                    pos=lastBOOK.get(lastBOOK.size()-1).getCurpos();
                }
                AppUtils.addLately(playLastBeans.get(playLastBeans.size()-1).getBookname(), PlayManager.getCurrentChapter().getChapter_num(),
                        playLastBeans.get(playLastBeans.size()-1).getBookid(), user_name, playLastBeans.get(playLastBeans.size()-1).getChaptername(),pos);
            }

            List<PlayLastBean> playLastBeans2 = PlayerLastDAO.INSTANCE.queryBooksChapter(activity,Mcollectsarray.get(mBposition).getBookid());
            String pos="0";
            if(playLastBeans2!=null && playLastBeans2.size()>0){
                pos=playLastBeans2.get(playLastBeans2.size()-1).getCurpos();
            }
            AppUtils.addLately(Mcollectsarray.get(mBposition).getBookname(), PlayManager.getCurrentChapter().getChapter_num(),
                    Mcollectsarray.get(mBposition).getBookid(), user_name, chapterarray.get(start).getChaptername(),pos);

        }

        // This runs after every branch, so preferences always end with this book's id and the
        // first chapter's queue position.
        int posForchapterName = ChapterQueueManager.getInstance().getChapterPosForName(chapterarray.get(start).getChaptername());
        SharedPreferences sp_sk = getActivity().getSharedPreferences("sp_name",Context.MODE_PRIVATE);
        //使用editor写入信息
        SharedPreferences.Editor editor = sp_sk.edit();
        editor.putString("mBookId", Mcollectsarray.get(mBposition).getBookid());
        editor.putString("mChapterPos", String.valueOf(posForchapterName));
        //调用apply方法提交修改事务
        editor.apply();

    }


    @Override
    public  void noNet(){
        // View changes go through runOnUiThread so that they run on the main thread, whichever
        // thread calls noNet.
        if(refresh==-1) {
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
        // Both branches end the list's pull state the same way.
        if(refresh==0) {
            recyclerView.onComplete(false);
        } else  {
            recyclerView.onComplete(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When logged out, the empty layout is shown and no request is sent. When logged in, the
        // collection is fetched on each resume so that changes made elsewhere appear.
        if(!PrefUtilsData.getIsLogin()){
            no_net_layout.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            mPresenter.getCollectionData(PrefUtilsData.getUser(), "0","-1");
        }
    }

    @Subscribe
    public void onEventMainThread(String event){
        if(event.equals("login_state")){
            // When no user is stored, an 11-character random temporary name is created once, saved
            // under "Ls_Name" and reused by later events and by getListSuc.
            if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                usertempname = sharedPreferences2.getString("Ls_Name", "");
                if(TextUtils.isEmpty(usertempname)){
                    usertempname= RandomUntil.getRandom(11);
                    SharedPreferences.Editor editor = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).edit();
                    editor.putString("Ls_Name", usertempname);
                    editor.apply();
                }
            }
            SharedPreferences sharedPreferencesUsername = activity.getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE);
            mUserId = sharedPreferencesUsername.getString("UserName", "");
        }else if(event.equals("net_ok")){
            have_Net=true;
        }else if(event.equals("net_no")){
            have_Net=false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The status bar style is reapplied each time this page becomes visible. The
            // logged-out empty state is shown here only after a "net_ok" event.
            setAndroidNativeLightStatusBar(activity, true);

            if (have_Net){
                if(!PrefUtilsData.getIsLogin()){
                    no_net_layout.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the download entry is handled; it opens the download manager with intent_type "0".
        switch (v.getId()) {
            case R.id.re_xiazai:
                Intent intent = new Intent(activity, DownloadManagerActivity.class);
                intent.putExtra("intent_type","0");
                startActivity(intent);
                break;
        }
    }

}
