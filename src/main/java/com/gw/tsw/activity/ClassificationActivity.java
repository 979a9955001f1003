/*
 * Shows a category screen with a title bar, an optional play button, a row of category tabs and a
 * swipeable pager that holds one ClassificationFragment per category. onLoadData2Remote shows the
 * loading frame and asks the presenter for the category list. The presenter answers through
 * getDataSuc or noNet. getDataSuc builds the fragments, the tab navigator and the pager adapter.
 * noNet hides them behind a retry layout whose button asks the presenter again. The static mTypeId
 * chooses the page that opens first, and onResume updates the play button from the stored play
 * flag and the player state.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.basic.PageFrame;
import com.gw.tsw.bean.ClassificationBean;
import com.gw.tsw.fragment.ClassificationFragment;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.presenter.classification.ClassificationConstact;
import com.gw.tsw.presenter.classification.ClassificationPresenter;
import com.gw.tsw.utils.AppUtils;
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

public class ClassificationActivity extends BaseActivity<ClassificationPresenter> implements ClassificationConstact.View, View.OnClickListener {
    private MagicIndicator tabLayout;
    private ViewPager viewPager;
    /**
     * Holds one fragment per category, in list order, so pager position i always shows category i
     * and matches tab i.
     */
    final ArrayList<ClassificationFragment> fragments = new ArrayList<>();
    private LinearLayout lin;
    /**
     * Holds the category id to open on. It is static so jumpTo can set it without an instance, and
     * getDataSuc compares it with each category id.
     */
    private static String mTypeId;
    private RelativeLayout no_net_layout;
    /**
     * Holds the list index of the category whose id equals mTypeId. It stays at its previous
     * value, 0 at first, when no id matches.
     */
    private int numTitle;//传递进来的那个分类项
    /**
     * Collects the tab title views in the order the navigator asks for them, so onPageSelected can
     * restyle them by page position.
     */
    private List<SimplePagerTitleView> list = new ArrayList<>();
    /**
     * Holds the play button in the title bar. It is assigned in both branches of onInitView so
     * onResume can change its background.
     */
    private ImageView imageView;

    /**
     * Opens this activity through AppUtils.open and stores the category id that getDataSuc will
     * preselect.
     */
    public static void jumpTo(Context context, String typeid) {
        AppUtils.open(context, ClassificationActivity.class);
        mTypeId = typeid;
    }

    @Override
    protected void onInitView() {
        BaseTitleView titleView = setDefaultTitle("分类");
        SharedPreferences isplay = getSharedPreferences("Sp_Play", MODE_PRIVATE);
        // The button gets its icon and click handler only while "isPlay" in "Sp_Play" is true.
        // Otherwise a button with no icon or listener is added.
        if (isplay.getBoolean("isPlay", false)) {
            imageView = titleView.addRightImgButton(getResources().getDrawable(R.drawable.ic_title_play_b), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences mSp = getSharedPreferences("sp_name", MODE_PRIVATE);
                    String bookPalyId = mSp.getString("mBookId", "");
                    // A missing or empty stored book id falls back to the fixed id "200026".
                    if (bookPalyId.length() <= 0) {
                        bookPalyId = "200026";
                    }
                    SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net", MODE_PRIVATE);
                    boolean havenet = sharedPreferences.getBoolean("havenet", false);
                    // Opens PlayerActivity with the book id and a start-play extra only when the
                    // stored "havenet" flag is true. Otherwise it only shows a toast.
                    if (havenet) {
                        Intent intent = new Intent(ClassificationActivity.this, PlayerActivity.class);
                        intent.putExtra("bookId", bookPalyId);
                        intent.putExtra("startPlay", "startplay");
                        startActivity(intent);
                    } else {
                        ToastUtils.popUpToast("网络错误");
                    }
                }
            });
        } else {
            imageView = titleView.addRightImgButton(null, null);
        }
        tabLayout = bindView(R.id.tab_layout);
        viewPager = bindView(R.id.view_pager);
        lin = bindView(R.id.lin);
        no_net_layout = bindView(R.id.no_net_layout);
        // The retry button inside the no-network layout is routed to this activity's onClick.
        TextView tv_no_net_laoyout_btn = (TextView) no_net_layout.findViewById(R.id.tv_btn);
        tv_no_net_laoyout_btn.setOnClickListener(this);

    }

    @Override
    protected void onLoadData2Remote() {
        // The first selectView code is set before the request. getDataSuc and noNet both switch to
        // CONTENT when it ends.
        setThreeDefaultView();
        selectView(PageFrame.LOADING);
        mPresenter.getTitleData();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_classification;
    }

    @Override
    protected ClassificationPresenter onInitLogicImpl() {
        return new ClassificationPresenter();
    }

    @Override
    public void getDataSuc(List<ClassificationBean.DataBean.ClassifyarrayBean> classifyarray) {
        no_net_layout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        lin.setVisibility(View.VISIBLE);
        // Example: for ids [a, b, c] and mTypeId b, three fragments are added and numTitle becomes
        // 1. If several ids match, the last one wins.
        for (int i = 0; i < classifyarray.size(); i++) {
            String typeid = classifyarray.get(i).getClassifyid();
            fragments.add(ClassificationFragment.newInstance(typeid));

            if (typeid.equals(mTypeId)) {
                numTitle = i;
            }
        }
        // The tabs are built first, and then setTitlte sets the adapter and moves the pager to
        // numTitle.
        initMagicIndicator2(classifyarray);
        setTitlte(fragments, classifyarray);
        selectView(PageFrame.CONTENT);
    }

    /**
     * Builds the tab row from the category titles, styles the sliding underline, and keeps the
     * text styling in step with the selected page.
     */
    private void initMagicIndicator2(final List<ClassificationBean.DataBean.ClassifyarrayBean> nameList) {
        tabLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list yields zero tabs instead of a NullPointerException.
                return nameList == null ? 0 : nameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorFlipPagerTitleView(ClassificationActivity.this);
                colorTransitionPagerTitleView.setText(nameList.get(index).getTitle());
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#383736"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FF663C"));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
                // Tab 0 starts bold at x34 and the others start at x28, the same sizes that
                // onPageSelected later gives to selected and unselected tabs.
                if (index == 0) {
                    colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                    colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x34));
                } else {
                    colorTransitionPagerTitleView.getPaint().setFakeBoldText(false);
                    colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x28));
                }
                // onPageSelected uses this list's index as the page position, so tab views must be
                // appended in index order.
                list.add(colorTransitionPagerTitleView);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab only moves the pager. ViewPagerHelper.bind then carries
                        // the scroll back to the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The line height, width and corner radius are given in dp and turned into pixels
                // by dip2px, so they look the same on screens of any density.
                indicator.setLineHeight(dip2px(context, 2));
                //宽距离
                indicator.setLineWidth(dip2px(context, 17));
                //圆角弧度
                indicator.setRoundRadius(dip2px(context, 90));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF663C"));
                return indicator;
            }
        });

        tabLayout.setNavigator(commonNavigator);
        // 滑动监听适配器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // 被选中的监听
            @Override
            public void onPageSelected(int position) {
                // Walks every stored title view, making the one at the selected position bold at
                // x34 and all others plain at x28.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x34));
                        list.get(i).getPaint().setFakeBoldText(true);
                    } else {
                        list.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x28));
                        list.get(i).getPaint().setFakeBoldText(false);
                    }
                }
            }

            // 滑动状态监听
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links pager scrolling and page changes to the indicator so the underline follows swipes.
        ViewPagerHelper.bind(tabLayout, viewPager);
    }

    // dp转为px
    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. At density 2.75, 17dp gives 17*2.75+0.5 = 47.25, which
        // truncates to 47.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 设置 ViewPager
     *
     * @param fragments Fragment 集合
     */
    private void setTitlte(final ArrayList<ClassificationFragment> fragments, final List<ClassificationBean.DataBean.ClassifyarrayBean> classifyarray) {

        // Returns the prebuilt fragments by position, and the page count comes from the category
        // list that was used to build them.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return classifyarray.size();
            }

        };

        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager has pages to move to. This opens the category found
        // from mTypeId.
        viewPager.setCurrentItem(numTitle);
        // A limit equal to the page count keeps every category fragment alive, so swiping back
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(classifyarray.size());
    }

    @Override
    public void noNet() {
        // Leaves the loading frame for the content frame but hides the tabs and pager, leaving
        // only the retry layout visible.
        selectView(PageFrame.CONTENT);
        no_net_layout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        lin.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_btn) {//无网络加载
            // Retry asks the presenter directly and does not switch back to the loading frame.
            mPresenter.getTitleData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences mS = getSharedPreferences("Sp_Play", MODE_PRIVATE);
        // The button is only restyled while the play flag is set. A running player starts the
        // frame animation, otherwise the static image is shown.
        if (mS.getBoolean("isPlay", false)) {
            if (PlayManager.isPlaying()) {
                if (imageView == null) {
                    return;
                }
                imageView.setBackgroundResource(R.drawable.paly_img_animation);
                // setBackgroundResource must come first, because the cast needs the background to
                // be the animation drawable that was just set.
                AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
                drawable.start();
            } else {
                if (imageView == null) {
                    return;
                }
                imageView.setBackgroundResource(R.drawable.title_play_b1);
            }
        }
    }
}
