/*
 * Shows a two-tab screen that pairs a DownloadedFragment page and a DownloadingFragment page in a
 * ViewPager with a MagicIndicator title strip. onInitView binds the views and the back button,
 * then onLoadData2Remote builds the title list and fragment list. It builds the indicator first,
 * which registers the page listener, and only then attaches the pager adapter. Title views are
 * collected in the list field so the page listener can restyle them when the selected page
 * changes.
 */
package com.gw.tsw.simple.activity;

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
import com.gw.tsw.fragment.DownloadedFragment;
import com.gw.tsw.fragment.DownloadingFragment;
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

public class DownloadManagerActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private MagicIndicator tab_layout;
    private ArrayList nameList = new ArrayList();
    /**
     * Title views in the order the navigator adapter creates them, so that position m here is
     * assumed to match pager page m.
     */
    private List<SimplePagerTitleView> list = new ArrayList<SimplePagerTitleView>();

    @Override
    protected void onInitView() {
        tab_layout = (MagicIndicator) bindView(R.id.tab_layout);
        viewPager = (ViewPager) bindView(R.id.view_pager);

        bindView(R.id.iv_left_back).setOnClickListener(this);
    }

    /**
     * <p>返回布局资源。</p>
     *
     * @return
     */
    @Override
    public int setLayoutResource() {
        return R.layout.activity_translation;
    }

    @Override
    protected void onLoadData2Remote() {
        // Page order must match nameList order, since the title at index i selects page i.
        ArrayList<Fragment> list = new ArrayList<Fragment>();

        nameList.add("已下载");
        nameList.add("下载中");
        // Set to the tab count (2), so both fragment pages stay alive while the other is shown;
        // setTitlte sets the same value again.
        viewPager.setOffscreenPageLimit(nameList.size());

        list.add(new DownloadedFragment());
        list.add(new DownloadingFragment());

        initMagicIndicator2(nameList);
        setTitlte(list, nameList);
    }

    private void initMagicIndicator2(final ArrayList nameList) {
        tab_layout.setBackgroundColor(Color.parseColor("#fafafa"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null title list yields zero tabs rather than an exception.
                return nameList == null ? 0 : nameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(DownloadManagerActivity.this);
                simplePagerTitleView.setText(nameList.get(index) + "");
                simplePagerTitleView.setNormalColor(Color.parseColor("#383736"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FF663C"));
                // Unit 0 means raw pixels; this size is always overridden just below by x34 or
                // x28.
                simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.x30));//设置字体
                // Tab 0 starts in the selected style (bold, larger), matching the default page;
                // onPageSelected keeps the styles in sync afterwards.
                if (index == 0) {
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                }

                if (index == 0) {
                    simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.x34));//设置字体
                } else {
                    simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.x28));//设置字体
                }

                // Each call appends, so the list is only index-aligned with the pages if each
                // tab's view is created once and in order.
                list.add(simplePagerTitleView);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Sizes are converted from dp; at density 3.0, a 17 dp width becomes (int)(51 +
                // 0.5) = 51 px.
                indicator.setLineHeight(dip2px(context, 2));//高
                indicator.setLineWidth(dip2px(context, 17));//宽
                indicator.setRoundRadius(dip2px(context, 90));//圆角
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                // 画笔颜色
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
                // Restyles every collected title: the selected index gets x34 and bold, and all
                // others get x28 and normal weight.
                for (int m = 0; m < list.size(); m++) {
                    if (m == i) {
                        list.get(m).setTextSize(0, getResources().getDimension(R.dimen.x34));//设置字体
                        list.get(m).getPaint().setFakeBoldText(true);

                    } else {
                        list.get(m).setTextSize(0, getResources().getDimension(R.dimen.x28));//设置字体
                        list.get(m).getPaint().setFakeBoldText(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Links indicator and pager so scrolling one moves the other.
        ViewPagerHelper.bind(tab_layout, viewPager);
    }

    //设置标题fragment
    private void setTitlte(final ArrayList<Fragment> fragments, final List classifyarray) {
        // getCount uses the title list, so fragments must have at least as many entries as titles,
        // or getItem goes out of bounds.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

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
        // An intent_type extra of "1" opens the second tab. Any other value, including a missing
        // extra (null), opens the first; equals on the literal avoids a null dereference.
        if ("1".equals(getIntent().getStringExtra("intent_type"))) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        viewPager.setOffscreenPageLimit(2);

    }


    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 2 dp at density
        // 2.75 gives 5.5 + 0.5 = 6.0, so the result is 6.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, and it closes the screen.
        if (view.getId() == R.id.iv_left_back) {
            finish();
        }
    }

}
