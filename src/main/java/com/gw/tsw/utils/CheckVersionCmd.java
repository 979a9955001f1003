/*
 * Checks the server for a newer app version and shows update or notification prompts on the stored
 * Activity. checkUpdateApp keeps the Activity in the singleton's mContext, then posts the channel
 * code and version name. The reply decides between an update dialog, a toast, or a one-time
 * notification prompt. A cmdid of "1" gives a cancellable update dialog or an "already latest"
 * toast; any other value gives a version dialog or the notification prompt. Helpers cover
 * notification state, the settings and store pages, installed-app lookup, and a pull parser for an
 * XML version feed.
 */
package com.gw.tsw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Xml;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.activity.PraiseDialogActivity;
import com.gw.tsw.bean.VerBean;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.gw.tsw.utils.toast.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public enum CheckVersionCmd {
    /**
     * Single shared instance; each checkUpdateApp call overwrites its mContext, so a reply is
     * shown on whichever Activity was stored last.
     */
    INSTANCE;

    public void checkUpdateApp(Activity context, final String cmdid) {
        // Must be set before the request, because every callback, goRate and goToSet read
        // mContext.
        mContext=context;
        getAppVersionStream(cmdid);
    }
    /**
     * Held by the singleton until the next check replaces it.
     */
    private Activity mContext;

    private void getAppVersionStream(final String cmdid) {
        JsonObject jsonObject = new JsonObject();
        // Sends the channel code (the UMENG_CHANNEL meta-data or its fallback) and this build's
        // version name.
        jsonObject.addProperty("packname", AppUtils.getChannelCode(mContext));
        jsonObject.addProperty("packver", AppUtils.getVersionName(mContext));


        RestApi.getInstance().post("/getShowAdAndUpdateVersion.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // Gson returns null for an empty body, and the check below then does nothing.
                VerBean verBean = new Gson().fromJson(response,VerBean.class);
                if (verBean != null) {
                    String servVersions = verBean.getVersion();

                    // Both version strings come from the reply: version is the server's newest,
                    // and packver is the one it is compared against.
                    String loaclVersions = verBean.getPackver();

                    //判断是否是最新版本
                    if (compareVersions(loaclVersions, servVersions) < 0) {
                        // With cmdid "1", shows a dialog with update and cancel buttons, where
                        // cancel does nothing.
                        if (cmdid.equals("1")) {
                            DialogUtils.showCatalogDialog(mContext, "检测到更新版本", "更新", "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goRate();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, true);
                        } else {
                            // With any other cmdid, shows the new version number in a dialog with
                            // only an update button.
                            DialogUtils.showVersDialog(mContext, "检测到新版本" + verBean.getVersion() + "请更新", "更新",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goRate();
                                        }
                                    }, true);
                        }

                    } else {
                        // No update found: cmdid "1" gets a toast, and other values may lead to
                        // the notification prompt.
                        if (cmdid.equals("1")) {
                            ToastUtils.popUpToast("当前已是最新版本");
                        } else {
                            SharedPreferences tzSp = mContext.getSharedPreferences("Sp_name_tz", Context.MODE_PRIVATE);
                            // Defaults to true, so the prompt can appear until the user taps
                            // either of its buttons once.
                            boolean tzNum = tzSp.getBoolean("name_tz", true);
                            if (!isNotificationEnabled(mContext) && tzNum) {//通知未开启且尚未提示过时弹窗
                                //提示用户开启通知栏
                                PraiseDialogActivity.start(mContext, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Both buttons store name_tz as false, so the prompt is
                                        // not shown again; this button does nothing else.
                                        SharedPreferences.Editor spEditor = mContext.getSharedPreferences("Sp_name_tz", Context.MODE_PRIVATE).edit();
                                        spEditor.putBoolean("name_tz", false);
                                        spEditor.apply();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SharedPreferences.Editor spEditor = mContext.getSharedPreferences("Sp_name_tz", Context.MODE_PRIVATE).edit();
                                        spEditor.putBoolean("name_tz", false);
                                        spEditor.apply();
                                        // The second button also opens the app's system settings
                                        // page.
                                        goToSet();
                                    }
                                });
                            }
                        }
                    }
                }
            }
            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }
    /**
     * Compares dot-separated numeric versions part by part, treating missing or empty parts as 0,
     * and returns -1, 0 or 1. For example, "1.2" vs "1.10" compares 2 with 10 and gives -1, while
     * "1.2" vs "1.2.0" gives 0. A non-numeric part throws NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    /**
     * Uses the application context with NotificationManagerCompat, so the result reflects the
     * app-wide notification switch.
     */
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context.getApplicationContext());
        boolean isOpened = notification.areNotificationsEnabled();
        return isOpened;
    }

    private void goToSet() {

        if (Build.VERSION.SDK_INT >= 1) {
            // Opens the app-details settings screen for this package, where notifications can be
            // switched on.
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            mContext.startActivity(localIntent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", mContext.getPackageName(), null));
            mContext.startActivityForResult(intent, 7);
        }
    }


    /***
     * 跳转到Google Play更新应用
     */
    void goRate() {
        // Opens the Google Play details page for the fixed package id through an ACTION_VIEW
        // intent; it needs mContext to have been set by checkUpdateApp.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://play.google.com/store/apps/details?id=com.gw.tsw")));
    }


    /**
     * The same action string that goToSet uses literally.
     */
    public final static String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    /**
     * 判断手机是否安装了某款APP
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true:已安装 false:未安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Collects every package name the PackageManager returns and checks membership, so a name
        // not in the list gives false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }


    /**
     * Turns a version feed stream into a map with keys such as url, ver and name.
     */
    interface VersionParser {

        HashMap<String, String> parser(InputStream stream, int cmdid) throws Exception;
    }

    /**
     * An inner class, so creating one needs the enum instance.
     */
    class PullVersionParser implements VersionParser {

        @Override
        public HashMap<String, String> parser(InputStream stream, int cmdid)
                throws Exception {
            // Stays null if no START_DOCUMENT event is seen.
            HashMap<String, String> values = null;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            int e = parser.getEventType();
            while (e != XmlPullParser.END_DOCUMENT) {
                switch (e) {
                    case XmlPullParser.START_DOCUMENT:
                        // The map is created when the document starts, before any tag can write
                        // into it.
                        values = new HashMap<String, String>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("UrlAndroid")) {
                            // Moves to the text inside UrlAndroid and stores it as url; the next()
                            // at the end of the loop then steps past that text.
                            e = parser.next();
                            values.put("url", parser.getText());
                        } else if (parser.getName().equals("File")) {
                            // Attributes are read by position, so a File tag must list version,
                            // name and client type in that order.
                            String ver = parser.getAttributeValue(0);
                            String name = parser.getAttributeValue(1);
                            String clientType = parser.getAttributeValue(2);
                            //只记录安卓客户端的版本号和名称
                            if (cmdid == 1 && clientType.equals("androidClient")) {
                                // Stored only for cmdid 1 and androidClient entries; a later
                                // matching File overwrites an earlier one.
                                values.put("ver", ver);
                                values.put("name", name);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                e = parser.next();
            }
            return values;
        }
    }
}
