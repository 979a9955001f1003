/*
 * Shows an end-of-stream screen whose layout swaps between two sets of views depending on the
 * "type" intent extra, and closes itself when either back view is tapped. onInitView sets the
 * status-bar mode, binds the views, picks the variant and registers this activity as the click
 * listener for three views. onClick reacts only to the two back ids, so a tap on re_guanzhu
 * arrives but does nothing. No remote data is loaded.
 */
package com.gw.tsw.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.view.RoundImageView;

public class LiveRoomFinishActivity extends BaseActivity implements View.OnClickListener {

    private RoundImageView img_head;

    private TextView tv_zxrs,tv_time,tv_num,tv_xzfs,tv_back,tv_zbsj,tv_back2;

    private RelativeLayout re_guanzhu;

    private LinearLayout lin_yh,lin_zb;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_live;
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onInitView() {
        setAndroidNativeLightStatusBar(this, false);
        img_head = bindView(R.id.img_head);
        tv_zxrs = bindView(R.id.tv_zxrs);
        tv_time = bindView(R.id.tv_time);
        tv_num = bindView(R.id.tv_num);
        tv_xzfs = bindView(R.id.tv_xzfs);

        tv_back2 =  bindView(R.id.tv_back2);
        tv_back2 =  bindView(R.id.tv_back2);
        tv_back = bindView(R.id.tv_back);
        tv_zbsj = bindView(R.id.tv_zbsj);
        re_guanzhu = bindView(R.id.re_guanzhu);

        lin_yh = bindView(R.id.lin_yh);
        lin_zb = bindView(R.id.lin_zb);

        // A "type" of "1" shows lin_zb and tv_back2 and hides lin_yh and tv_zbsj; any other value
        // does the reverse. The extra must be present, because equals is called on it directly.
        if(getIntent().getStringExtra("type").equals("1")){
            lin_yh.setVisibility(View.GONE);
            tv_zbsj.setVisibility(View.GONE);
            tv_back2.setVisibility(View.VISIBLE);
            lin_zb.setVisibility(View.VISIBLE);
        }else{
            lin_yh.setVisibility(View.VISIBLE);
            tv_zbsj.setVisibility(View.VISIBLE);
            tv_back2.setVisibility(View.GONE);
            lin_zb.setVisibility(View.GONE);
        }

        tv_back.setOnClickListener(this);
        re_guanzhu.setOnClickListener(this);
        tv_back2.setOnClickListener(this);

    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both back ids fall through to the same finish call.
            case R.id.tv_back:
            case R.id.tv_back2:
                finish();
                break;

        }
    }

    /**
     * 布局延伸到状态栏下方，并设置状态栏文字及图标颜色
     *
     * @param activity 需要设置的页面
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     */
    private void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // Each call replaces the decor view's whole flag set, and both branches keep
        // LAYOUT_FULLSCREEN so the content draws beneath the status bar.
        View decor = activity.getWindow().getDecorView();
        // With dark true, LIGHT_STATUS_BAR turns the status-bar icons dark; with false that flag
        // is left off and LAYOUT_STABLE is set instead, so the icons stay light.
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
