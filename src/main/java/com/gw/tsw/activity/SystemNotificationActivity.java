/*
 * Shows the current user's system notifications in a pull-to-refresh list, and shows a banner that
 * leads to the app's settings page when notifications are turned off. Each fetch goes through
 * loadData, which waits on an io thread and then asks the presenter for a window of rows starting
 * at startpos with size endpos. Results come back through getLoadSuc or getDataErr rather than
 * through the Observable. The refresh field records which gesture started the request, so
 * getLoadSuc knows whether to replace, prepend or append rows. lastStartPosition holds the server
 * offset of the first row in AllpushInfoList.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gw.tsw.R;
import com.gw.tsw.adapter.SystemNotifiAdapter;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.SystemNotifiBean;
import com.gw.tsw.presenter.mine.SystemNotifiConstact;
import com.gw.tsw.presenter.mine.SystemNotifiPresenter;
import com.gw.tsw.utils.PrefUtilsData;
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

public class SystemNotificationActivity  extends BaseActivity<SystemNotifiPresenter> implements SystemNotifiConstact.View ,View.OnClickListener,PullListener {

    /**
     * Banner telling the user that notifications are off; onResume sets its visibility each time.
     */
    private RelativeLayout rel_tongzhi;

    private PullRecyclerView recyclerView;
    private RelativeLayout no_data_layout;
    /**
     * Every row loaded so far, in display order; the adapter is always handed this whole list.
     */
    private List<SystemNotifiBean.UserListBean> AllpushInfoList = new ArrayList<>();
    private SystemNotifiAdapter adapter;

    /**
     * Offset sent to the presenter as the first window argument; loadData reads it on the io
     * thread after its sleep.
     */
    private int startpos;
    /**
     * Window size sent with startpos; load-more and deeper refreshes use 20.
     */
    private int endpos = 20;
    /**
     * -1 for the first load (replace the list), 0 for pull-down refresh (prepend), 1 for load-more
     * (append).
     */
    private int refresh = -1;
    /**
     * Offset of the first row held, used to page backwards on refresh and forwards on load-more.
     */
    private int lastStartPosition;
    /**
     * Cleared by a failed first load or load-more, after which load-more only shows the no-data
     * footer.
     */
    private boolean isLoadResh = true;
    private boolean have_data=true;
    @Override
    protected void onInitView() {
        setDefaultTitle("系统通知");


        rel_tongzhi = bindView(R.id.rel_tongzhi);
        bindView(R.id.tv_qkq).setOnClickListener(this);
        bindView(R.id.img_yincang).setOnClickListener(this);
        recyclerView = bindView(R.id.recyclerView);
        no_data_layout = bindView(R.id.no_data_layout);
        ImageView no_data_img = no_data_layout.findViewById(R.id.no_data_img);
        no_data_img.setBackground(getResources().getDrawable(R.mipmap.img_wuxiaoxi));
        TextView no_data_text = no_data_layout.findViewById(R.id.no_data_text);
        no_data_text.setText("暂无消息列表");

        adapter = new SystemNotifiAdapter(this);
        recyclerView.setHeadRefreshView(new SimpleRefreshHeadView(this))
                .setMoreRefreshView(new SimpleRefreshMoreView(this))
                .setUseLoadMore(true)
                .setUseRefresh(true)
                .setPullLayoutManager(new LinearLayoutManager(this))
                .setPullListener(this)
                .setPullItemAnimator(null)
                .build(adapter);

    }

    @Override
    protected void onLoadData2Remote() {
        // refresh is still -1 here, so the result replaces the list; the delay of 0 fetches at
        // once.
        loadData(0);
    }

    @Override
    protected SystemNotifiPresenter onInitLogicImpl() {
        return new SystemNotifiPresenter();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_system_notification;
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the banner updates after the user returns from the settings
        // page.
        if (!isNotificationEnabled(this)){
            rel_tongzhi.setVisibility(View.VISIBLE);
        }else {
            rel_tongzhi.setVisibility(View.GONE);
        }
    }

    /**
     * 判断通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // Asks NotificationManagerCompat through the application context, which covers the whole
        // app's notification setting.
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.img_yincang:
                // Hides the banner only until the next onResume, which shows it again if
                // notifications are still off.
                rel_tongzhi.setVisibility(View.GONE);
                break;
            case R.id.tv_qkq:

                goToSet();
                break;
        }
    }

    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    private void goToSet() {
/*
* 获取当前应用程序的包名。
* 返回当前应用程序的Uri
*
* */
        if (Build.VERSION.SDK_INT >= 1) {
            // Opens the system app-details page for this package, where the user can enable
            // notifications.
            Intent intent = new Intent();
            intent.setAction(SETTINGS_ACTION);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            Intent localIntent = new Intent();
            localIntent.setAction(SETTINGS_ACTION);
            startActivityForResult(localIntent.setData(Uri.fromParts("package", getPackageName(), null)), 7);
        }

    }

    @Override
    public void onRefresh() {
        int startPosition = lastStartPosition;
        // Moves one window back from the first held row. Example: lastStartPosition 45 gives
        // startpos 25, endpos 20; 12 gives startpos 0, endpos 12; 0 gives an empty window at 0.
        if(startPosition>20){
            startpos=startPosition-20;
            endpos=20;
        }else if(startPosition<=20 && startPosition>0){
            endpos=20-(20-startPosition);
            startpos=0;
        }else if(startPosition==0){
            startpos=0;
            endpos=0;
        }
        refresh=0;
        loadData(1000);
        // Set after loadData is called; the request reads startpos only after its 1000 ms sleep,
        // by which time startpos is already set.
        lastStartPosition=startpos;
    }
    @Override
    public void onLoadMore() {
        if(isLoadResh){
            if(!have_data){
                startpos=startpos;
                endpos=endpos;
                loadData(1000);
                recyclerView.onComplete(false);
            }else{
                // Asks for the rows just past those already held. Example: lastStartPosition 25
                // with 40 rows held gives startpos 65, endpos 20.
                startpos=lastStartPosition+AllpushInfoList.size();
                endpos=20;
                loadData(1000);
            }
        }else{
            recyclerView.onCompleteNodata(true);
        }
        // Set right after the request is scheduled; the presenter is called only after the 1000 ms
        // sleep, so this value is in place when the result arrives.
        refresh=1;
    }

    @Override
    public void getDataErr() {
        // A failed refresh just ends the header animation; a failed first load or load-more also
        // turns off further load-more.
        if(refresh==0){
            recyclerView.onComplete(true);
        }else{
            have_data=true;
            isLoadResh=false;
            recyclerView.onCompleteNodata(true);
        }


    }

    @Override
    public void getLoadSuc(List<SystemNotifiBean.UserListBean> list) {
        // Refreshed rows come from earlier offsets, so they go in front; load-more rows go at the
        // end.
        if(refresh==-1){
            AllpushInfoList.clear();
            AllpushInfoList.addAll(0,list);
        }else if(refresh==0){
            AllpushInfoList.addAll(0,list);
        }else{
            AllpushInfoList.addAll(list);
        }
        adapter.setData(AllpushInfoList);

        if(AllpushInfoList!=null&&AllpushInfoList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            no_data_layout.setVisibility(View.GONE);
            // Uses the stored user, or falls back to the name saved under Ls_Name in Sp_Ls_Name,
            // which is empty if unset.
            String user = "";
            if(TextUtils.isEmpty(PrefUtilsData.getUser())){
                SharedPreferences sp = getSharedPreferences("Sp_Ls_Name", MODE_PRIVATE);
                user = sp.getString("Ls_Name", "");
            }else{
                user = PrefUtilsData.getUser();
            }
            // Sends the title and settime of the first row in the list to the presenter along with
            // the user.
            mPresenter.addListData(user,AllpushInfoList.get(0).getTitle(),AllpushInfoList.get(0).getSettime());
        }else{
            recyclerView.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.VISIBLE);
        }
        recyclerView.onComplete(true);

    }
    private void loadData(long l) {
        // Runs on Schedulers.io, so the sleep and the presenter call do not block the UI thread.
        Observable.create(new Observable.OnSubscribe<String[]>() {
            @Override
            public void call(Subscriber<? super String[]> subscriber) {
                SystemClock.sleep(l);
                String user = "";
                if(TextUtils.isEmpty(PrefUtilsData.getUser())){
                    SharedPreferences sp = getSharedPreferences("Sp_Ls_Name", MODE_PRIVATE);
                    user = sp.getString("Ls_Name", "");
                }else{
                    user = PrefUtilsData.getUser();
                }
                mPresenter.getListData(user,String.valueOf(startpos),String.valueOf(endpos));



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
                recyclerView.onComplete(strings.length > 0);
            }

        });
    }
}
