/*
 * Shows a ViewPager of eight fragments, created once with the activity, next to a row of tab views
 * that stays in step with it: a tap on child i opens page i, and each page change marks child i
 * selected. Connectivity is read when the screen loads and again on each connectivity broadcast.
 * The result is stored as two booleans and posted over the default EventBus. Returning from
 * request code 1 marks the current page visible again, and the two presenter callbacks do nothing.
 */
package com.gw.tsw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.LatelyBean;
import com.gw.tsw.bean.ReadDetailBean;
import com.gw.tsw.fragment.HomeNewFragment;
import com.gw.tsw.fragment.LatelyFragment;
import com.gw.tsw.fragment.ListFragment;
import com.gw.tsw.fragment.MineFragment;
import com.gw.tsw.fragment.MineNewFragment;
import com.gw.tsw.fragment.NewsFragment;
import com.gw.tsw.fragment.RecommendFragment;
import com.gw.tsw.fragment.SubscribeFragment;
import com.gw.tsw.presenter.main.MainActivityConstact;
import com.gw.tsw.presenter.main.MainActivityPresenter;
import com.gw.tsw.utils.FirstEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页面：底部标签切换各个页面，并把网络状态写入 Sp_Net / Sp_Net_YIDONG 后通知各页面。
 */
public class MainActivity extends BaseActivity<MainActivityPresenter> implements MainActivityConstact.View {
    private ViewPager viewPager;
    private LinearLayout tabs;
    /**
     * Index order is page order and must match the order of the tab children, since a tap on child
     * i opens fragments[i].
     */
    private final Fragment[] fragments = {new HomeNewFragment(), new SubscribeFragment(), new ListFragment(),
            new LatelyFragment(), new MineFragment(), new MineNewFragment(), new NewsFragment(), new RecommendFragment()};

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetState();
        }
    };

    @Override
    public int setLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitView() {
        viewPager = bindView(R.id.main_pager);
        tabs = bindView(R.id.main_tabs);
        // A limit of length - 1, here 7, keeps all eight pages attached, so no page's view is torn
        // down and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Runs for swipes and tab taps alike, so the tab row follows the page; arriving at page 0
        // also posts homefragment.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (position == 0) {
                    EventBus.getDefault().post("homefragment");
                }
            }
        });
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the home tab while it is shown scrolls the home list back to the top.
                    if (position == 0 && viewPager.getCurrentItem() == 0) {
                        EventBus.getDefault().post("huadong");
                    }
                    // Jumps without the scroll animation. Selecting the page already shown fires
                    // no page change, so only the huadong post above reacts to that tap.
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
        // The pager opens on page 0 without reporting a page change, so the first tab is marked
        // here.
        selectTab(0);
    }

    @Override
    protected void onLoadData2Remote() {
        // updateNetState runs once now so the stored state and the posts exist before the first
        // broadcast arrives; the receiver stays registered until onDestroy.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        updateNetState();
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Stores whether a network is connected and whether it is mobile data, and posts the matching
     * events.
     */
    private void updateNetState() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives a null info and counts as offline, and mobile can only be true
        // when connected. Example: connected over Wi-Fi gives havenet true and Net_YIDONG false,
        // and posts net_ok, a FirstEvent with net_ok, then net_wifi.
        boolean haveNet = info != null && info.isConnected();
        boolean mobile = haveNet && info.getType() == ConnectivityManager.TYPE_MOBILE;
        getSharedPreferences("Sp_Net", MODE_PRIVATE).edit().putBoolean("havenet", haveNet).apply();
        SharedPreferences.Editor yidong = getSharedPreferences("Sp_Net_YIDONG", MODE_PRIVATE).edit();
        yidong.putBoolean("Net_YIDONG", mobile).apply();
        String state = haveNet ? "net_ok" : "net_no";
        EventBus.getDefault().post(state);
        EventBus.getDefault().post(new FirstEvent(state));
        // Offline posts only net_no and its FirstEvent, with neither net_wifi nor net_yidong.
        if (haveNet) {
            EventBus.getDefault().post(mobile ? "net_yidong" : "net_wifi");
        }
    }

    /**
     * The Mine tabs start the login page for request code 1; the shown tab refreshes on return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>.
            // After the activity is recreated the manager holds restored instances rather than the
            // ones in fragments, so the tagged one is used when found.
            Fragment shown = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
            (shown != null ? shown : fragments[viewPager.getCurrentItem()]).setUserVisibleHint(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onLoadData2Remote, which BaseActivity.onCreate runs once
        // per instance.
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    @Override
    public void getDataSuc(ReadDetailBean readDetailBean) {
    }

    @Override
    public void getDataSuc2(LatelyBean latelyBean) {
    }
}
