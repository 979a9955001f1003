/*
 * Shows ranking categories as tabs above a ViewPager, with one AllListFragment per category.
 * onLoadData2Remote and the retry clicks ask the presenter for categories. getDataSuc rebuilds the
 * child fragments, the tab strip and the pager adapter from the same list, so tab i, page i and
 * fragments.get(i) line up, while noNet shows only the retry view. The selected tab is drawn
 * larger and bold through the shared list of title views.
 */
package com.gw.tsw.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.bean.ListTitleBean;
import com.gw.tsw.presenter.list.ListFragmentConstact;
import com.gw.tsw.presenter.list.ListFragmentPresenter;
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

public class ListFragment extends BaseFragment<ListFragmentPresenter> implements ListFragmentConstact.View {
    /**
     * Child pages, cleared and rebuilt on each getDataSuc; the pager adapter returns them by
     * position.
     */
    private ArrayList<AllListFragment> fragments=new ArrayList<>();
    private MagicIndicator tab_layout;
    private ViewPager viewPager;
    private RelativeLayout no_data_layout;
    private RelativeLayout no_net_layout;
    /**
     * Title views are added in creation order. onPageSelected assumes entry i belongs to page i.
     * The list is cleared whenever the titles are rebuilt.
     */
    private List<SimplePagerTitleView> list=new ArrayList<>();
    @Override
    protected int getLayoutResource() {
        return R.layout.listfragment_layout;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Sets dark status-bar icons over a layout drawn behind the status bar.
        setAndroidNativeLightStatusBar(activity,true);
        tab_layout = bindView(R.id.tab_layout);
        viewPager = bindView(R.id.view_pager);

        no_data_layout = bindView(R.id.no_data_layout);
        no_net_layout = bindView(R.id.no_net_layout);
        TextView textView=no_data_layout.findViewById(R.id.no_data_text);
        TextView tv_btn = no_net_layout.findViewById(R.id.tv_btn);
        textView.setText("这里好像什么都没有呢…");

        // Both the retry button and the whole no-network view route to onClick, which reloads the
        // categories.
        tv_btn.setOnClickListener(this);

        no_net_layout.setOnClickListener(this);

    }
    /**
     * Rebuilds the tab strip; clearing the title views and page listeners first stops repeated
     * calls from stacking listeners or keeping stale views.
     */
    private void initMagicIndicator2(List<ListTitleBean.DataBean.RankingarrayBean> classifyarray) {
        tab_layout.setBackgroundColor(Color.parseColor("#fafafa"));
        list.clear();
        viewPager.clearOnPageChangeListeners();
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list gives zero tabs.
                return classifyarray == null ? 0 : classifyarray.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(activity);
                simplePagerTitleView.setText(classifyarray.get(index).getTitle());
                simplePagerTitleView.setNormalColor(Color.parseColor("#383736"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF663C"));
              // Sets only the starting look: tab 1 starts large because setTitlte opens page 1,
              // and it is not bold until onPageSelected runs.
              if (index==1){
                  simplePagerTitleView.setTextSize(0,getActivity().getResources().getDimension(R.dimen.x34));
              }else {
                  simplePagerTitleView.setTextSize(0,getActivity().getResources().getDimension(R.dimen.x28));
              }
                // Title views are appended in creation order, the order onPageSelected relies on.
                list.add(simplePagerTitleView);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting the page lets onPageSelected restyle the tabs.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line is 2 dp high and 17 dp wide with corners rounded at a 90 dp radius, in
                // the selected-text colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(dip2px(context, 2));
                indicator.setLineWidth(dip2px(context,17));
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                for (int i=0;i<list.size();i++){
                    if (i==position){
                        list.get(i).setTextSize(0,getActivity().getResources().getDimension(R.dimen.x34));
                        list.get(i).getPaint().setFakeBoldText(true);
                    }else {
                        list.get(i).setTextSize(0,getActivity().getResources().getDimension(R.dimen.x28));
                        list.get(i).getPaint().setFakeBoldText(false);
                    }
                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ViewPagerHelper.bind(tab_layout, viewPager);
    }
    /**
     * Converts dp to pixels, rounding to nearest for positive values: at density 2.75, 17 dp gives
     * 46.75 + 0.5 = 47.25, cast to 47.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }



    /**
     * Installs a new adapter over the given fragments; getCount uses classifyarray's size, which
     * equals fragments' size because getDataSuc builds one fragment per entry.
     */
    private void setTitlte(final  ArrayList<AllListFragment> fragments, final List<ListTitleBean.DataBean.RankingarrayBean> classifyarray) {

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return classifyarray.size();
            }
        };

        viewPager.setAdapter(adapter);
        // Opens the second category first, matching the larger starting text size of tab 1.
        viewPager.setCurrentItem(1);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);


    }
    @Override
    protected void onLoadData2Remote() {
        activity.getSharedPreferences("Sp_Net", Context.MODE_PRIVATE);
        // Results arrive in getDataSuc or noNet.
        mPresenter.getListData();

    }

    @Override
    public void getDataSuc(List<ListTitleBean.DataBean.RankingarrayBean> list) {
        no_net_layout.setVisibility(View.GONE);
        // Null is treated as empty so the loop and adapters below see zero entries; an empty list
        // shows the no-data view and hides the tabs and pager.
        if (list == null) list = new ArrayList<>();
        if (list != null && list.size() > 0) {
            no_data_layout.setVisibility(View.GONE);
            tab_layout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            no_data_layout.setVisibility(View.VISIBLE);
            tab_layout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
        // One child per category, built from its id and rankingId in the same order as the tabs.
        fragments.clear();
        for (int i = 0; i < list.size(); i++) {
            fragments.add(AllListFragment.newInstanceByMonitorEntity(list.get(i).getId(),list.get(i).getRankingId()   ));
        }
        initMagicIndicator2(list);
        setTitlte(fragments, list);
    }


    @Override
    public void noNet() {
        // Offline state shows only the retry view.
        no_net_layout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tab_layout.setVisibility(View.GONE);
        no_data_layout.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // Both ids trigger the same reload, so the whole no-network area acts as a retry button.
        switch (v.getId()) {
            case R.id.no_net_layout:
                mPresenter.getListData();
                break;
            case R.id.tv_btn:
                mPresenter.getListData();
                break;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reapplies dark status-bar icons each time this page becomes visible.
        if (isVisibleToUser) {
            setAndroidNativeLightStatusBar(activity,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
