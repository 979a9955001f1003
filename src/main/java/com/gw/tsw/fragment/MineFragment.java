/*
 * Drives the personal profile tab by binding header views and menu rows, sending several rows to
 * login when the stored login flag is false, and opening the matching activity on click. On resume
 * and when the tab becomes visible, it asks the presenter for user info, download counts, VIP
 * state and a list. The presenter answers through the View callbacks, which fill in the avatar,
 * name, VIP banner and a badge. Login state and user identity are read from PrefUtilsData on each
 * use rather than cached in fields. EventBus registration happens in onLoadData2Remote and is
 * released in onDestroy.
 */
package com.gw.tsw.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.activity.AccountLoginActivity;
import com.gw.tsw.activity.AnchorWalletActivity;
import com.gw.tsw.activity.CollectionActivity;
import com.gw.tsw.activity.FeedbackActivity;
import com.gw.tsw.activity.MemberCenterActivity;
import com.gw.tsw.activity.MoreSettingsActivity;
import com.gw.tsw.activity.PersonalDataActivity;
import com.gw.tsw.activity.RechargeRecordActivity;
import com.gw.tsw.activity.RoomManagementActivity;
import com.gw.tsw.activity.SystemNotificationActivity;
import com.gw.tsw.basic.BaseFragment;
import com.gw.tsw.bean.DownLoadNumBean;
import com.gw.tsw.bean.IsVipBean;
import com.gw.tsw.presenter.mine.MineFragmentConstact;
import com.gw.tsw.presenter.mine.MineFragmentPresenter;
import com.gw.tsw.simple.activity.DownloadManagerActivity;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.date.AllDateUtil;
import com.gw.tsw.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment<MineFragmentPresenter> implements MineFragmentConstact.View {

    /**
     * Header views switch between guest, logged-in and VIP looks; mine_icon_bj and mine_icon_bj2
     * are toggled so that one is VISIBLE and the other GONE.
     */
    private ImageView img_viplog, mine_icon_img, mine_icon_bj, mine_icon_bj2;
    private TextView tv_log, tv_Qian, tv_Kt, tv_xx_hd,tv_js;
    private RelativeLayout re_log;

    @Override
    protected void onInitView(Bundle rootView) {
        // Also reapplied in setUserVisibleHint, because the flags live on the activity's window
        // rather than on this fragment's views.
        setAndroidNativeLightStatusBar(activity, true);
        re_log = bindView(R.id.re_log);
        tv_xx_hd = bindView(R.id.tv_xx_hd);
        tv_log = bindView(R.id.tv_log);
        mine_icon_img = bindView(R.id.mine_icon_img);
        tv_js =bindView(R.id.tv_js);
        tv_Qian = bindView(R.id.tv_Qian);
        tv_Kt = bindView(R.id.tv_Kt);
        mine_icon_bj = bindView(R.id.mine_icon_bj);
        mine_icon_bj2 = bindView(R.id.mine_icon_bj2);
        img_viplog = bindView(R.id.img_viplog);
        // All these rows share the single onClick switch below, keyed by view id.
        bindView(R.id.img_xiaoxi).setOnClickListener(this);
        bindView(R.id.re_wallet).setOnClickListener(this);
        bindView(R.id.re_load).setOnClickListener(this);
        bindView(R.id.re_sc).setOnClickListener(this);
        bindView(R.id.re_yjfk).setOnClickListener(this);
        bindView(R.id.img_sz).setOnClickListener(this);
        bindView(R.id.tv_fz).setOnClickListener(this);
        bindView(R.id.re_xx).setOnClickListener(this);
        bindView(R.id.tv_Kt).setOnClickListener(this);
        bindView(R.id.re_kszb).setOnClickListener(this);
        bindView(R.id.re_fjgl).setOnClickListener(this);
        re_log.setOnClickListener(this);
    }

    /**
     * Overwrites every system UI flag on the decor view. With dark true it lays out under the
     * status bar and asks for dark status-bar icons, an API 23 flag, hence TargetApi M. With dark
     * false it asks for stable layout instead; only the true branch is used here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void noNet() {

    }

    @Override
    protected void onLoadData2Remote() {
        // Registering needs at least one @Subscribe method in the class, which onEventMainThread
        // provides; onDestroy undoes it.
        EventBus.getDefault().register(this);
        if (PrefUtilsData.getIsLogin()) {
            mPresenter.getUserInfo(PrefUtilsData.getUser(), PrefUtilsData.getThirdId(), "");
        }
    }

    @Subscribe
    public void onEventMainThread(String Event) {
    }

    private static final int FAST_CLICK_DELAY_TIME = 1500;  // 快速点击间隔
    /**
     * Shared by tv_Kt, re_fjgl and re_wallet, so a click on any one blocks all three for 1500 ms.
     * For example, a click at 10000 ms sets it, a click at 11000 ms returns because 1000 < 1500,
     * and a click at 11600 ms passes.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Guests go to login instead of personal data; the return skips the startActivity
            // below.
            case R.id.re_log:
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                startActivity(new Intent(activity, PersonalDataActivity.class));
                break;
            case R.id.tv_Kt:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                // The timestamp is set before the login check, so a guest sent to login still
                // starts the 1500 ms window.
                lastClickTime = System.currentTimeMillis();
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                startActivity(new Intent(activity, MemberCenterActivity.class));
                // AppUtils.AddSpot runs with fixed arguments only when the member center actually
                // opens, not for guests or throttled clicks.
                AppUtils.AddSpot("8", "0");
                break;
            case R.id.img_sz:
                startActivity(new Intent(activity, MoreSettingsActivity.class));
                break;
            case R.id.re_xx:
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                startActivity(new Intent(activity, RechargeRecordActivity.class));
                break;
            case R.id.re_sc:
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                startActivity(new Intent(activity, CollectionActivity.class));
                break;
            case R.id.re_yjfk:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.re_fjgl:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                startActivity(new Intent(activity, RoomManagementActivity.class));
                break;
            case R.id.re_wallet:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (!PrefUtilsData.getIsLogin()) {
                    AccountLoginActivity.jump(activity);
                    return;
                }
                startActivity(new Intent(activity, AnchorWalletActivity.class));
                break;
            case R.id.tv_fz:
                // The clipboard service returns the android.content subclass, which this
                // android.text ClipboardManager cast accepts; a fixed string is copied.
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("123456789");
                ToastUtils.popUpToast("复制成功");
                break;
            case R.id.img_xiaoxi:
                startActivity(new Intent(activity, SystemNotificationActivity.class));
                break;
            case R.id.re_load:
                Intent intent = new Intent(activity, DownloadManagerActivity.class);
                // intent_type is passed as the String "0", not an int, so the receiver must read
                // it as a string extra.
                intent.putExtra("intent_type", "0");
                startActivity(intent);
                break;
            case R.id.re_kszb:

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guest state resets the header here and now, while the logged-in state is left for
        // the presenter callbacks to fill.
        if (!PrefUtilsData.getIsLogin()) {
            mine_icon_img.setImageBitmap(getBitmapFromVectorDrawable(activity, R.mipmap.ic_my_nohead));
            tv_js.setText("海量免费畅听，快去登录吧");
            tv_log.setText("立即登录");
            tv_Kt.setText("开通");
            mine_icon_bj.setVisibility(View.VISIBLE);
            mine_icon_bj2.setVisibility(View.GONE);
            img_viplog.setVisibility(View.GONE);
        } else {
            mPresenter.getLoadNum();
            mPresenter.getUserInfo(PrefUtilsData.getUser(), PrefUtilsData.getThirdId(), "");
        }
        // VIP state is fetched for guests too, so isVipSuc may still overwrite tv_js and tv_Kt
        // after the guest reset above.
        mPresenter.isVip();
        // Falls back to the name saved under Ls_Name in Sp_Ls_Name when PrefUtilsData has no user,
        // and to an empty string if that is unset too.
        String mUserName = TextUtils.isEmpty(PrefUtilsData.getUser()) ? activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).getString("Ls_Name", "") : PrefUtilsData.getUser();
        mPresenter.getListData(mUserName, "0", "20");
    }

    /**
     * Rasterises a drawable resource into an ARGB_8888 bitmap at its intrinsic size; the drawable
     * must report a positive intrinsic width and height, because createBitmap rejects sizes of
     * zero or less.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // 兼容21以下的矢量图写法
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the drawable is wrapped and mutated, so that drawing it does not change
            // the shared resource instance.
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap; the default bounds are empty, so without this nothing
        // would be drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.minefragment_layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike onResume, this path skips isVip for guests and does not reset the guest header.
        if (isVisibleToUser) {

            String mUserName = TextUtils.isEmpty(PrefUtilsData.getUser()) ? activity.getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).getString("Ls_Name", "") : PrefUtilsData.getUser();
            mPresenter.getListData(mUserName, "0", "20");
            setAndroidNativeLightStatusBar(activity, true);
            // Guests stop here, after the list refresh and status-bar update.
            if (!PrefUtilsData.getIsLogin()) {
                return;
            }
            mPresenter.getLoadNum();
            mPresenter.getUserInfo(PrefUtilsData.getUser(), PrefUtilsData.getThirdId(), "");
            mPresenter.isVip();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onLoadData2Remote; EventBus holds its subscribers until they
        // are unregistered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getAddDataSuc() {
        // The avatar loads from the stored photo URL through Glide, or else from the no-head
        // placeholder bitmap.
        if (!TextUtils.isEmpty(PrefUtilsData.getPhotoMiddle())) {
            Glide.with(activity).load(PrefUtilsData.getPhotoMiddle()).into(mine_icon_img);
        } else {
            mine_icon_img.setImageBitmap(getBitmapFromVectorDrawable(activity, R.mipmap.ic_my_nohead));
        }
        // The name is blank only when both user and user id are empty; otherwise the nickname
        // wins, else 用户ID: plus the user. For example, user 1024 with no nickname gives 用户ID:1024,
        // and an empty user with a set id gives just 用户ID:.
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
    public void getLoadNumSuc(DownLoadNumBean userInfo) {
        // apply writes to disk in the background, but the in-memory map updates at once, so
        // readers in this process see sharenum immediately.
        SharedPreferences.Editor share = activity.getSharedPreferences("Sp_sharenum", 0).edit();
        share.putString("sharenum", userInfo.getSharenum());
        share.apply();
    }

    @Override
    public void getLoadSuc(boolean is) {
        // tv_xx_hd is shown only when the presenter reports true and hidden otherwise.
        if (is) {
            tv_xx_hd.setVisibility(View.VISIBLE);
        } else {
            tv_xx_hd.setVisibility(View.GONE);
        }
    }

    @Override
    public void isVipSuc(IsVipBean.DataBean userInfo) {
        // getIsvip is compared with the text "true", so values such as "TRUE" or "1" count as
        // non-VIP, and it must not be null.
        if (userInfo.getIsvip().equals("true")) {
            // The expiry text comes from trimT on the raw expire_time, converted by
            // AllDateUtil.format using the yyyy_MM_dd3 and yyyy_MM_dd_HH_mm_ss pattern constants.
            String time = AllDateUtil.format
                    (AllDateUtil.Constant.yyyy_MM_dd3,
                            AllDateUtil.trimT(userInfo.getExpire_time()),
                            AllDateUtil.Constant.yyyy_MM_dd_HH_mm_ss);
            tv_js.setText("VIP到期："+time);
            tv_Qian.setText("全场书籍永久听");
            tv_Kt.setText("续费");
            mine_icon_bj.setVisibility(View.GONE);
            mine_icon_bj2.setVisibility(View.VISIBLE);
            img_viplog.setVisibility(View.VISIBLE);
        } else {
            // The non-VIP subtitle depends on login, while tv_Qian takes the server ad title in
            // both cases.
            if(!PrefUtilsData.getIsLogin()){
                tv_js.setText("海量免费畅听，快去登录吧");
            }else{
                tv_js.setText("开通会员，畅听全场书籍");
            }
            tv_Qian.setText(userInfo.getAdtitle());
            tv_Kt.setText("开通");
            mine_icon_bj.setVisibility(View.VISIBLE);
            mine_icon_bj2.setVisibility(View.GONE);
            img_viplog.setVisibility(View.GONE);
        }
    }

    void goRate() {
        // Opens a fixed store listing through ACTION_VIEW; if no app handles it, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.gw.tsw"));
        startActivity(intent);
    }

    /**
     * Collects the names of the installed packages and checks whether the given name is among
     * them. On Android 11 and later, package visibility rules can limit what getInstalledPackages
     * returns.
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 将包名逐一取出，加入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

}
