/*
 * Phone login screen that checks the typed number, asks QuickLoginPresenter for a verification
 * code, and offers third-party sign-in through QQLogin and WXLogin. The presenter answers through
 * the QuickLoginConstact.View callbacks. A code success opens InputCodeActivity, and a login
 * success either closes this screen or opens SettingPasswordActivity. A "logsuc" string posted on
 * EventBus closes this activity; it registers in onLoadData2Remote and unregisters in onDestroy.
 * The guarded click handlers share one lastClickTime, so of two guarded taps less than 1.5 s
 * apart, the second is dropped.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.bean.TokenBean;
import com.gw.tsw.presenter.login.QuickLoginConstact;
import com.gw.tsw.presenter.login.QuickLoginPresenter;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.UserUtils;
import com.gw.tsw.utils.login.LoginBean;
import com.gw.tsw.utils.login.OnLoginListener;
import com.gw.tsw.utils.login.QQLogin;
import com.gw.tsw.utils.login.WXLogin;
import com.gw.tsw.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 快捷登录
 */
public class QuickLoginActivity extends BaseActivity<QuickLoginPresenter> implements QuickLoginConstact.View, View.OnClickListener {
    /**
     * Phone input; UserUtils.formatPhoneNumber inserts spaces into its text, so onClick strips
     * spaces before validating.
     */
    private AutoCompleteTextView login_phone;
    private EditText edtTxt_login_password;
    /**
     * tv_hqyzm is the send-code button, and tv_errtishi shows validation errors.
     */
    private TextView tv_hqyzm, tv_errtishi, tv_kjdl, tv_yzmdl;
    private LinearLayout lin_xieyi;
    private RelativeLayout tv_zh;
    /**
     * Set in getYzmSuccess from the code string passed by the presenter.
     */
    private int mCode;// 验证码
    private QQLogin mQQLogin;
    private WXLogin mWxLogin;
    /**
     * Countdown driven by message arg1. Each message decrements arg1, and while it stays above
     * zero the button shows the remaining seconds and a new message with that value is posted one
     * second later. For example, a first message with arg1 = 60 shows 59 s, then 58 s, and so on
     * until arg1 reaches 0. The button then becomes clickable again with the resend text.
     */
    private Handler mCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Pre-decrement, so a message with arg1 = 1 ends the countdown at once instead of
            // showing 0 s.
            if (--msg.arg1 <= 0) {
                tv_hqyzm.setText("重新发送");
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                tv_hqyzm.setClickable(true);
            } else {
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_90));
                tv_hqyzm.setText("重新发送(" + msg.arg1 + "s)");
                // A fresh message is obtained because the one being handled is recycled once
                // handleMessage returns.
                Message message = mCountDownHandler.obtainMessage();
                message.arg1 = msg.arg1;
                mCountDownHandler.sendMessageDelayed(message, 1000);
            }
        }
    };
    /**
     * The tv_srue login branch is refused with a toast while this is false.
     */
    private boolean mFlag = false;//是否勾选用户服务协议


    @Override
    public int setLayoutResource() {
        return R.layout.activity_quick_login;
    }


    @Override
    protected void onInitView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        BaseTitleView titleView = setDefaultTitle("");
        titleView.showOrHideBottomLine(false);
        login_phone = (AutoCompleteTextView) bindView(R.id.edtTxt_login_phone);
        // The hint carries a 16sp AbsoluteSizeSpan, so its size is set apart from the field's own
        // text size.
        SpannableString ss11 = new SpannableString("请输入手机号");//定义hint的值
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16, true);//设置字体大小 true表示单位是sp
        ss11.setSpan(ass2, 0, ss11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_phone.setHint(ss11);
        tv_yzmdl = (TextView) bindView(R.id.tv_yzmdl);
        tv_errtishi = (TextView) bindView(R.id.tv_errtishi);
        lin_xieyi = (LinearLayout) bindView(R.id.lin_xieyi);
        lin_xieyi.setOnClickListener(this);
        tv_kjdl = (TextView) bindView(R.id.tv_kjdl);
        tv_kjdl.setOnClickListener(this);
        // An optional phone number from the launching intent pre-fills the field. It is set before
        // the watcher is attached, so no formatting or validation runs on it here.
        String phone = getIntent().getStringExtra("phone");
        login_phone.setText(phone);
        login_phone.addTextChangedListener(new TextWatcher() {
            private boolean isDelete;//是否是删除

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A key listener is installed on every change. It sets isDelete when the delete
                // key is pressed, and returns false so the key is still handled normally.
                // formatPhoneNumber below receives this watcher itself.
                login_phone.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        //保存当前按下的是否是删除建
                        if (i == KeyEvent.KEYCODE_DEL) {
                            isDelete = true;
                        }
                        return false;
                    }
                });
                //对输入的电话号码添加空格
                UserUtils.formatPhoneNumber(s, start, before, count, login_phone, this);
                // Any non-empty text hides the error and gives the send-code button its active
                // background. Only at 13 characters, spaces included, is the number checked with
                // AppUtils.checkMobile after the spaces are stripped; if the text holds two
                // spaces, 11 characters are checked.
                if (!TextUtils.isEmpty(s.toString())) {
                    tv_errtishi.setVisibility(View.GONE);
                    tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                    if (s.toString().length() == 13) {
                        if (AppUtils.checkMobile(s.toString().replaceAll(" ", ""))) {
                            //隐藏错误提示消息
                            tv_errtishi.setVisibility(View.GONE);
                        } else {
                            tv_errtishi.setText("请输入正确手机号");
                            tv_errtishi.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Empty text gives the send-code button its inactive background again.
                    tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_zh = (  RelativeLayout) bindView(R.id.tv_zh);
        edtTxt_login_password = (EditText) bindView(R.id.edtTxt_login_password);
        // The watcher above uses this view. The only setText in this method runs before the
        // watcher is attached, so later edits find the view already bound.
        tv_hqyzm = (TextView) bindView(R.id.tv_hqyzm);
        bindView(R.id.img_qq_login).setOnClickListener(this);
        bindView(R.id.img_wx_login).setOnClickListener(this);
        tv_hqyzm.setOnClickListener(this);
    }

    @Override
    protected void onLoadData2Remote() {
        // Runs the base class entry animation and registers for EventBus; the matching unregister
        // is in onDestroy.
        initInAnim2();
        EventBus.getDefault().register(this);
        // Activates the send-code button for a number pre-filled from the intent, because that
        // setText ran before the watcher existed.
        if (!TextUtils.isEmpty(login_phone.getText().toString())) {
            tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange2_90));
        }
    }

    /**
     * Time in epoch milliseconds of the last accepted guarded tap; the starting value of 0 lets
     * the first tap through.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1500;  // 快速点击间隔

    @Override
    public void onClick(View view) {
        // Spaces added by the formatter are removed, so validation and the presenter get the
        // number without them.
        String phone = login_phone.getText().toString().replaceAll(" ", "");
        switch (view.getId()) {
            case R.id.tv_hqyzm://获取验证码

                // Example: with taps at t=0 and t=1200 ms, the second is ignored and lastClickTime
                // is left unchanged. A third tap at 1600 ms is therefore accepted.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Disabled before validation to block repeated taps. Each failure path here turns
                // it back on, and after a request getYzmSuccess, getYzmErr or yzmNoNet makes it
                // clickable again.
                tv_hqyzm.setClickable(false);
                if (TextUtils.isEmpty(phone)) {
                    tv_errtishi.setText("请输入手机号");
                    tv_errtishi.setVisibility(View.VISIBLE);
                    tv_hqyzm.setClickable(true);
                    return;
                }

                if (!AppUtils.checkMobile(phone)) {
                    tv_hqyzm.setClickable(true);
                    tv_errtishi.setText("请输入正确手机号");
                    tv_errtishi.setVisibility(View.VISIBLE);
                    return;
                }
                tv_hqyzm.setText("发送中...");
                tv_hqyzm.setClickable(false);
                mPresenter.VerificationCode(phone);
                break;
            case R.id.tv_kjdl:
                // Opens AccountLoginActivity and closes this screen, so back does not return here.
                startActivity(new Intent(this, AccountLoginActivity.class));
                finish();
                break;
            case R.id.lin_xieyi://协议
                Intent intent = new Intent(this, ServiceAgreementActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            // Checks run in this order: tap debounce, agreement flag, empty number, then number
            // format.
            case R.id.tv_srue://登录按钮
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (!mFlag) {
                    ToastUtils.popUpToast("请先同意用户服务协议及隐私政策");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    tv_errtishi.setText("请输入手机号");
                    tv_errtishi.setVisibility(View.VISIBLE);
                    return;
                }

                if (!TextUtils.isEmpty(phone)) {
                    if (!AppUtils.checkMobile(phone)) {
                        tv_errtishi.setText("请输入正确手机号");
                        tv_errtishi.setVisibility(View.VISIBLE);
                        tv_hqyzm.setClickable(true);
                        return;
                    }

                }


                break;
            case R.id.img_qq_login:
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // A "havenet" flag in the Sp_Net preferences gates third-party login. It defaults
                // to false, so a missing entry is treated as no network.
                boolean havenet = getSharedPreferences("Sp_Net", MODE_PRIVATE).getBoolean("havenet", false);
                if (havenet) {
                    // Stores "qq" as the third-party type before the login starts.
                    PrefUtilsData.setThirdType("qq");
                    // Created on the first QQ tap and reused afterwards; onActivityResult forwards
                    // results to this instance.
                    if (mQQLogin == null) {
                        mQQLogin = new QQLogin(getContext(), new OnLoginListener() {
                            @Override
                            public void onLoginSuccess(LoginBean loginBean) {
                                // On success, the openId, access token, unionid, channel, name,
                                // sex and figureurl_qq_2 from LoginBean go to the presenter.
                                mPresenter.loginForQQxThird(loginBean.getOpenId(), loginBean.getAccessToken(), loginBean.getUnionid(), loginBean.getChannel(), loginBean.getName(), loginBean.getSex(), loginBean.getFigureurl_qq_2());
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
            case R.id.img_wx_login:
                // 微信登录
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                boolean havenets = getSharedPreferences("Sp_Net", MODE_PRIVATE).getBoolean("havenet", false);
                if (havenets) {
                    PrefUtilsData.setThirdType("wx");
                    // Created once, like QQLogin. Its success passes only the openId, access
                    // token, unionid and channel to the presenter.
                    if (mWxLogin == null) {
                        mWxLogin = new WXLogin(getContext(), new OnLoginListener() {
                            @Override
                            public void onLoginSuccess(LoginBean loginBean) {
                                mPresenter.loginForWxThird(loginBean.getOpenId(), loginBean.getAccessToken(), loginBean.getUnionid(), loginBean.getChannel());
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
                    mWxLogin.login();
                } else {
                    ToastUtils.popUpToast("网络错误");
                }
                break;
        }
    }

    @Override
    protected QuickLoginPresenter onInitLogicImpl() {
        return new QuickLoginPresenter();
    }

    /**
     * Integer.valueOf throws NumberFormatException if the code is not a decimal int, which skips
     * the rest. Otherwise the button is reset and InputCodeActivity gets the number as displayed,
     * spaces included, along with the code string.
     */
    @Override
    public void getYzmSuccess(String code) {
        mCode = Integer.valueOf(code);
        tv_hqyzm.setText("发送验证码");
        tv_hqyzm.setClickable(true);
        Intent intent = new Intent(this, InputCodeActivity.class);
        intent.putExtra("name", login_phone.getText().toString());
        intent.putExtra("code", code);
        startActivity(intent);
    }

    /**
     * When PrefUtilsData.getIsThirdLogin is true, the screen broadcasts "logsuc" and closes.
     * Otherwise it does the same only when jump_setpassword equals "0"; any other value opens
     * SettingPasswordActivity with the username, the isaddinterest value and the edit-password
     * token. A null jump_setpassword would throw on equals.
     */
    @Override
    public void goLoginSuccess(TokenBean tokenBean) {
        if (PrefUtilsData.getIsThirdLogin()) {
            EventBus.getDefault().post("logsuc");
            finish();
        } else {
            if (tokenBean.getJump_setpassword().equals("0")) {
                EventBus.getDefault().post("logsuc");
                finish();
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


    /**
     * A network failure on the code request resets the button so that the user can retry.
     */
    @Override
    public void yzmNoNet() {
        tv_hqyzm.setText("获取验证码");
        tv_hqyzm.setClickable(true);
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void loginNoNet() {
        ToastUtils.popUpToast("网络错误");
    }

    /**
     * A code request error resets the button without a toast.
     */
    @Override
    public void getYzmErr() {
        tv_hqyzm.setText("获取验证码");
        tv_hqyzm.setClickable(true);
    }

    /**
     * Every finish, including the ones triggered by EventBus and by goLoginSuccess, runs the base
     * exit animation after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        initOutAnim2();
    }

    /**
     * Subscriber for String events; only "logsuc" closes the screen, and any other string is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(String message) {
        if (message.equals("logsuc")) {
            finish();
        }
    }

    /**
     * Pairs with the register call in onLoadData2Remote, so EventBus no longer holds this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Results go to QQLogin only once a QQ login has been started, because mQQLogin is created on
     * the first QQ tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mQQLogin != null) {
            mQQLogin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
