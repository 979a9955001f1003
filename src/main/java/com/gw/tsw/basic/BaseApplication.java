/*
 * Sets up process-wide services at startup and keeps a static handle to itself plus a list of open
 * activities. onCreate configures crash reporting first, then publishes the instance and
 * initialises the helper utilities, then the Umeng analytics and push SDKs, routing notification
 * clicks to SystemNotificationActivity. Activities register through addActivity and removeActivity
 * so that clearActivity can finish them all at once. The list is a plain ArrayList with no
 * locking, so it depends on callers using one thread, as Android lifecycle callbacks do.
 */
package com.gw.tsw.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gw.tsw.activity.SystemNotificationActivity;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Application的基类。
 */
public class BaseApplication extends Application {
    /**
     * Assigned in onCreate and never cleared; it stays null until then.
     */
    private static BaseApplication mBaseApplication;

    /**
     * Marked final so subclasses cannot override this hook; it only forwards to the platform.
     */
    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Holds strong references, so an activity stays reachable until removeActivity or
     * clearActivity drops it.
     */
    private List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        // Runs before the static instance is assigned, so nothing reached from initBugly may call
        // getApp(), which still returns null at this point.
        initBugly();
        mBaseApplication = this;
        AppUtils.init(this);
        //友盟的初始化
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The registration result is only logged; the device token is not stored here.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i("pushtag", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("pushtag", "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });
        mPushAgent.onAppStart();
        // Each of the three handlers starts SystemNotificationActivity from the application
        // context, which has no activity task, so FLAG_ACTIVITY_NEW_TASK is required. The
        // message's custom payload is only logged and is not put into the Intent.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                BaseApplication.this.startActivity(new Intent(context, SystemNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Log.i("pushtag", "deviceToken：-------->  " + uMessage.custom+"--------0");
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // The SDK's default launchApp handling runs first, and SystemNotificationActivity
                // is started on top of it.
                super.launchApp(context, uMessage);
                BaseApplication.this.startActivity(new Intent(context, SystemNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Log.i("pushtag", "deviceToken：-------->  " + uMessage.custom+"--------1");
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
                BaseApplication.this.startActivity(new Intent(context, SystemNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Log.i("pushtag", "deviceToken：-------->  " + uMessage.custom+"--------2");
            }
        });
        mPushAgent.setDisplayNotificationNumber(5);
    }

    private void showResult(String s, String s1) {
        LogUtil.i(s + ":" + s1);
    }


    /**
     * 添加Activity到容器中
     */
    public final void addActivity(Activity activity) {
        // Activity does not override equals, so contains matches by identity; a second add of the
        // same activity leaves one entry.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    /**
     * 从容器中移除Activity
     */
    public final void removeActivity(Activity activity) {
        if (!mActivityList.isEmpty()) {
            mActivityList.remove(activity);
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public final void clearActivity() {
        // Walks from the end so that removing index i-1 never shifts entries still to be visited.
        // With three entries it finishes and removes indices 2, 1 and 0, leaving an empty list. A
        // null entry is not finished but is still removed.
        for (int i = mActivityList.size(); i > 0; i--) {
            if (null != mActivityList.get(i - 1)) {
                mActivityList.get(i - 1).finish();
            }
            mActivityList.remove(i - 1);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getApp() {
        return mBaseApplication;
    }


    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(AppUtils.getChannelCode(getApplicationContext()));//设置渠道
        strategy.setAppVersion(AppUtils.getVersionName(getApplicationContext()));      //App的版本
        //初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        //初始化异常捕获器
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }
}
