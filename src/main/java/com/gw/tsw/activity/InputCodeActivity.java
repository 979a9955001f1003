/*
 * Runs the login screen where the user types a four-digit verification code sent to their phone.
 * The phone number and expected code arrive as intent extras, and a 60-second resend countdown
 * starts at once. Typed input is checked locally against the expected code (`mCode`), zero-padded;
 * only a match is sent to the presenter to log in. Presenter callbacks then drive the UI: a newly
 * sent code replaces `mCode` and restarts the countdown. A successful login either opens the
 * set-password screen or posts "logsuc" and closes.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.TokenBean;
import com.gw.tsw.presenter.login.QuickLoginConstact;
import com.gw.tsw.presenter.login.QuickLoginPresenter;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.login.LoginBean;
import com.gw.tsw.utils.login.OnLoginListener;
import com.gw.tsw.utils.login.QQLogin;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.PhoneCode;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * 登录输入验证码
 */
public class InputCodeActivity extends BaseActivity<QuickLoginPresenter> implements QuickLoginConstact.View, View.OnClickListener {
    /**
     * Code entry widget; its input listener is the only place that starts a phone-code login.
     */
    private PhoneCode pc_1;
    private RelativeLayout re_view;
    private TextView tv_hqyzm;
    private TextView tv_yfsz;
    private TextView tv_yzmdl;
    private TextView tv_yzmerr;
    /**
     * Each message carries the seconds left in arg1. Each tick subtracts one and reposts one
     * second later until zero. Starting from 60, the first tick already shows "(59s)". When a
     * message holding 1 arrives it drops to 0, and the button turns back into a clickable "重新发送".
     */
    private Handler mCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.arg1 = msg.arg1 - 1;
            if (msg.arg1 <= 0) { //当计时小于 或者等于0
                tv_hqyzm.setText("重新发送");
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                tv_hqyzm.setClickable(true);
            } else {
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_90));
                tv_hqyzm.setText("重新发送" + "(" + msg.arg1 + "s)");
                // A fresh Message is obtained for the next tick because the Looper recycles the
                // one being handled once handleMessage returns.
                Message message = mCountDownHandler.obtainMessage();
                message.arg1 = msg.arg1;
                mCountDownHandler.sendMessageDelayed(message, 1000);//每秒倒计时一次
            }
        }
    };
    private boolean mFlag = false;
    private String login_phone;
    /**
     * Expected code stored as an int, so leading zeros are lost; comparisons pad it back with
     * %04d. For example, 42 becomes "0042".
     */
    private int mCode;
    private QQLogin mQQLogin;
    /**
     * Time of the last accepted click, shared by both click cases. A second click within
     * FAST_CLICK_DELAY_TIME (1500 ms) of it is ignored.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1500;  // 快速点击间隔

    @Override
    protected void onInitView() {
        // Portrait is requested only below API 26; on newer releases the orientation is left
        // unchanged here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setDefaultTitle("").showOrHideBottomLine(false);


        pc_1 = (PhoneCode) bindView(R.id.pc_1);
        SpannableString ss = new SpannableString("请输入手机号");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yzmdl = (TextView) bindView(R.id.tv_yzmdl);
        tv_yzmerr = (TextView) bindView(R.id.tv_yzmerr);
        re_view = (RelativeLayout) bindView(R.id.re_view);
        tv_hqyzm = (TextView) bindView(R.id.tv_hqyzm);
        tv_yfsz = (TextView) bindView(R.id.tv_yfsz);
        tv_hqyzm.setOnClickListener(this);

        pc_1.show();
        pc_1.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onSucess(String code) {
                tv_yzmerr.setVisibility(View.GONE);
                // Only input of exactly four characters is compared. A mismatch shows the error
                // text, and any other length keeps it hidden.
                if (code.length() > 0 && code.length() == 4) {
                    if (code.equals(String.format(Locale.US, "%04d", mCode))) {
                        // The formatted expected code is sent; at this point it equals what the
                        // user typed.
                        mPresenter.goLogin(login_phone, String.format(Locale.US, "%04d", mCode));
                        //关闭软键盘
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The soft keyboard is closed through the decor view's window token once
                        // the code matches.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    } else
                        tv_yzmerr.setVisibility(View.VISIBLE);
                } else {
                    tv_yzmerr.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInput() {
                // Any further typing clears a previous mismatch message.
                tv_yzmerr.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onLoadData2Remote() {
        initInAnim2();
        // Integer.valueOf throws NumberFormatException when the "code" extra is missing or not
        // numeric.
        login_phone = getIntent().getStringExtra("name");
        tv_yfsz.setText("已发送至 " + login_phone);
        mCode = Integer.valueOf(getIntent().getStringExtra("code"));
        // Starts the 60-second resend countdown as soon as the screen loads.
        Message message = mCountDownHandler.obtainMessage();
        message.arg1 = 60;
        mCountDownHandler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Spaces are stripped from the displayed phone number before it is sent to the presenter.
        String name = login_phone.replaceAll(" ", "");
        switch (v.getId()) {
            case R.id.tv_hqyzm:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {//快速点击无效
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The button stays disabled until getYzmSuccess, yzmNoNet or getYzmErr re-enables
                // it or restarts the countdown.
                tv_hqyzm.setText("发送中...");
                tv_hqyzm.setClickable(false);
                mPresenter.VerificationCode(name);
                break;
            case R.id.img_qq_login:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {//快速点击无效
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Reads the "havenet" flag from the "Sp_Net" preferences, which defaults to false,
                // so no stored value counts as no network.
                boolean haveNet = getSharedPreferences("Sp_Net", 0).getBoolean("havenet", false);
                if (haveNet) {
                    PrefUtilsData.setThirdType("qq");
                    // The QQ login helper is created on first use and reused for later clicks.
                    if (mQQLogin == null) {
                        mQQLogin = new QQLogin(getContext(), new OnLoginListener() {
                            @Override
                            public void onLoginSuccess(LoginBean loginBean) {
                                // Forwards the QQ account fields to the presenter for third-party
                                // login.
                                mPresenter.loginForQQxThird(loginBean.getOpenId(), loginBean.getAccessToken(), loginBean.getUnionid(),
                                        loginBean.getChannel(), loginBean.getName(), loginBean.getSex(), loginBean.getFigureurl_qq_2());
                            }

                            @Override
                            public void onLoginFail() {
                                ToastUtils.popUpToast("登录失败");
                            }

                            @Override
                            public void onLoginCancel() {
                                ToastUtils.popUpToast("取消登录");
                            }
                        });
                    }
                    mQQLogin.login();
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected QuickLoginPresenter onInitLogicImpl() {
        return new QuickLoginPresenter();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_input_code;
    }

    @Override
    public void getYzmSuccess(String code) {
        // The new code replaces the old one, so only the latest code sent is accepted.
        mCode = Integer.valueOf(code);
        pc_1.setVisibility(View.VISIBLE);
        tv_yfsz.setVisibility(View.VISIBLE);
        tv_yfsz.setText("已发送至 " + login_phone);
        tv_yzmdl.setText("输入验证码");
        // Pending ticks are removed first so two countdowns never run at once and overwrite the
        // button text.
        mCountDownHandler.removeCallbacksAndMessages(null);
        Message message = mCountDownHandler.obtainMessage();
        message.arg1 = 60;
        mCountDownHandler.sendMessage(message);
    }

    @Override
    public void goLoginSuccess(TokenBean tokenBean) {
        // Third-party logins always finish here. A phone login finishes only when Jump_setpassword
        // is "0"; otherwise the user is sent to SettingPasswordActivity with the username, type
        // "1", the interest flag and the password-edit token. In both finish paths an
        // Isaddinterest of "false" also opens the interest dialog.
        if (PrefUtilsData.getIsThirdLogin()) {
            EventBus.getDefault().post("logsuc");
            finish();
            if (tokenBean.getIsaddinterest().equals("false")) {
                PersonalCollectionDialogActivity.start(InputCodeActivity.this);
            }
        } else {
            if (tokenBean.getJump_setpassword().equals("0")) {
                EventBus.getDefault().post("logsuc");
                finish();
                if (tokenBean.getIsaddinterest().equals("false")) {
                    PersonalCollectionDialogActivity.start(InputCodeActivity.this);
                }
            } else {
                Intent intent = new Intent(this, SettingPasswordActivity.class);
                intent.putExtra("name", tokenBean.getUsername());
                intent.putExtra("type", "1");
                intent.putExtra("is", tokenBean.getIsaddinterest());
                intent.putExtra("token", tokenBean.getUser_editpassword_token());
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void yzmNoNet() {
        // Restores the original button text and re-enables it so the user can request a code
        // again.
        tv_hqyzm.setText("获取验证码");
        tv_hqyzm.setClickable(true);
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void loginNoNet() {
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void getYzmErr() {
        tv_hqyzm.setText("获取验证码");
        tv_hqyzm.setClickable(true);
    }

    @Override
    public void finish() {
        // Every close, including the ones in goLoginSuccess, runs initOutAnim2 after the base
        // finish.
        super.finish();
        initOutAnim2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown messages so the handler stops updating views of a destroyed
        // activity.
        mCountDownHandler.removeCallbacksAndMessages(null);
    }
}
