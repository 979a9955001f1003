/*
 * Shows two tabs over a ViewPager. onLoadData2Remote fills the tab titles and two
 * RoomManagementFragment pages, builds the tab strip with initMagicIndicator2, and then attaches
 * the pager adapter with setTitlte. Each title view is collected into list as the navigator
 * creates it, so the page-change listener can bold the selected title and unbold the rest.
 * ViewPagerHelper.bind ties the pager's scroll and selection events to the indicator strip.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.fragment.RoomManagementFragment;
import com.gw.tsw.view.tagview.ColorFlipPagerTitleView;
import com.gw.tsw.view.tagview.CommonNavigator2;
import com.gw.tsw.view.tagview.CommonNavigatorAdapter;
import com.gw.tsw.view.tagview.IPagerIndicator;
import com.gw.tsw.view.tagview.IPagerTitleView;
import com.gw.tsw.view.tagview.LinePagerIndicator;
import com.gw.tsw.view.tagview.MagicIndicator;
import com.gw.tsw.view.tagview.SimplePagerTitleView;
import com.gw.tsw.view.tagview.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

public class RoomManagementActivity extends BaseActivity {

    private MagicIndicator tab_layout;
    private ViewPager viewPager;
    /**
     * Tab titles as a raw list. The surrounding spaces in each title widen the tabs, and its size
     * drives both the navigator count and the adapter count.
     */
    private ArrayList nameList = new ArrayList();
    /**
     * Pages indexed the same as nameList, so index 0 is the first tab.
     */
    final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Title views in the order getTitleView creates them. onPageSelected treats entry j as the
     * title for page j.
     */
    private List<SimplePagerTitleView> list = new ArrayList<>();

    @Override
    public int setLayoutResource() {
        return R.layout.activity_room_management;
    }

    @Override
    protected void onInitView() {
        setDefaultTitle("房间管理");
        tab_layout = bindView(R.id.tab_layout);
        viewPager = (ViewPager) bindView(R.id.view_pager);
    }

    @Override
    protected void onLoadData2Remote() {

        nameList.add("         管理员         ");
        nameList.add("         黑名单         ");
        viewPager.setOffscreenPageLimit(nameList.size());

        // The first tab's fragment receives "1" and the second receives "2".
        fragments.add(RoomManagementFragment.newInstance("1"));
        fragments.add(RoomManagementFragment.newInstance("2"));

        initMagicIndicator2(nameList);
        setTitlte(fragments,nameList);
    }

    private void initMagicIndicator2(final ArrayList mDataList) {
        tab_layout.setBackgroundColor(Color.parseColor("#fafafa"));
        CommonNavigator2 commonNavigator = new CommonNavigator2(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of a NullPointerException.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final SimplePagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(RoomManagementActivity.this);
                colorFlipPagerTitleView.setText(mDataList.get(index).toString());
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#383736"));
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#FF663C"));
                colorFlipPagerTitleView.setTextSize(0,getResources().getDimension(R.dimen.x28));
                // Only the first title starts bold, matching the pager's initial page 0; after
                // that, onPageSelected keeps the bold state in step.
                if(index==0){
                    colorFlipPagerTitleView.getPaint().setFakeBoldText(true);
                }
                if(index==0){
                    colorFlipPagerTitleView.setTextSize(0,getResources().getDimension(R.dimen.x28));
                }else {
                    colorFlipPagerTitleView.setTextSize(0,getResources().getDimension(R.dimen.x28));
                }
                list.add(colorFlipPagerTitleView);
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager, and the binding below then moves the
                        // indicator.
                        viewPager.setCurrentItem(index);

                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Indicator sizes are given in dp and converted to pixels with dip2px, so they
                // scale with screen density.
                indicator.setLineHeight(dip2px(context,2));
                indicator.setLineWidth(dip2px(context,15));
                indicator.setRoundRadius(dip2px(context,90));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF663C"));
                return indicator;
            }
        });
        tab_layout.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Every collected title gets the same size, and only the selected index is drawn
                // with fake bold.
                for (int j = 0; j < list.size(); j++) {
                    if (j == i) {
                        list.get(j).setTextSize(0,getResources().getDimension(R.dimen.x28));
                        list.get(j).getPaint().setFakeBoldText(true);
                    } else {
                        list.get(j).setTextSize(0, getResources().getDimension(R.dimen.x28));
                        list.get(j).getPaint().setFakeBoldText(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ViewPagerHelper.bind(tab_layout, viewPager);
    }


    private void setTitlte(final ArrayList<Fragment> fragments, final List names) {
        // getCount comes from names but getItem indexes fragments, so the two lists must be the
        // same length. Otherwise the pager asks for a page that does not exist and get throws
        // IndexOutOfBoundsException.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return names.size();
            }
        };

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 15 dp at density 3.0 gives 45.5, which becomes 45, and 2 dp at density 2.75 gives 6.0,
        // which becomes 6.
        return (int) (dpValue * scale + 0.5f);
    }


}
