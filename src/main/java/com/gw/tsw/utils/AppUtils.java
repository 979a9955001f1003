/*
 * Static helpers shared across the app: package and meta-data lookups, mobile-number checks,
 * episode range lists, analytics and listening-history posts through RestApi, and one playback
 * countdown timer. getApplication and isDebug need init to have run first. The timer path works
 * like this: getCanJS asks the server whether a chapter is locked, getHandler creates the single
 * CountDownTimer held in countDownTimer, each tick saves the remaining time in preferences, and
 * TimerStop cancels the timer and drops it. Several network calls only send data and leave the
 * reply to the base callback.
 */
package com.gw.tsw.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.activity.SPDialogActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.IsLock;
import com.gw.tsw.bean.IsVipBean;
import com.gw.tsw.bean.SelectJsBean;
import com.gw.tsw.player.PlayManager;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序Application 工具类
 */
public class AppUtils {
    /**
     * Half the screen width in pixels; it stays 0 until lookResolution runs.
     */
    public static int halfWidth;
    /**
     * Set by init; getApplication throws while it is null.
     */
    private static Application sApplication;
    /**
     * Shared result list of getListNum, cleared and refilled on every call, so a list returned
     * earlier changes when getListNum runs again.
     */
    public static List<SelectJsBean> num_List = new ArrayList<>();
    /**
     * Phone value and install token last sent by AddSpot; both are rewritten there on each call.
     */
    private static String usermobile;
    private static String usertemptoken;
    /**
     * The one countdown in use; getHandler reuses it while it is non-null, and TimerStop cancels
     * it and sets it back to null.
     */
    public static CountDownTimer countDownTimer;
    /**
     * 初始化工具类
     *
     * @param application 应用
     */
    public static void init(Application application) {
        // Must be called before getApplication, isDebug or anything that relies on them; calling
        // it again replaces the stored instance.
        sApplication = application;
    }

    /**
     * 获取Application
     *
     * @return Application
     */
    public static Application getApplication() {
        // Fails fast with a RuntimeException when init was never called, instead of returning
        // null.
        if (sApplication == null) {
            throw new RuntimeException("ARouter no be init.");
        }
        return sApplication;
    }

    /**
     * debug状态
     *
     * @return bool
     */
    public static boolean isDebug() {
        // True when the installed app's ApplicationInfo carries the debuggable flag.
        return (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 获取版本名
     *
     * @param context 上下文
     * @return 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            // Looks up this app's own package with no extra flags; versionName comes from the
            // manifest.
            info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string, not null, when the package cannot be found.
            return "";
        }
    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 when the lookup fails, so callers cannot tell a failure from a real version
        // code of 0.
        return 0;
    }

