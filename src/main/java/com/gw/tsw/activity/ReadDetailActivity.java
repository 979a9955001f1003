/*
 * Shows one book's page as two swipeable tabs, details and catalog, with a custom tab strip above
 * them and a play button that opens the player. onInitView binds the views and sets the play
 * button's visibility from a stored flag. onLoadData2Remote then registers for EventBus, builds
 * both fragments with the book id in their arguments, wires the tab strip to the pager, and sets
 * the adapter and the opening tab. Page changes restyle the titles. String events switch the play
 * button's animation and a top spacer, and activity results are re-posted as events until
 * onDestroy unregisters.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.ListTitleBean;
import com.gw.tsw.fragment.CatalogFragment;
import com.gw.tsw.fragment.ReadDetailFragment;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.WindowUtils;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.tagview.ColorFlipPagerTitleView;
import com.gw.tsw.view.tagview.CommonNavigator;
import com.gw.tsw.view.tagview.CommonNavigatorAdapter;
import com.gw.tsw.view.tagview.IPagerIndicator;
import com.gw.tsw.view.tagview.IPagerTitleView;
import com.gw.tsw.view.tagview.LinePagerIndicator;
import com.gw.tsw.view.tagview.MagicIndicator;
import com.gw.tsw.view.tagview.SimplePagerTitleView;
import com.gw.tsw.view.tagview.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Book id and type are handed over through statics rather than intent extras. Each instance copies
 * the values from the most recent jumpTo call when it is created and keeps them in its saved state.
 * The copies are read by sendData, setTitlte and the play button.
 */
