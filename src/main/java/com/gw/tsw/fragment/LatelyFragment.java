/*
 * Shows the user's recently played books in a pull-to-refresh list and lets them replay or delete
 * entries through a presenter. Each load goes through loadData, which sleeps for a given delay on
 * an RxJava IO thread and then asks the presenter for data using the guest name and user id read
 * from SharedPreferences. The presenter answers through getDataSuc or noNet, which switch between
 * the list, an empty view and a no-network view. EventBus string events, registered in
 * onLoadData2Remote and unregistered in onDestroy, refresh the identity and network fields.
 */
package com.gw.tsw.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.DialogActivity;
import com.gw.tsw.activity.PlayerActivity;
import com.gw.tsw.adapter.HomeLatelyAdapter;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.db.PlayerLastDAO;
import com.gw.tsw.presenter.lately.LatelyFragmentConstact;
import com.gw.tsw.presenter.lately.LatelyFragmentPresenter;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.gw.tsw.utils.WindowUtils;
import com.gw.tsw.utils.clicklistener.OnItemClickListener;
import com.gw.tsw.utils.pull.PullListener;
import com.gw.tsw.utils.pull.PullRecyclerView;
import com.gw.tsw.utils.pull.SimpleRefreshHeadView;
import com.gw.tsw.utils.pull.SimpleRefreshMoreView;
import com.gw.tsw.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LatelyFragment extends BaseFragment<LatelyFragmentPresenter> implements LatelyFragmentConstact.View, PullListener {
    private PullRecyclerView recyclerView;
    private HomeLatelyAdapter homeLatelyAdapter;
    /**
     * Login name read from Sp_UserName/UserName, or an empty string when none is stored; sent with
     * usertempname on every list request.
     */
    private String mUserId;
    /**
     * Null until getDataSuc receives a response with data; the click listeners and
     * gotoPlayActivity index its bookinfoarray by adapter position, so they rely on the adapter
     * rows matching this list.
     */
    private LatelyBean latelyBean;
    /**
     * Row of the latest delete tap, used by delSuc to remove the adapter row; it is set before the
     * fast-click check, so it follows the latest tap even when that tap's dialog is suppressed.
     */
    private int mPosition;
    private RelativeLayout no_data_layout;
    private RelativeLayout no_net_layout;
    /**
     * Guest name used when no user is stored, created once with RandomUntil.getRandom(11) and
     * saved under Sp_Ls_Name/Ls_Name so later launches reuse the same value.
     */
    private String usertempname;
    /**
     * -1 until the first pull refresh, 0 after a pull refresh, 1 after a load-more callback; noNet
     * keeps the list visible under the no-network view whenever this is not -1.
     */
    private int  refresh=-1;
    /**
     * Cached network flag, read from Sp_Net/havenet in onResume and on each play tap and
     * overwritten by net_ok/net_no events; setUserVisibleHint uses it without rereading.
     */
    private boolean have_Net;
    //记录上一次点击事件
    private long lastClickTime = 0;
    /**
     * Milliseconds that must pass after the last accepted delete tap; lastClickTime only moves on
     * accepted taps, so taps at 0, 900 and 1600 ms open dialogs for the first and third only.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1500;

    @Override
    protected int getLayoutResource() {
        return R.layout.latelyfragment_layout;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Draws behind the status bar with dark icons, which is why the title below is padded by
        // the status bar height.
        setAndroidNativeLightStatusBar(activity,true);
        recyclerView = bindView(R.id.recyclerView);

        BaseTitleView baseTitleView = setDefaultTitle("");
        baseTitleView.setMiddleTitle("最近收听");
        baseTitleView.setPadding(0, WindowUtils.getStatusHeight(getContext()), 0, 0);

        homeLatelyAdapter = new HomeLatelyAdapter(getActivity());
        // Refresh is on, load-more is off and item animations are disabled; this fragment receives
        // the pull callbacks as the PullListener.
        recyclerView
                .setHeadRefreshView(new SimpleRefreshHeadView(activity))
                .setMoreRefreshView(new SimpleRefreshMoreView(activity))
                .setUseLoadMore(false)
                .setUseRefresh(true)
                .setPullLayoutManager(new LinearLayoutManager(activity))
                .setPullListener(this)
                .setPullItemAnimator(null)
                .build(homeLatelyAdapter);


        // Play tap: without the stored network flag only a toast appears; a guest tapping an entry
        // whose islock is "1" is sent to login with request code 7; otherwise playback starts at
        // once unless Net_YIDONG is true and Net_Use is false, where a DialogActivity prompt
        // appears and only its first button opens the player.
        homeLatelyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Read from preferences on every tap instead of using the cached have_Net, so the
                // latest stored state decides.
                SharedPreferences sharedPreferences5 = activity.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
                have_Net = sharedPreferences5.getBoolean("havenet", false);
                if (have_Net){
                    if (!PrefUtilsData.getIsLogin()) {
                        // Only guests are stopped by the lock flag; the logged-in branch below has
                        // no such check.
                        if (latelyBean.getData().getBookinfoarray().get(position).getIslock().equals("1")) {
                            //弹出登录框
                            startActivityForResult(new Intent(activity, AccountLoginActivity.class), 7);
                        } else {

                            SharedPreferences sharedPreferences = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE);
                            // Defaults are Net_Use true and Net_YIDONG false, so with neither key
                            // stored playback starts without a prompt.
                            boolean netUse = sharedPreferences.getBoolean("Net_Use", true);
                            SharedPreferences sharedPreferences2 = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG", Context.MODE_PRIVATE);
                            boolean net_yidong = sharedPreferences2.getBoolean("Net_YIDONG", false);
                            if (net_yidong) {
                                if (!netUse) {
                                    // The second listener is empty, so choosing it starts nothing.
                                    DialogActivity.start(
                                            BaseApplication.getApp(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    gotoPlayActivity(position);

                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {


                                                }
                                            });

                                } else {
                                    gotoPlayActivity(position);
                                }

                            } else {
                                //直接播放
                                gotoPlayActivity(position);
                            }
                        }
                    } else {   //用户已登录
                        // Same mobile-data check as the guest branch, without the lock gate.
                        SharedPreferences sharedPreferences = BaseApplication.getApp().getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE);
                        boolean netUse = sharedPreferences.getBoolean("Net_Use", true);
                        SharedPreferences sharedPreferences2 = BaseApplication.getApp().getSharedPreferences("Sp_Net_YIDONG", Context.MODE_PRIVATE);
                        boolean net_yidong = sharedPreferences2.getBoolean("Net_YIDONG", false);
                        if (net_yidong) {
                            if (!netUse) {
                                DialogActivity.start(BaseApplication.getApp(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoPlayActivity(position);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            } else {
                                //直接播放
                                gotoPlayActivity(position);
                            }
                        } else {
                            //直接播放
                            gotoPlayActivity(position);
                        }

                    }
                }else {
                    ToastUtils.popUpToast("网络错误");
                }

            }
        });


        // Delete tap: after the fast-click guard it shows a confirmation naming the book;
        // confirming asks the presenter to delete the entry on the server with its id, login name
        // and note, and immediately removes it from the local PlayerLastDAO store, while the
        // adapter row is removed only later in delSuc.
        homeLatelyAdapter.setOnItemClickListener2(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPosition=position;
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String message=  "确认删除《"+latelyBean.getData().getBookinfoarray().get(position).getBookname()+"》吗?";
                DialogUtils.showCatalogDialog(activity, message, "删除", "取消", new View.OnClickListener() {
                  @Override
                   public void onClick(View v) {
                      mPresenter.DeleLatelyData(latelyBean.getData().getBookinfoarray().get(position).getId(), latelyBean.getData().getBookinfoarray().get(position).getUserloginname(), latelyBean.getData().getBookinfoarray().get(position).getNote());
                      PlayerLastDAO.INSTANCE.deleteSelectBooks(activity, latelyBean.getData().getBookinfoarray().get(position).getId());
                    }}, new View.OnClickListener() { 
          @Override
          public void onClick(View v) {
            
          }}, true);
            }
        });

        no_data_layout = bindView(R.id.no_data_layout);
        // setPadding takes pixels: the status bar height plus 100 px keeps the empty-state content
        // below the title.
        no_data_layout.setPadding(0, WindowUtils.getStatusHeight(getContext())+100, 0, 0);
        no_net_layout = bindView(R.id.no_net_layout);
        TextView textView=bindView(R.id.no_data_text1);
        TextView tv_btn = no_net_layout.findViewById(R.id.tv_btn);
        textView.setText("无最近听书");
        ImageView imageView = bindView(R.id.no_data_img);
        imageView.setBackground(getResources().getDrawable(R.mipmap.img_wzj));
        // Retry on the no-network view reloads immediately, with no delay.
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(0);
            }
        });

    }


    /**
     * dark true sets light-status-bar mode (dark icons), false uses a stable layout instead;
     * either way the value replaces all previous system UI flags rather than adding to them.
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    @Override
    protected void onLoadData2Remote() {
        // Pairs with the unregister in onDestroy; after this, onEventMainThread receives String
        // events from the default bus.
        EventBus.getDefault().register(this);
         setThreeDefaultView();
        // The loading frame stays until getDataSuc selects the content frame; noNet never changes
        // the frame.
        selectView(PageFrame.LOADING);
    }

    /**
     * 获取数据成功
     *
     * @param latelyBean
     */
    @Override
    public void getDataSuc(LatelyBean latelyBean) {
        // A null response or one without data keeps the previous latelyBean and adapter rows, yet
        // the check below still shows the empty view.
        if (latelyBean != null && latelyBean.getData() != null) {
            this.latelyBean = latelyBean;
            homeLatelyAdapter.setData(latelyBean.getData().getBookinfoarray());
        }
        recyclerView.onComplete(true);
        if ((latelyBean != null && latelyBean.getData() != null) && latelyBean.getData().getBookinfoarray().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            no_data_layout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
        }
        recyclerView.onComplete(true);
        selectView(PageFrame.CONTENT);
    }


    /**
     * 删除成功
     */
    @Override
    public void delSuc() {
        // Removes the row at once; the reload that follows then replaces the adapter contents with
        // the server's list.
        homeLatelyAdapter.removePosition(mPosition);
        homeLatelyAdapter.notifyDataSetChanged();
         loadData(0);
    }


    /**
     * 获取数据失败
     */
    @Override
    public void noNet() {
        // Before any pull refresh the list is hidden under the no-network view; after one, the
        // list stays visible alongside it. runOnUiThread lets this run even when called from
        // loadData's IO thread.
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
            recyclerView.onComplete(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resolves the request identity: a guest name is created and saved if no user is stored,
        // and mUserId is reread; offline, only the no-network view is shown. loadData(0) runs in
        // both cases.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Sp_Net",Context.MODE_PRIVATE);
        have_Net = sharedPreferences.getBoolean("havenet", false);
        if (have_Net){
            // A guest name is set up only when PrefUtilsData holds no user.
            if (TextUtils.isEmpty(PrefUtilsData.getUser())){
                usertempname = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).getString("Ls_Name", "");
                if (TextUtils.isEmpty(usertempname)) {
                    usertempname = RandomUntil.getRandom(11);
                    SharedPreferences sharedPreferences3 = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences3.edit();
                    editor.putString("Ls_Name", usertempname);
                    editor.apply();
                }
            }
            SharedPreferences sharedPreferences2 = activity.getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE);
            mUserId = sharedPreferences2.getString("UserName", "");
            no_net_layout.setVisibility(View.GONE);
        }else {
            no_net_layout.setVisibility(View.VISIBLE);
            no_data_layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

        }


        loadData(0);
    }

    @Override
    public void onRefresh() {
        // The request waits 1000 ms on the IO thread, so refresh is already 0 by the time any
        // noNet from this load arrives.
        loadData(1000);
        refresh=0;
    }

    @Override
    public void onLoadMore() {
        // Only records the mode; no request is made.
        refresh=1;
    }

    /**
     * Runs the delay and the presenter call on an IO thread so the UI thread is not blocked by
     * mDelayed; the OnSubscribe emits nothing, so results reach the view only through the
     * presenter's getDataSuc or noNet.
     */
    private void loadData(final  long mDelayed) {
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                // mDelayed is 0 for direct loads and 1000 for pull refresh.
                SystemClock.sleep(mDelayed);

                    mPresenter.getLatelyData(usertempname, mUserId);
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
                    public void onNext(String[] strings) {
                        recyclerView.onComplete(strings.length > 0);
                    }
                });


    }


    @Subscribe
    public void onEventMainThread(String message) {
        if (message .equals("login_state")) {
            if (!PrefUtilsData.getIsLogin()){
                usertempname = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).getString("Ls_Name", "");
                if (TextUtils.isEmpty(usertempname)) {
                    usertempname = RandomUntil.getRandom(11);
                    SharedPreferences sharedPreferences3 = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences3.edit();
                    editor.putString("Ls_Name", usertempname);
                    editor.apply();
                }
            }

            SharedPreferences sharedPreferences2 = activity.getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE);
            mUserId = sharedPreferences2.getString("UserName", "");

        }else if (message.equals("net_ok")){
            have_Net=true;
        }else if (message.equals("net_no")){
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
            setAndroidNativeLightStatusBar(activity,true);
            if (have_Net){
                if (!PrefUtilsData.getIsLogin()){
                    usertempname = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).getString("Ls_Name", "");
                    if (TextUtils.isEmpty(usertempname)) {
                        usertempname = RandomUntil.getRandom(11);
                        SharedPreferences sharedPreferences3 = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences3.edit();
                        editor.putString("Ls_Name", usertempname);
                        editor.apply();
                    }
                }
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE);
                mUserId = sharedPreferences2.getString("UserName", "");
                loadData(0);
                no_net_layout.setVisibility(View.GONE);

                            }else {
                no_net_layout.setVisibility(View.VISIBLE);
                no_data_layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Opens the player for one row with its progress, book id and chapter name, passing
     * isnoshowmobile as the string "1". The chapter name is the note without its first seven
     * characters, so a note shorter than seven characters throws StringIndexOutOfBoundsException.
     */
    private void gotoPlayActivity(int position) {
        Intent mIntent = new Intent(activity, PlayerActivity.class);
        mIntent.putExtra("isnoshowmobile", "1");
        mIntent.putExtra("progress", latelyBean.getData().getBookinfoarray().get(position).getProgress());
        mIntent.putExtra("bookId", latelyBean.getData().getBookinfoarray().get(position).getId());
       mIntent.putExtra("playchaptername", latelyBean.getData().getBookinfoarray().get(position).getNote().substring(7));
        startActivity(mIntent);
    }

}
