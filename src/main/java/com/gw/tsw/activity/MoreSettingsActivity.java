/*
 * Runs the settings screen, where each row or switch is routed through one shared click handler.
 * Two switches mirror boolean preferences that are read in onInitView, default to true, and are
 * written back on each accepted toggle. A single 1500 ms click throttle is shared by every row
 * except feedback, so a fast tap on one row also blocks the next tap on another. The login row
 * acts on its own label text, which onResume rewrites from the stored login state, and logging out
 * posts an EventBus event, returns RESULT_OK and finishes.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.CheckVersionCmd;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.ImageCacheUtil;
import com.gw.tsw.utils.PrefUtilsData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreSettingsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvClearCacheSize;
    private TextView tv_srue;
    private ToggleButton toggleButton;
    private ToggleButton toggleButton2;
    /**
     * In-memory copies of the two switch preferences, kept so that a rejected fast click can put
     * the switch back to its last accepted state.
     */
    private boolean flag;
    private boolean flag2;

    @Override
    protected void onInitView() {
        setDefaultTitle("更多设置");

        TextView tvVersionName = bindView(R.id.tv_version);
        mTvClearCacheSize = bindView(R.id.tv_view_clear_cache_size);
        // The size text comes from the image cache; the clear-cache confirmation later compares
        // this same text against "0M".
        mTvClearCacheSize.setText(ImageCacheUtil.getInstance().getCacheSize(this) + "");
        String versionName = AppUtils.getVersionName(this);
        tvVersionName.setText("V" + versionName);
        bindView(R.id.rl_ver).setOnClickListener(this);
        tv_srue = bindView(R.id.tv_srue);
        tv_srue.setOnClickListener(this);
        bindView(R.id.rl_clear_cache).setOnClickListener(this);

        bindView(R.id.rl_yhfuxy).setOnClickListener(this);
        toggleButton = bindView(R.id.toggleButton);
        toggleButton2 = bindView(R.id.toggleButton2);
        toggleButton.setOnClickListener(this);
        toggleButton2.setOnClickListener(this);
        bindView(R.id.re_yjfk).setOnClickListener(this);

        SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE); //私有数据
        // A missing key reads as true, so on first launch both switches start checked.
        flag = sharedPreferences.getBoolean("Net_Use", true);
        toggleButton.setChecked(flag);
        SharedPreferences sharedPreferences2 = getSharedPreferences("Sp_Net_Use2", Context.MODE_PRIVATE); //私有数据
        flag2 = sharedPreferences2.getBoolean("Net_Use2", true);
        toggleButton2.setChecked(flag2);
    }

    private static final int FAST_CLICK_DELAY_TIME = 1500;  // 快速点击间隔
    /**
     * Time of the last accepted click, shared by all throttled rows; ignored clicks do not update
     * it, so the window counts from the last click that went through.
     */
    private long lastClickTime = 0;  // 上次点击时间


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_yjfk:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            //清除换存
            case R.id.rl_clear_cache:
                // Example: an accepted click at 10000 ms followed by one at 11000 ms gives 1000 <
                // 1500, so the second is dropped; a click at 11600 ms would pass.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                DialogUtils.showDownloadedDialog(this, "确认清除缓存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the cache already reports "0M", confirming does nothing; otherwise
                        // the cache is cleared and the label is re-read rather than set to a fixed
                        // value.
                        if (ImageCacheUtil.getInstance().getCacheSize(MoreSettingsActivity.this).equals("0M")) return;
                        ImageCacheUtil.getInstance().clearImageCache(MoreSettingsActivity.this);
                        mTvClearCacheSize.setText(ImageCacheUtil.getInstance().getCacheSize(MoreSettingsActivity.this) + "");
                    }
                }, true);
                break;
            //V 版本
            case R.id.rl_ver:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                CheckVersionCmd.INSTANCE.checkUpdateApp(MoreSettingsActivity.this, "1");
                break;
            //用户服务协议 隐私协议
            case R.id.rl_yhfuxy:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent2 = new Intent(this, ServiceAgreementActivity.class);
                intent2.putExtra("type", "1");
                startActivity(intent2);
                break;
            //非wifi网络下加载图片
            case R.id.toggleButton:
                // A ToggleButton flips its own checked state before this listener runs, so a
                // throttled click has to restore the stored flag or the switch would show a value
                // that was never saved.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    toggleButton.setChecked(flag);
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The flag, the switch and the preference change together; apply() writes the
                // preference asynchronously, so the call does not wait for the disk write.
                if (flag == true) {
                    flag = false;
                    toggleButton.setChecked(flag);
                    //记住用户设置：
                    SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE); //私有数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("Net_Use", false);
                    editor.apply();
                } else {
                    flag = true;
                    toggleButton.setChecked(flag);
                    //记住用户设置：
                    SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net_Use", Context.MODE_PRIVATE); //私有数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("Net_Use", true);
                    editor.apply();
                }
                break;
            case R.id.toggleButton2:
                // Same throttle-and-restore logic as the first switch, backed by its own
                // preference file and key.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    toggleButton2.setChecked(flag2);
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (flag2 == true) {
                    flag2 = false;
                    toggleButton2.setChecked(flag2);
                    //记住用户设置：
                    SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net_Use2", Context.MODE_PRIVATE); //私有数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("Net_Use2", false);
                    editor.apply();
                } else {
                    flag2 = true;
                    toggleButton2.setChecked(flag2);
                    //记住用户设置：
                    SharedPreferences sharedPreferences = getSharedPreferences("Sp_Net_Use2", Context.MODE_PRIVATE); //私有数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("Net_Use2", true);
                    editor.apply();
                }
                break;
            //登录 / 退出登录
            case R.id.tv_srue:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The decision rests on the label that onResume set, so changing that label text
                // here or there must be matched in both places.
                if (tv_srue.getText().toString().equals("登录")) {
                    startActivity(new Intent(this, AccountLoginActivity.class));
                } else {
                    exitApp();
                    // The stored user name is blanked through the application's preferences after
                    // exitApp has called finish, which does not stop the rest of this branch from
                    // running.
                    SharedPreferences sharedPreferences = BaseApplication.getApp().getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE); //私有数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("UserName", "");
                    editor.apply();
                }
                break;
            default:
                break;
        }
    }

    void goRate() {
        String url = "http://play.google.com/store/apps/details?id=com.gw.tsw";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Builds the names of all installed packages and checks membership; a null list from the
     * package manager gives an empty list and so false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    private void exitApp() {
        AppUtils.exitApp(getContext(), true);
        // The plain String "login_state" is posted on the default bus, so it reaches subscribers
        // registered for String events.
        EventBus.getDefault().post("login_state");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so that returning from the login screen switches the row
        // between the login and logout labels and colors.
        if (!PrefUtilsData.getIsLogin()) {
            tv_srue.setText("登录");
            tv_srue.setTextColor(getResources().getColor(R.color.color_FF663C));
        } else {
            tv_srue.setText("退出登录");
            tv_srue.setTextColor(getResources().getColor(R.color.color_333));
        }
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_more_settings;
    }

    @Override
    protected void onLoadData2Remote() {

    }
}