public class ReadDetailActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private MagicIndicator tab_layout;
    /**
     * Tab titles in page order. The title adapter reads them through toString and the pager
     * adapter reads only their count.
     */
    private ArrayList nameList = new ArrayList();
    private static String mBookId = "";
    private static String mType = "";
    private String bookId = mBookId;
    private String type = mType;
    private View view_zc;
    /**
     * Title views in the order getTitleView creates them. onPageSelected treats a view's position
     * in this list as its page index, so it relies on one creation per tab, in tab order.
     */
    private List<SimplePagerTitleView> list = new ArrayList<>();
    private ImageView img_play;
    /**
     * Time of the last accepted play tap, in milliseconds. Starting at 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0L;
    private ReadDetailFragment readDetailFragment;
    private static final int FAST_CLICK_DELAY_TIME = 1500;
    /**
     * Opens this screen, then stores bookId and type in the statics. A new instance's fields copy
     * whatever the statics hold when it is constructed.
     */
    public static void jumpTo(Context context, String bookId, String type) {
        AppUtils.open(context, ReadDetailActivity.class);
        mBookId = bookId;
        mType = type;
    }
    @Override
    public int setLayoutResource() {
        return R.layout.activity_read_detail;
    }

    @Override
    protected void onInitView() {
        view_zc = bindView(R.id.view_zc);
        // getFitsSystemWindows returns false, so content starts under the status bar; padding the
        // spacer by the status bar height pushes the header below it.
        view_zc.setPadding(0, WindowUtils.getStatusHeight(getContext()), 0, 0);
        tab_layout = (MagicIndicator) bindView(R.id.tab_layout);
        viewPager = (ViewPager) bindView(R.id.view_pager);
        bindView(R.id.iv_left_back).setOnClickListener(this);
        img_play = (ImageView) bindView(R.id.img_play);
        img_play.setOnClickListener(this);
        // The play button shows only when "isPlay" in the "Sp_Play" preferences is true, and a
        // missing flag counts as false. onEventMainThread re-applies the same rule.
        if (getSharedPreferences("Sp_Play", MODE_PRIVATE).getBoolean("isPlay", false)) {
            img_play.setVisibility(View.VISIBLE);
        } else {
            img_play.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadData2Remote() {
        // Subscribes onEventMainThread to string events; onDestroy undoes this.
        EventBus.getDefault().register(this);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Title order must match fragment order: index 0 is the details page and index 1 is the
        // catalog. setTitlte relies on this when type is "1".
        nameList.add("详情");
        nameList.add("目录");

        // nameList holds 2 titles here, so this call and the two later ones all set a limit of 2,
        // which keeps both pages alive off screen.
        viewPager.setOffscreenPageLimit(nameList.size());

        CatalogFragment catalogFragment = new CatalogFragment();

        readDetailFragment = new ReadDetailFragment();

        // Arguments are set before the fragments reach the adapter. Both fragments get the same
        // bookId, and neither gets type.
        sendData(readDetailFragment);
        sendData(catalogFragment);

        fragments.add(readDetailFragment);
        fragments.add(catalogFragment);
        initMagicIndicator2(nameList);
        // The adapter takes its page count from nameList (2 here), so the title list and the
        // fragment list must stay the same length.
        setTitlte(fragments, nameList);

        viewPager.setOffscreenPageLimit(2);

    }


    private void initMagicIndicator2(final ArrayList nameList) {
        tab_layout.setBackgroundColor(Color.parseColor("#fafafa"));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // No title list means no tabs.
                return nameList == null ? 0 : nameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(ReadDetailActivity.this);
                simplePagerTitleView.setText(nameList.get(index).toString());
                simplePagerTitleView.setNormalColor(Color.parseColor("#383736"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF663C"));
                // Unit 0 is pixels (TypedValue.COMPLEX_UNIT_PX), so the dimension, already in
                // pixels, is not scaled again. The size chosen just below replaces this value.
                simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.x30));
                if (index == 0) {
                    //设置字体为加粗显示
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                }
                // Tab 0 starts styled as selected, bold at x34, while other tabs get x28. These
                // are the same two styles onPageSelected applies.
                if (index == 0) {
                    simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.x34));
                } else {
                    simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.x28));
                }
                list.add(simplePagerTitleView);
                // A tap on a title switches the page, and the pager's change then moves the
                // indicator through the ViewPagerHelper binding.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //这个点击事件界面滑动联动指示器
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are in dp converted by dip2px; at density 3.0 the 2dp height becomes 6px
                // and the 17dp width becomes 51px.
                indicator.setLineHeight(dip2px(context, 2));
                indicator.setLineWidth(dip2px(context, 17));
                indicator.setRoundRadius(dip2px(context, 90));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF663C"));
                return indicator;
            }
        });
        tab_layout.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //viewpager跟随的监听界面，更新标题的字体大小
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Restyles every title: the selected one gets x34 and bold, all others x28 and normal.
            // Selecting page 1, for example, enlarges and bolds "目录" and reverts "详情".
            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setTextSize(0, getResources().getDimension(R.dimen.x34));
                        list.get(i).getPaint().setFakeBoldText(true);
                    } else {
                        list.get(i).setTextSize(0, getResources().getDimension(R.dimen.x28));
                        list.get(i).getPaint().setFakeBoldText(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Forwards the pager's scroll and selection to the tab strip so the indicator follows
        // swipes.
        ViewPagerHelper.bind(tab_layout, viewPager);
    }

    /**
     * Only size() is called on the second list, so the untyped title list passed in works despite
     * the declared element type. getItem returns the same prebuilt fragment instances rather than
     * creating new ones.
     */
    private void setTitlte(final ArrayList<Fragment> arrayList, final List<ListTitleBean.DataBean.RankingarrayBean> classify) {
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return arrayList.get(position);
            }

            @Override
            public int getCount() {
                return classify.size();
            }

        };
        viewPager.setAdapter(fragmentPagerAdapter);

        // Type "1" opens on the catalog tab; any other value opens on details. equals is called on
        // type, so jumpTo must not receive a null type.
        if(type.equals("1")){
            viewPager.setCurrentItem(1);
        }else{
            viewPager.setCurrentItem(0);
        }
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest pixel. For example, 17dp at density 2.75 gives 46.75 + 0.5 = 47.25, so 47.
     */
    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_back:
                this.finish();
                break;
            case R.id.img_play:
                // Taps within 1500 ms of the last accepted tap are ignored without moving
                // lastClickTime. With taps at 1000, 2000 and 2600 ms, the second is dropped and
                // the third passes, since 2600 - 1000 = 1600.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                // 重复点击的时间间隔
                lastClickTime = System.currentTimeMillis();
                // The "havenet" flag is read at tap time, and a missing flag counts as no network.
                SharedPreferences spNet = getSharedPreferences("Sp_Net", MODE_PRIVATE);
                if (spNet.getBoolean("havenet", false)) {
                    Intent intent = new Intent(this, PlayerActivity.class);
                    // Uses the instance's copy of the book id, not the static.
                    intent.putExtra("bookId", bookId);
                    intent.putExtra("startPlay", "startplay");
                    startActivity(intent);
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
                break;
        }
    }

    /**
     * Replaces any existing arguments with a fresh Bundle holding only "bookId".
     */
    private void sendData(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        fragment.setArguments(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores this instance's copies so a recreated screen keeps the same book and tab choice.
        outState.putString("bookId", bookId);
        outState.putString("type", type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If a key is absent, the value the field already holds is kept.
        bookId = savedInstanceState.getString("bookId", bookId);
        type = savedInstanceState.getString("type", type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chooses an animated background, restarted on every resume, or a static icon. The cast
        // requires paly_img_animation to be an animation drawable.
        if (PlayManager.isPlaying()) {
            img_play.setBackgroundResource(R.drawable.paly_img_animation);
            AnimationDrawable anim = (AnimationDrawable) img_play.getBackground();
            anim.start();
        } else {
            img_play.setBackground(getResources().getDrawable(R.drawable.ic_title_play_b));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * No thread mode is given, so EventBus delivers on the posting thread. Messages are matched as
     * exact strings, and unmatched ones are ignored.
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        // These two messages re-apply the Sp_Play visibility rule and start the animation either
        // way.
        if (msg.equals("startload") || msg.equals("playerstart")) {
            if (getSharedPreferences("Sp_Play", MODE_PRIVATE).getBoolean("isPlay", false)) {
                img_play.setVisibility(View.VISIBLE);
            } else {
                img_play.setVisibility(View.GONE);
            }
            img_play.setBackgroundResource(R.drawable.paly_img_animation);
            AnimationDrawable anim = (AnimationDrawable) img_play.getBackground();
            anim.start();
        } else if (msg.equals("playerstop")) {
            // Uses title_play_b1, a different drawable from the ic_title_play_b set in onResume.
            img_play.setBackground(getResources().getDrawable(R.drawable.title_play_b1));
        } else if (msg.equals("aaa")) {
            // "aaa" hides the status-bar spacer from onInitView and "vis" shows it again.
            view_zc.setVisibility(View.GONE);
        } else if (msg.equals("vis")) {
            view_zc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null results are dropped. Any other result is re-posted as the Intent itself to Intent
        // subscribers, without its request or result code.
        if (data == null) {
            return;
        }
        EventBus.getDefault().post(data);

    }

    /**
     * With this false, content draws under the status bar, and the view_zc padding offsets it.
     */
    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }
}
