/*
 * Lets the user enter the 4-digit verification code sent to the phone number passed in the intent,
 * and binds that number once the code matches. onLoadData2Remote reads the number and the expected
 * code from the "name" and "code" extras and starts a 60-second countdown on the resend button
 * through mCountDownHandler. The PhoneCode listener compares each completed entry with mCode on
 * the device and only then calls the presenter's getBdData. The presenter answers through the
 * BindingMoblileConstact.View callbacks: getImgDataSuc stores the number and opens
 * PersonalDataActivity, and getYzmDataSuc replaces mCode and restarts the countdown after a
 * resend.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.bean.QuickLoginBean;
import com.gw.tsw.presenter.mine.BindingMoblileConstact;
import com.gw.tsw.presenter.mine.BindingMoblilePresenter;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.PhoneCode;

import java.util.Locale;

public class BdInputCodeActivity extends BaseActivity<BindingMoblilePresenter> implements BindingMoblileConstact.View, View.OnClickListener {
    private PhoneCode pc_1;
    private TextView tv_yzmerr;
    private TextView tv_yzmdl;
    private EditText edtTxt_login_password;
    private TextView tv_hqyzm;
    private TextView tv_yfsz;
    /**
     * Expected code as an int, set from the intent extra and replaced on every successful resend;
     * leading zeros are restored only when comparing.
     */
    private int mCode;
    /**
     * Countdown built from chained messages whose arg1 holds the seconds left: each tick
     * decrements it, shows it and posts a copy one second later. Starting at 60, the first tick
     * shows 59s at once and the 60th tick reaches 0 and re-enables resend, so the button stays
     * locked for about 59 seconds.
     */
    private Handler mCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int delay = --msg.arg1;
            if (delay <= 0) {
                tv_hqyzm.setText("重新发送");
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                tv_hqyzm.setClickable(true);
            } else {
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_90));
                tv_hqyzm.setText("重新发送" + "(" + msg.arg1 + "s)");
                Message nMsg = mCountDownHandler.obtainMessage();
                nMsg.arg1 = msg.arg1;
                mCountDownHandler.sendMessageDelayed(nMsg, 1000);
            }
        }
    };

    @Override
    protected void onInitView() {
        // Portrait is requested only below Android 8.0; on 8.0 and later no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        }
        setDefaultTitle("").showOrHideBottomLine(false);
        pc_1 = bindView(R.id.pc_1);
        SpannableString ss = new SpannableString("请输入手机号");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yzmdl = bindView(R.id.tv_yzmdl);
        tv_yzmerr = bindView(R.id.tv_yzmerr);
        edtTxt_login_password = bindView(R.id.edtTxt_login_password);
        tv_hqyzm = bindView(R.id.tv_hqyzm);
        tv_yfsz = bindView(R.id.tv_yfsz);
        tv_hqyzm.setOnClickListener(this);
        pc_1.show();
        pc_1.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                //输入完成回调方法
                tv_yzmerr.setVisibility(View.GONE);
                // Only a complete 4-character entry is checked; any other length just keeps the
                // error hidden.
                if (code.length() > 0 && code.length() == 4) {
                    // mCode is zero-padded to four digits before comparing, so an mCode of 57
                    // matches the entry 0057.
                    if (code.equals(String.format(Locale.US, "%04d", mCode))) {
                        // phone is passed with its spaces, unlike the stripped copies used when
                        // resending and storing.
                        mPresenter.getBdData("", phone, code);
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    } else {
                        tv_yzmerr.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_yzmerr.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInput() {
                tv_yzmerr.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onLoadData2Remote() {
        initInAnim2();
        phone = getIntent().getStringExtra("name");
        tv_yfsz.setText("已发送至 " + phone);
        // The code extra must be a decimal integer string, otherwise Integer.valueOf throws
        // NumberFormatException.
        mCode = Integer.valueOf(getIntent().getStringExtra("code"));
        Message nMsg = mCountDownHandler.obtainMessage();
        // The resend button stays unclickable until the countdown handler reaches zero.
        tv_hqyzm.setClickable(false);
        nMsg.arg1 = 60;
        mCountDownHandler.sendMessage(nMsg);
    }

    private String phone;

    @Override
    public void onClick(View view) {
        // Spaces are stripped before resending, so a formatted 123 4567 8901 is sent as
        // 12345678901.
        String mPhoneNumber = phone.replaceAll(" ", "");
        switch (view.getId()) {
            case R.id.tv_hqyzm://重新发送验证码
                // Clicks within 1500 ms of the last accepted one are ignored: an accepted click at
                // 1000 ms blocks another at 2000 ms but not one at 2600 ms.
                if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                tv_hqyzm.setText("发送中...");
                tv_hqyzm.setClickable(false);
                mPresenter.getYzmData(mPhoneNumber);
                break;
        }
    }

    @Override
    protected BindingMoblilePresenter onInitLogicImpl() {
        return new BindingMoblilePresenter();
    }

    @Override
    public void getImgDataSuc(QuickLoginBean bean) {
        ToastUtils.popUpToast("绑定成功");
        // The stored user, mobile and UserName preference all use the number without spaces.
        PrefUtilsData.setUser(phone.replaceAll(" ", ""));
        PrefUtilsData.setMobile(phone.replaceAll(" ", ""));
        SharedPreferences.Editor editor = BaseApplication.getApp().getSharedPreferences("Sp_UserName", Context.MODE_PRIVATE).edit();
        editor.putString("UserName", phone.replaceAll(" ", ""));
        editor.apply();
        startActivity(new Intent(BdInputCodeActivity.this, PersonalDataActivity.class));
    }

    @Override
    public void getYzmDataSuc(String data) {
        // A resend replaces the expected code, so after it only the newest code is accepted.
        mCode = Integer.valueOf(data);
        pc_1.setVisibility(View.VISIBLE);
        tv_yfsz.setVisibility(View.VISIBLE);
        tv_yfsz.setText("已发送至 " + phone);
        tv_yzmdl.setText("输入验证码");
        // The countdown restarts from 60; the button was already made unclickable when the resend
        // was clicked.
        Message nMsg = mCountDownHandler.obtainMessage();
        nMsg.arg1 = 60;
        mCountDownHandler.sendMessage(nMsg);
    }

    @Override
    public void yzmNoNet() {
        // Failures restore the initial label and make the button clickable again, so the user can
        // retry without waiting for a countdown.
        tv_hqyzm.setText("获取验证码");
        tv_hqyzm.setClickable(true);
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void bdNoNet() {
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void getYzmErr() {
        tv_hqyzm.setText("获取验证码");
        tv_hqyzm.setClickable(true);
    }

    @Override
    public void sfbdSuc(String data) {

    }


    @Override
    public void finish() {
        super.finish();
        initOutAnim2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending countdown message stops ticks from touching the views after the
        // activity is destroyed.
        mCountDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_input_code2;
    }

    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1500;
}