    /**
     * 获取指定包名应用的版本号
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 该应用的版本号
     */
    public static int getVersionCode2(Context context, String packageName) {
        // Same as getVersionCode but for any package; returns 0 when PackageManager cannot find
        // that package.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(packageName, 0);
            return info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 获取渠道号
     *
     * @param ctx 上下文
     * @return 渠道号
     */
    public static String getChannelCode(Context ctx) {
        // Reads the UMENG_CHANNEL meta-data entry from the manifest and logs it when present.
        String msg = getMetaData(ctx, "UMENG_CHANNEL");
        if (msg != null) {
            Log.e("!!", "渠道号:" + msg);
            return msg;
        }
        // Fallback channel used when the entry is missing or cannot be read.
        return "MFTSW";
    }

    /**
     * 编译读取需要的元数据
     *
     * @param context 上下文
     * @param key     key
     * @return value
     */
    private static String getMetaData(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is required, otherwise ApplicationInfo.metaData is left null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // If the manifest has no meta-data block, metaData is null, and the catch below
            // swallows the resulting NullPointerException, so the method returns null.
            Object value = applicationInfo.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 退出登录：清除用户数据
     */
    public static void exitApp(Context ctx, boolean allkill) {
        // Clears stored user data through PrefUtilsData, then ends the Umeng analytics profile
        // session.
        PrefUtilsData.userClear();
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 退出应用 沉睡app
     *
     * @param ctx 上下文
     */
    public static void crashHandlerExitApp(Context ctx) {
        // Logs the user out first, then asks BaseApplication to clear its tracked activities.
        AppUtils.exitApp(ctx, true);
        BaseApplication.getApp().clearActivity();
    }

    /**
     * 正则校验手机号是否有效
     *
     * @param tel 电话号码
     * @return bool
     */
    public static boolean checkMobile(String tel) {
        // Requires eleven digits in all: a three-digit prefix from the listed ranges plus eight
        // more digits. For example, 188 followed by eight digits matches, while a number starting
        // with 12 fails. A null tel throws NullPointerException from matcher.
        String telRegex = "^(13[0-9]|14[579]|15[0-35-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(tel);
        return m.matches();

    }

    /**
     * 打开一个新的Activity
     *
     * @param mContext 上下文
     * @param cls      要打开的Activity字节码
     */
    public static void open(Context mContext, Class cls) {
        // Builds a plain explicit intent with no extras or flags and starts it from the given
        // context.
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);

    }

    /**
     * Splits snum items into consecutive 1-based ranges of offset items, with the last range
     * holding the remainder. For example, snum 45 with offset 20 gives 1-20, 21-40 and 41-45; snum
     * 10 gives 1-10; snum 0 gives an empty list.
     */
    public static List<SelectJsBean> getListNum(int snum, int offset) {
        num_List.clear();
        // Both conditions hold only when offset is 0, and returning here also keeps the modulo
        // below from dividing by zero.
        if (offset / 20 == 0 && offset % 20 == 0) {//offset为0时返回空列表
            return num_List;
        } else {
            // The remainder decides whether a short final range is needed.
            int total = snum % offset;//对offset取余数
            if (total == 0) {//剩余 整除
                int numss = snum / offset;//获取整除后可以得到多少个整数
                for (int i = 0; i < numss; i++) {
                    SelectJsBean selectJsBean1 = new SelectJsBean(i * offset + 1, (i + 1) * offset, false);
                    num_List.add(selectJsBean1);
                }
            } else {//除不尽
                // Number of full ranges; 45 with offset 20 gives (45-5)/20 = 2.
                int numss = (snum - total) / offset;//排除多余后获得的整数
                // Fewer items than one range: numss is 0 here, so the single range runs from 1 to
                // total.
                if (snum < offset) {//小于offset
                    SelectJsBean selectJsBean1 = new SelectJsBean(1, numss * offset + total, false);
                    num_List.add(selectJsBean1);
                } else {//大于offset;
                    for (int i = 0; i < numss; i++) {
                        SelectJsBean selectJsBean1 = new SelectJsBean(i * offset + 1, (i + 1) * offset, false);
                        num_List.add(selectJsBean1);
                    }
                    // Tail range after the full ones; for 45 and 20 it is 41 to 45.
                    SelectJsBean selectJsBean2 = new SelectJsBean(numss * offset + 1, numss * offset + total, false);
                    num_List.add(selectJsBean2);
                }
            }
            return num_List;
        }
    }

    //记录热度
    public static void AddFrequency(String bookid) {
        // Sends only the book id to raise its play count; the reply is left to the base callback.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bookid", bookid);
        RestApi.getInstance().post("/updateplaycount.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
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
    /** 分享添加热度*/
    public static void Addsharenum(){
        // Sends the current user name from PrefUtilsData; the reply's err field is then logged.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", PrefUtilsData.getUser());
        RestApi.getInstance().post("/addDownNumInfo.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject1=new JSONObject(response);
                    // getString throws JSONException when err is missing; the catch below prints
                    // that exception.
                    String err = jsonObject1.getString("err");
                    Log.i("qqqqqqqqqqqqqqqqqqqqq", "onSuccess: "+err);


                } catch (JSONException e) {
                    e.printStackTrace();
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

    //记录点位
    public static void AddSpot(String pvtype, String note) {
        JsonObject jsonObject = new JsonObject();
        SharedPreferences ftSp = BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE);
        // Reuses a per-install token stored under Ls_Name, so all records from this install share
        // it.
        usertemptoken = ftSp.getString("Ls_Name", "");
        if (TextUtils.isEmpty(usertemptoken)) {
            // Happens only when no token is stored yet: an 11-character random token is made and
            // saved with apply, so later calls read it back.
            usertemptoken = RandomUntil.getRandom(11);
            SharedPreferences.Editor editor_Sp = BaseApplication.getApp().getSharedPreferences("Sp_Ls_Name", Context.MODE_PRIVATE).edit();
            editor_Sp.putString("Ls_Name", usertemptoken);
            editor_Sp.apply();
        }
        // The current user from PrefUtilsData is sent next to the token.
        usermobile = PrefUtilsData.getUser();
        jsonObject.addProperty("usertemptoken", usertemptoken);
        jsonObject.addProperty("usermobile", usermobile);
        jsonObject.addProperty("pvtype", pvtype);
        jsonObject.addProperty("note", note);
        // pvtype and note are passed through unchanged, and the reply is not used.
        RestApi.getInstance().post("/recorduserpv.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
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
    //记录vip数据统计
    public static void AddVipSpot(String bookId,String chapterId,
    String chapterName,String playstarttime,String playendtime,String pvtype){
        JsonObject jsonObject = new JsonObject();
        // The user id comes from the same PrefUtilsData.getUser value that the other calls send as
        // username or usermobile.
        String userId = PrefUtilsData.getUser();
        jsonObject.addProperty("bookid", bookId);
        jsonObject.addProperty("chapterid", chapterId);
        jsonObject.addProperty("chaptername", chapterName);
        jsonObject.addProperty("userid", userId);
        jsonObject.addProperty("playstarttime", playstarttime);
        jsonObject.addProperty("playendtime", playendtime);
        jsonObject.addProperty("pvtype", pvtype);

        // Start and end times are sent exactly as the strings given; no parsing or checking
        // happens here.
        RestApi.getInstance().post("/addplaysucesspv.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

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
    /**获取分辨率*/
    public static void lookResolution(){
        DisplayMetrics dm = BaseApplication.getApp().getResources().getDisplayMetrics();
        float ww =dm.widthPixels;
        // The cast applies before the division, so a width of 1081 px gives 540. Only halfWidth is
        // stored.
        halfWidth = (int)ww/2;//获取手机屏幕的宽度
        int  hh = dm.heightPixels;//设备高度
        float density=dm.density;//设备密度
    }
    /** 获取应用元数据*/
    public static String getApplicationMetadata(Context context, String string) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            // When the key is absent, metaData.get returns null, and String.valueOf turns that
            // into the text "null" rather than a null reference.
            return String.valueOf(appInfo.metaData.get(string));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null only when the lookup throws, for instance when the app has no meta-data block.
        return null;
    }

    /**添加最近收听*/
    public static void addLately(String bookname,String bookunb,String bookid,String username,String chapter,String progress){
        // Nothing is sent unless book id, user name and chapter are all non-empty; progress may be
        // empty.
        if (!TextUtils.isEmpty(bookid)&&!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(chapter)){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("bookid", bookid);
            jsonObject.addProperty("username", username);
            jsonObject.addProperty("chapter", chapter);
            jsonObject.addProperty("progress", progress);

            RestApi.getInstance().post("/recentlisten_add.php", jsonObject.toString(), new OnRequestResultForCommon() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    // The local last-listened label is updated only after the request succeeds.
                    SharedPreferences.Editor ftSpeditor = BaseApplication.getApp().getSharedPreferences("Sp_Last", Context.MODE_PRIVATE).edit();
                    // When both name and number are present, the label reads name + 第 + number +
                    // 章; otherwise the raw chapter text is stored.
                    if (!TextUtils.isEmpty(bookname)&&!TextUtils.isEmpty(bookunb)){
                        String anthologyLately = bookname+"第"+bookunb+"章" ;
                        ftSpeditor.putString("Last_book",anthologyLately);
                    }else{
                        ftSpeditor.putString("Last_book",chapter);
                    }
                    ftSpeditor.apply();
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

    }

    /** 两个Double数相加 **/
    public static double add(double v1,double v2){
        // Going through Double.toString and BigDecimal avoids binary rounding: 0.1 + 0.2 yields
        // 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /** 两个Double数相减 **/
    public static  double sub (double v1,double v2){
        // Uses the same decimal route as add, so 0.3 - 0.1 yields 0.2 rather than
        // 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
    /*** 播放计时*/
    public static CountDownTimer getHandler(int shijian){
        // Only one countdown exists at a time. When one is already set, shijian is ignored and the
        // existing timer is returned unchanged. shijian is the length in milliseconds, and the
        // timer ticks every 1000 ms.
        if (countDownTimer == null){
            //创建倒计时类 countDownTimer
            countDownTimer =   new CountDownTimer(shijian, 1000) {
                // Each tick stores the remaining milliseconds under ds_time, so getCanJS can
                // resume from that point later.
                @Override
                public void onTick(long remainTime) {
                    Log.e("zpan", "======remainTime=====" + remainTime);
                    SharedPreferences.Editor ftSpeditor = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).edit();
                    ftSpeditor.putInt("ds_time", (int) remainTime);
                    ftSpeditor.apply();
                }

                // When the countdown ends, the kaguan preference decides the outcome. If it is
                // "true", playback pauses, ds_time is zeroed, the timer is dropped and
                // SPDialogActivity opens; any other value refills ds_time with the stored
                // duration.
                @Override
                public void onFinish() {//计时完毕的方法
                    SharedPreferences sp=BaseApplication.getApp().getSharedPreferences("Sp_kaguan", Context.MODE_PRIVATE);
                    String kaguan=sp.getString("kaguan","");
                    if (kaguan.equals("true")){
                        PlayManager.pause();
                        SharedPreferences.Editor ftSpeditor = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).edit();
                        ftSpeditor.putInt("ds_time", 0);
                        ftSpeditor.apply();
                        AppUtils.TimerStop();
                        SPDialogActivity.start(BaseApplication.getApp());
                    }else{
                        SharedPreferences sp_duration=BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE);
                        String durationnum=sp_duration.getString("duration","0");
                        SharedPreferences.Editor ftSpeditor = BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE).edit();
                        // Integer.valueOf throws NumberFormatException if the saved duration is
                        // not a plain integer.
                        ftSpeditor.putInt("ds_time", Integer.valueOf(durationnum));
                        ftSpeditor.apply();
                    }

                }
            };
            // Started right after creation, so the returned timer is already running.
            countDownTimer.start();
            Log.e("zpan", "======shijian=====yijingyoulemamamamamamamamaama");
            return countDownTimer;
        }else{
            // The existing timer is returned without a restart.
            Log.e("zpan", "======shijian=====yijingyoule");
            return countDownTimer;
        }
    }
    /** 关闭计时器*/
    public static void TimerStop(){
        if (null!=countDownTimer){
            countDownTimer.cancel();
            // Nulling the field lets the next getHandler call create a fresh timer with a new
            // length.
            countDownTimer = null;
        }

    }
    /** 获取是否是vip有资格收听*/
    public static void getCanJS(String bookid,String chapter){
        // Asks the server whether the chapter is locked, then starts or stops the countdown to
        // match.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bookid", bookid);
        jsonObject.addProperty("chaptername", chapter);
        RestApi.getInstance().post("/getchapterislock.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                IsLock isLock =new Gson().fromJson(response,IsLock.class);
                IsLock.DataBean dataBean =isLock.getData();
                // Only the first chapter entry is read; an empty array throws
                // IndexOutOfBoundsException.
                IsLock.DataBean.ChapterArrayBean chapterArrayBean=dataBean.getChapter_array().get(0);

                // An islock value of "0" cancels any running countdown.
                if (chapterArrayBean.getIslock().equals("0")){
                    AppUtils.TimerStop();
                }else{
                    SharedPreferences sp_duration=BaseApplication.getApp().getSharedPreferences("Sp_duration", Context.MODE_PRIVATE);
                    String durationnum=sp_duration.getString("duration","0");
                    SharedPreferences sp_ds=BaseApplication.getApp().getSharedPreferences("Sp_ds_time", Context.MODE_PRIVATE);
                    // The remaining time from the last tick wins; the saved duration is used only
                    // when no tick was ever stored. For example, a duration of "600000" with no
                    // ds_time yet gives 600000 ms.
                    int dsnum =sp_ds.getInt("ds_time",Integer.valueOf(durationnum));
                    // A value of 0, such as the one written when a countdown ended with kaguan
                    // "true", opens SPDialogActivity instead of starting a timer.
                    if (dsnum!=0){
                        AppUtils.getHandler(dsnum);
                    }else{
                        SPDialogActivity.start(BaseApplication.getApp());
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
    /** 查询是否是vip*/
    public static void isVip(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", PrefUtilsData.getUser());
        RestApi.getInstance().post("/getUserVipState.php", jsonObject.toString(), new OnRequestResultForCommon() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Parses the reply with Gson and stores its isvip value through PrefUtilsData for
                // later reads.
                IsVipBean isVipBean =new Gson().fromJson(response,IsVipBean.class);
                PrefUtilsData.setIsVip(isVipBean.getData().getIsvip());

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

    /**判断App是否处于后台*/
    public static boolean isApplicationInBackground(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The app's main process is checked. The app counts as in the background when that
        // process is not at foreground importance.
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null; that case, and the case where no process matches
        // the package name, both report foreground (false).
        if (processList != null){
            for (ActivityManager.RunningAppProcessInfo info : processList){
                if (context.getPackageName().equals(info.processName)){
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

}
