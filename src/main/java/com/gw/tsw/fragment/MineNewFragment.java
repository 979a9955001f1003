/*
 * Renders the "我的" profile tab: a header with avatar, name, VIP state and shortcut rows, above a
 * three-page pager of WorksFragment, ListenBooksFragment and LikeFragment. onInitView binds views
 * and click targets first, and onLoadData2Remote then builds the pager and its tab strip. Each
 * onResume resets the header from the login flag and asks the presenter for counts, user info, VIP
 * state and list data. Results come back through the View callbacks, which fill the header from
 * PrefUtilsData or the response beans. The list of tab title views is shared between tab creation
 * and the page-change listener, which restyles the selected tab.
 */
package com.gw.tsw.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.MemberCenterActivity;
import com.gw.tsw.activity.MyConcernsActivity;
import com.gw.tsw.activity.PersonalDataActivity;
import com.gw.tsw.activity.PlayJokesActivity;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.IsVipBean;
import com.gw.tsw.presenter.mine.MineFragmentConstact;
import com.gw.tsw.presenter.mine.MineNewFragmentPresenter;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.WindowUtils;
import com.gw.tsw.utils.date.AllDateUtil;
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

/**
 * Acts as the View half of MineFragmentConstact, so mPresenter's requests report back through
 * getAddDataSuc, getLoadNumSuc, isVipSuc, getLoadSuc and noNet.
 */
public class MineNewFragment extends BaseFragment<MineNewFragmentPresenter> implements MineFragmentConstact.View {

    private MagicIndicator tabLayout;
    private ViewPager viewPager;
    /**
     * Raw list of tab titles. getCount of both the pager adapter and the navigator adapter reads
     * its size.
     */
    private ArrayList nameList = new ArrayList<>();
    private TextView tv_log, tv_js, tv_Kt;
    private ImageView mine_icon_img;
    private ImageView img_viplog, mine_icon_bj;
    private RelativeLayout re_log;
    private LinearLayout lin_bjzl;

    private TextView tv_Qian;
    private TextView tv_fsnum;
    private TextView tv_gznum;
    private TextView tv_bflnum;
    private TextView tv_hznum;
    /**
     * Holds every title view that getTitleView creates, in index order, so onPageSelected can
     * restyle them by position.
     */
    private List<SimplePagerTitleView> list = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mine_new;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        // The title row is padded at the top by the status bar height, so its content sits below
        // the status bar rather than under it.
        BaseTitleView baseTitleView = setDefaultTitle("");
        baseTitleView.setMiddleTitle("我的");
        baseTitleView.setPadding(0, WindowUtils.getStatusHeight(getContext()), 0, 0);

