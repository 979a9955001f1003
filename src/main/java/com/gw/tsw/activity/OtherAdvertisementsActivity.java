/*
 * Shows a splash advertisement. It first works out an id: the logged-in user, or else a random
 * name created once and kept in SharedPreferences. It then logs a "DisplayNum" analytics event
 * with that id and a timestamp, loads the image from the KpBean extra "mKp", and schedules
 * MainActivity after 5000 ms. Tapping the image logs "DisplayClickNum", stops the timer and opens
 * the ad page for result with request code 7. Coming back from that page, or tapping the skip
 * text, goes to MainActivity and finishes this screen.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gw.tsw.MainActivity;
import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.KpBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.RandomUntil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OtherAdvertisementsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_tg;
    private ImageView img_start;
    private Timer timer;
    private KpBean kpBean;
    /**
     * Id sent with both analytics events; set in onLoadData2Remote, so the click handler depends
     * on that having run.
     */
    private String usertempname;

    @Override
    protected void onInitView() {
        tv_tg = (TextView) bindView(R.id.tv_tg);
        img_start = (ImageView) bindView(R.id.img_start);
        img_start.setOnClickListener(this);
        tv_tg.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        // With no logged-in user, a local id is reused so repeated launches report the same value.
        if (TextUtils.isEmpty(PrefUtilsData.getUser())) {
            SharedPreferences sp = getSharedPreferences("Sp_Ls_Name", MODE_PRIVATE);
            usertempname = sp.getString("Ls_Name", "");
            if (TextUtils.isEmpty(usertempname)) {
                // A new value is generated (RandomUntil.getRandom with 11) only when none is
                // stored yet, and it is saved with apply so later launches read it back.
                usertempname = RandomUntil.getRandom(11);
                sp = getSharedPreferences("Sp_Ls_Name", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("Ls_Name", usertempname);
                editor.apply();
            }
        } else {
            usertempname = PrefUtilsData.getUser();
        }

        Map<String, String> startAdvertisements = new HashMap<>();
        startAdvertisements.put("userId", usertempname);
        startAdvertisements.put("time", simpleDateFormat.format(date));
        MobclickAgent.onEvent(OtherAdvertisementsActivity.this, "DisplayNum", startAdvertisements);
        // The launching screen must supply "mKp"; the image and jump URL both come from it.
        kpBean = (KpBean) getIntent().getSerializableExtra("mKp");
        Glide.with(this).load(kpBean.getSplashimage0()).into(img_start);
        //5000ms后进入主页
        timer = new Timer();
        // Runs on the Timer's own thread, not the UI thread; it opens MainActivity, finishes this
        // screen, and then stops the timer.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //启动Activity
                startActivity(new Intent(OtherAdvertisementsActivity.this, MainActivity.class));
                finish();
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 5000);

    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_other_advertisements;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_start:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                Map<String, String> startAdvertisements = new HashMap<>();
                startAdvertisements.put("userId", usertempname);
                startAdvertisements.put("time", simpleDateFormat.format(date));
                MobclickAgent.onEvent(OtherAdvertisementsActivity.this, "DisplayClickNum", startAdvertisements);
                //启动页广告
                Intent intent1 = new Intent(OtherAdvertisementsActivity.this, AdDetailsWebActivity.class);
                intent1.putExtra("url", kpBean.getSplashjumpurl0());
                // Request code 7 is the value onActivityResult checks to continue to MainActivity.
                startActivityForResult(intent1, 7);
                // Stops the pending 5000 ms task so it cannot open MainActivity while the ad page
                // is showing.
                timer.cancel();
                break;
            case R.id.tv_tg:
                //启动Activity
                startActivity(new Intent(OtherAdvertisementsActivity.this, MainActivity.class));
                finish();
                timer.cancel();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // timer is only created in onLoadData2Remote, so it may still be null here.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the ad page, whatever resultCode, moves on to MainActivity.
        switch (requestCode) {
            case 7:
                //启动Activity
                startActivity(new Intent(OtherAdvertisementsActivity.this, MainActivity.class));
                finish();


                break;
        }
    }
}