        // The settings icon on the right of the title opens PlayJokesActivity with no login check.
        baseTitleView.addRightImgButton(getResources().getDrawable(R.mipmap.img_mine_sz), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, PlayJokesActivity.class));
            }
        });

        tabLayout = (MagicIndicator) bindView(R.id.tab_layout);
        viewPager = (ViewPager) bindView(R.id.view_pager);
        tv_log = (TextView) bindView(R.id.tv_log);
        tv_js = (TextView) bindView(R.id.tv_js);
        tv_Kt = (TextView) bindView(R.id.tv_Kt);
        mine_icon_img = (ImageView) bindView(R.id.mine_icon_img);
        mine_icon_bj = (ImageView) bindView(R.id.mine_icon_bj);
        img_viplog = (ImageView) bindView(R.id.img_viplog);
        lin_bjzl = (LinearLayout) bindView(R.id.lin_bjzl);
        re_log = (RelativeLayout) bindView(R.id.re_log);
        tv_Qian = (TextView) bindView(R.id.tv_Qian);

        tv_fsnum = (TextView) bindView(R.id.tv_fsnum);
        tv_gznum = (TextView) bindView(R.id.tv_gznum);

        tv_bflnum = (TextView) bindView(R.id.tv_bflnum);
        tv_hznum = (TextView) bindView(R.id.tv_hznum);

        // All five click targets bound here route to this fragment's onClick, where the view id
        // picks the action.
        tv_Kt.setOnClickListener(this);
        lin_bjzl.setOnClickListener(this);
        re_log.setOnClickListener(this);

        bindView(R.id.lin_fs).setOnClickListener(this);
        bindView(R.id.lin_gz).setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {

        ArrayList<Fragment> fragments = new ArrayList<>();

        // nameList is a field, so it is cleared before the three titles go in. The pager's page
        // count comes from nameList.size() while getItem indexes into the three fragments, so both
        // lists must stay the same length.
        nameList.clear();
        nameList.add("作品");
        nameList.add("听书");
        nameList.add("喜欢");

        WorksFragment fragment1 = new WorksFragment();
        ListenBooksFragment fragment2 = new ListenBooksFragment();
        LikeFragment fragment3 = new LikeFragment();

        // Each page gets its own Bundle, so the three fragments never share one arguments object.
        sendData(fragment1);
        sendData(fragment2);
        sendData(fragment3);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        // The adapter must be set on viewPager before initMagicIndicator2 runs, because that
        // method binds the indicator to the pager and its title clicks call setCurrentItem.
        setTitlte(fragments, nameList);
        initMagicIndicator2(nameList);
    }

    private void setTitlte(ArrayList<Fragment> fragments, ArrayList nameList) {
        // Uses the child fragment manager, so the pages are nested under this fragment's
        // lifecycle. FragmentPagerAdapter calls getItem only when no fragment is already held for
        // a position, and otherwise reuses the existing instance.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }


            @Override
            public int getCount() {
                return nameList.size();
            }
        };
        viewPager.setAdapter(mAdapter);
    }

    /**
     * Every page receives the same argument, the key "bookId" mapped to an empty string.
     */
    private void sendData(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("bookId", "");
        fragment.setArguments(bundle);
    }


    private void initMagicIndicator2(final ArrayList nameList) {
        // getTitleView appends each new title view to list, so clearing it first keeps exactly one
        // entry per tab when the navigator is rebuilt.
        list.clear();
        tabLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // The scroll pivot decides where in the strip the selected tab is kept while scrolling.
        // Here that is 65% of the strip width.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameList == null ? 0 : nameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(activity);
                simplePagerTitleView.setText(nameList.get(index).toString());
                // The normal and selected colours are the same, so the chosen tab is marked only
                // by size, bold text and the indicator line.
                simplePagerTitleView.setNormalColor(Color.parseColor("#383736"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#383736"));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x30));
                // These rules give tab 0 the initial look that onPageSelected gives the selected
                // page: x34 and bold, against x28 for the others. Without them no tab would look
                // selected until the first page change.
                if (index == 0) {
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                }
                if (index == 0) {
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x34));
                } else {
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x28));
                }
                list.add(simplePagerTitleView);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // dip2px turns dp into pixels for the indicator line. At density 3.0 the height is
                // 2 dp, or 6 px, and the width is 17 dp, or 51 px.
                indicator.setLineHeight(dip2px(context, 2));
                indicator.setLineWidth(dip2px(context, 17));
                indicator.setRoundRadius(dip2px(context, 90));
                // The accelerating start interpolator and the decelerating end interpolator shape
                // how the line's two ends travel between tabs during a page swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                indicator.setColors(Color.parseColor("#383736"));
                return indicator;
            }
        });

        tabLayout.setNavigator(commonNavigator);

        // This listener is added in addition to the one ViewPagerHelper.bind installs, and handles
        // only the tab text style.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Walks every tab on each page change. The selected index gets dimen x34 and bold,
                // and all others go back to x28 and regular. With 3 tabs and page 2 selected, tabs
                // 0 and 1 shrink and tab 2 grows.
                for (int i = 0; i < list.size(); i++) {
                    if (i == arg0) {
                        list.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x34));
                        list.get(i).getPaint().setFakeBoldText(true);
                    } else {
                        list.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x28));
                        list.get(i).getPaint().setFakeBoldText(false);
                    }
                }

            }
        });
        ViewPagerHelper.bind(tabLayout, viewPager);
    }

    private int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by the screen density and adds 0.5 before the int cast, which rounds to the
        // nearest pixel for positive values. For example, 17 dp at density 2.75 is 46.75 + 0.5 =
        // 47.25, which truncates to 47.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * One timestamp is shared by tv_Kt and lin_bjzl. A tap on either one within 1500 ms of the
     * last accepted tap on either is ignored.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1500;  // 快速点击间隔

    @Override
    public void onClick(View v) {
        super.onClick(v);


        switch (v.getId()) {
            case R.id.tv_Kt:

                //快速点击判断
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                // The timestamp is set before the login check, so a tap that only redirects to
                // login still starts the 1500 ms window.
                lastClickTime = System.currentTimeMillis();

                // A logged-out user is sent to AccountLoginActivity and never reaches
                // MemberCenterActivity or the AddSpot call.
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }

                startActivity(new Intent(activity, MemberCenterActivity.class));
                AppUtils.AddSpot("8", "0");
                break;
            case R.id.lin_bjzl:

                //快速点击判断
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                startActivity(new Intent(activity, PersonalDataActivity.class));
                break;
            // Unlike tv_Kt and lin_bjzl, this case and the two after it have no fast-click guard,
            // only the login gate.
            case R.id.re_log:
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                startActivity(new Intent(activity, PersonalDataActivity.class));
                break;
            case R.id.lin_fs:
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                Intent intent = new Intent(activity, MyConcernsActivity.class);
                // Both shortcut rows open MyConcernsActivity and differ only in the "type" extra:
                // "1" for lin_fs and "2" for lin_gz.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.lin_gz:
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                Intent intent1 = new Intent(activity, MyConcernsActivity.class);
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged out, the header is reset to the default avatar and prompt texts and lin_bjzl is
        // hidden. Logged in, lin_bjzl is shown, and the name and avatar are filled later by
        // getAddDataSuc.
        if (!PrefUtilsData.getIsLogin()) {
            mine_icon_img.setImageBitmap(getBitmapFromVectorDrawable(activity, R.mipmap.ic_my_nohead));
            tv_js.setText("海量免费畅听，快去登录吧");
            tv_log.setText("立即登录");
            tv_Kt.setText("开通");

            mine_icon_bj.setVisibility(View.VISIBLE);
            img_viplog.setVisibility(View.GONE);
            lin_bjzl.setVisibility(View.GONE);
        } else {
            lin_bjzl.setVisibility(View.VISIBLE);
            mPresenter.getLoadNum();
            mPresenter.getUserInfo(PrefUtilsData.getUser(), PrefUtilsData.getThirdId(), "");
        }
        // Runs in both login states. When isVipSuc arrives, it sets tv_js, tv_Kt and the badge
        // visibility again, overriding the values set just above.
        mPresenter.isVip();


        String user = "";
        // If PrefUtilsData holds no user, the name stored under "Ls_Name" in the "Sp_Ls_Name"
        // preferences is used instead. If that is missing as well, user stays "".
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            SharedPreferences preferences = activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
            user = preferences.getString("Ls_Name", "");
        } else {
            user = PrefUtilsData.getUser();
        }
        // Requests list data for that user with the arguments "0" and "20".
        mPresenter.getListData(user, "0", "20");

    }

    /**
     * Rasterises a drawable resource at its intrinsic size into an ARGB_8888 bitmap. The drawable
     * needs a positive intrinsic width and height, since Bitmap.createBitmap throws
     * IllegalArgumentException otherwise.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the drawable is wrapped and mutated, so changes made to it do not
            // alter the state shared with other drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the full canvas, so the drawable fills the whole bitmap when
        // drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void getLoadSuc(boolean isLoadSuc) {

    }

    @Override
    public void noNet() {

    }

    @Override
    public void getAddDataSuc() {
        // The avatar comes from the stored photo URL through Glide. If the URL is empty, the
        // rasterised default head image is used.
        if (!TextUtils.isEmpty(PrefUtilsData.getPhotoMiddle())) {
            Glide.with(activity).load(PrefUtilsData.getPhotoMiddle()).into(mine_icon_img);
        } else {
            mine_icon_img.setImageBitmap(getBitmapFromVectorDrawable(activity, R.mipmap.ic_my_nohead));
        }

        // The name line is blank only when both user and user id are empty. Otherwise the nickname
        // is preferred, with a fallback such as "用户ID:1001" when the user is "1001" and there is
        // no nickname.
        if (TextUtils.isEmpty(PrefUtilsData.getUser()) && TextUtils.isEmpty(PrefUtilsData.getUserId())) {
            tv_log.setText("");
        } else {
            if (!TextUtils.isEmpty(PrefUtilsData.getNickName())) {
                tv_log.setText(PrefUtilsData.getNickName());
            } else {
                tv_log.setText("用户ID:" + PrefUtilsData.getUser());
            }
        }
    }

    @Override
    public void getLoadNumSuc(DownLoadNumBean downLoadnumbean) {

        // Saves the share count under "sharenum" in the "Sp_sharenum" preferences. apply() writes
        // to disk asynchronously.
        SharedPreferences.Editor numedit = activity.getSharedPreferences("Sp_sharenum", Context.MODE_PRIVATE).edit();
        numedit.putString("sharenum", downLoadnumbean.getSharenum());
        numedit.apply();
    }

    @Override
    public void isVipSuc(IsVipBean.DataBean isVipBean) {

        // An exact, case-sensitive match on the string "true" picks the VIP branch. Any other
        // value, such as "True", falls to the non-VIP branch.
        if (isVipBean.getIsvip().equals("true")) {
            // The expiry time goes through AllDateUtil.trimT and is then reformatted from the
            // yyyy_MM_dd_HH_mm_ss pattern into the yyyy_MM_dd3 pattern for display after "VIP到期：".
            String date = AllDateUtil.format(
                    AllDateUtil.Constant.yyyy_MM_dd3,
                    AllDateUtil.trimT(isVipBean.getExpire_time()),
                    AllDateUtil.Constant.yyyy_MM_dd_HH_mm_ss
            );
            tv_js.setText("VIP到期：" + date);

            tv_Qian.setText("全场书籍永久听");
            tv_Kt.setText("续费");
            mine_icon_bj.setVisibility(View.GONE);
            img_viplog.setVisibility(View.VISIBLE);
        } else {

            if (!PrefUtilsData.getIsLogin()) {
                tv_js.setText("海量免费畅听，快去登录吧");
            } else {
                tv_js.setText("开通会员，畅听全场书籍");
            }

            // For non-members, tv_Qian shows the ad title from the response. The VIP branch uses
            // fixed text instead.
            tv_Qian.setText(isVipBean.getAdtitle());
            tv_Kt.setText("开通");
            mine_icon_bj.setVisibility(View.VISIBLE);
            img_viplog.setVisibility(View.GONE);
        }
    }

}
