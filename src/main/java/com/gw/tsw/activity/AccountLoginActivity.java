/*
 * Password login screen: the user enters a phone number and password, or signs in through WeChat
 * or QQ, and the checks and requests go to the presenter. Both text fields' watchers and the key
 * and click handlers share state. mFlag holds whether the agreement is ticked and gates every
 * login path. lastClickTime is one timestamp that debounces several buttons together. A successful
 * login posts "logsuc" on EventBus and closes the screen; the screen also subscribes to that
 * event, so any login screen's success closes it. EventBus registration happens in
 * onLoadData2Remote and is undone in onDestroy.
 */
package com.gw.tsw.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.TokenBean;
import com.gw.tsw.presenter.login.AccountLoginConstact;
import com.gw.tsw.presenter.login.AccountLoginPresenter;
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

public class AccountLoginActivity extends BaseActivity<AccountLoginPresenter> implements AccountLoginConstact.View, View.OnClickListener {
    /**
     * Phone number field; its watcher reformats the text with spaces, so every check strips spaces
     * first.
     */
    private AutoCompleteTextView username;
    private AutoCompleteTextView password;
    private CheckBox totalCheck;
    private TextView tv_xscw;
    private ImageView img_see;
    /**
     * Confirm button, bound only after the watchers that restyle it are attached; the watchers run
     * only on later text changes, by which time it is set.
     */
    private TextView tv_srue;

    /**
     * True while the password is masked; each tap on the eye icon flips it.
     */
    private boolean isSee=true;
    /**
     * 防止出现多次点击
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1500;//快速点击间隔
    private boolean mFlag = false;//协议默认未勾选

    /**
     * Created on first QQ tap and reused; onActivityResult forwards results to it.
     */
    private QQLogin mQQLogin;
    private WXLogin mWxLogin;

    public static void jump(Activity activity) {
        // Request code 1 lets the caller pick up this screen's result.
        activity.startActivityForResult(new Intent(activity, AccountLoginActivity.class), 1);
    }

    @Override
    protected void onInitView() {
        // Portrait lock is skipped on Android O and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        username = bindView(R.id.edtTxt_login_username);
        SpannableString ss = new SpannableString("请输入手机号"); // 定义hint的值

        // The second argument true makes 16 a density-independent size, so the hint size stays
        // fixed whatever text size the field uses.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);//sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        username.setHint(new SpannableString(ss));

        password = bindView(R.id.edtTxt_login_password);
        SpannableString psw = new SpannableString("请输入密码"); // 定义hint的值

        AbsoluteSizeSpan asp = new AbsoluteSizeSpan(16, true);//sp
        psw.setSpan(asp, 0, psw.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        password.setHint(new SpannableString(psw));

        totalCheck = bindView(R.id.totalCheck);
        tv_xscw = bindView(R.id.tv_xscw);
        img_see = bindView(R.id.img_see);
        totalCheck.setOnClickListener(this);
        bindView(R.id.totalCheck_yhxy).setOnClickListener(this);
        bindView(R.id.totalCheck_yszc).setOnClickListener(this);
        img_see.setOnClickListener(this);
        // A password input type switches the field to a monospace font; resetting to the default
        // typeface keeps it matching the phone field.
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        password.setTypeface(Typeface.DEFAULT);
        bindView(R.id.img_wx_login).setOnClickListener(this);
        bindView(R.id.img_qq_login).setOnClickListener(this);

        // Clears the error line and turns the confirm button to the active drawable only when both
        // fields are non-empty.
        username.addTextChangedListener(new TextWatcher() {
            private boolean isDelete;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The key listener is reinstalled on every change and only records that delete was
                // pressed.
                username.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) isDelete = true;
                        return false;
                    }
                });
                // Receives the watcher itself along with the edit range so it can insert spaces
                // into the number.
                UserUtils.formatPhoneNumber(s, start, before, count, username, this);
                tv_xscw.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s.toString()) && (!TextUtils.isEmpty(password.getText().toString()))) {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                } else {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule as the phone watcher, checking the phone field as the other half.
        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_xscw.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s.toString()) && (!TextUtils.isEmpty(username.getText().toString()))) {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                } else {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bindView(R.id.tv_forget).setOnClickListener(this);
        tv_srue = bindView(R.id.tv_srue);
        tv_srue.setOnClickListener(this);
        bindView(R.id.lin_xieyi).setOnClickListener(this);
        bindView(R.id.tv_kjdl).setOnClickListener(this);
        bindView(R.id.iv_left_back).setOnClickListener(this);
        //监听键盘的确认键
        password.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //按下ok键
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!mFlag) {
                        ToastUtils.popUpToast("请先同意用户服务协议及隐私政策");
                    } else if (TextUtils.isEmpty(username.getText().toString().replaceAll(" ", ""))) {
                        tv_xscw.setText("请输入手机号");
                        tv_xscw.setVisibility(View.VISIBLE);
                    } else if (!AppUtils.checkMobile(username.getText().toString().replaceAll(" ", ""))) {
                        tv_xscw.setText("请输入正确手机号");
                        tv_xscw.setVisibility(View.VISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(password.getText().toString())) {
                            // The raw text, spaces included, goes to the presenter; only the
                            // checks use the stripped number.
                            mPresenter.login(username.getText().toString(), password.getText().toString());
                            // Consumes the key only when a login was sent; every other outcome
                            // returns false so the field handles Enter normally.
                            return true;
                        } else {
                            tv_xscw.setText("请输入密码");
                            tv_xscw.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void onLoadData2Remote() {
        initInAnim();
        // Must stay paired with the unregister in onDestroy, or the next registration of this
        // class fails.
        EventBus.getDefault().register(this);
    }

    @Override
    protected AccountLoginPresenter onInitLogicImpl() {
        return new AccountLoginPresenter();
    }


    @Override
    public int setLayoutResource() {
        return R.layout.activity_pass_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_see:
                if (isSee){
                    img_see.setBackground(getResources().getDrawable(R.mipmap.img_pass_see));
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isSee=false;
                }else {
                    img_see.setBackground(getResources().getDrawable(R.mipmap.img_pass_nosee));
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isSee=true;
                }

                // Changing the transformation method moves the cursor, so it is put back after the
                // last character.
                CharSequence text = password.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.totalCheck:
                // Toggles agreement and paints the confirm button grey or orange with a plain
                // colour, not the watchers' drawables. The checkbox is then forced to match mFlag.
                if (mFlag) {
                    mFlag = false;
                    tv_srue.setBackgroundColor(getResources().getColor(R.color.color_FFE5E5E5));

                } else {
                    mFlag = true;
                    tv_srue.setBackgroundColor(getResources().getColor(R.color.color_FFFF7D10));

                }
                totalCheck.setChecked(mFlag);
                break;
            case R.id.totalCheck_yhxy:
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    // Type "1" and "6" pick which agreement page ServiceAgreementActivity shows.
                    Intent intent3 = new Intent(this, ServiceAgreementActivity.class);
                    intent3.putExtra("type", "1");
                    startActivity(intent3);
                } else {
                    // Returning early skips the rest of the handler for a debounced tap.
                    return;
                }
                break;
            case R.id.totalCheck_yszc:
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    Intent intent4 = new Intent(this, ServiceAgreementActivity.class);
                    intent4.putExtra("type", "6");
                    startActivity(intent4);
                } else {
                    return;
                }
                break;
            case R.id.tv_forget:
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    startActivity(new Intent(this, RetrievePasswordActivity.class));
                } else {
                    return;
                }
                break;
            case R.id.tv_kjdl:
                // Quick login is not debounced and takes the phone text as typed, spaces included,
                // without checking it.
                Intent intent = new Intent(this, QuickLoginActivity.class);
                intent.putExtra("phone", username.getText().toString());
                startActivity(intent);
                break;
            case R.id.iv_left_back:
                finish();
                break;
            case R.id.tv_srue:
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    if (!mFlag) {
                        ToastUtils.popUpToast("请先同意用户服务协议及隐私政策");
                    } else if (TextUtils.isEmpty(username.getText().toString().replaceAll(" ", ""))) {
                        tv_xscw.setText("请输入手机号");
                        tv_xscw.setVisibility(View.VISIBLE);
                    } else {
                        // The empty case is already handled above, so this effectively checks only
                        // the number's format.
                        if (!TextUtils.isEmpty(username.getText().toString().replaceAll(" ", "")) && !AppUtils.checkMobile(username.getText().toString().replaceAll(" ", ""))) {
                            tv_xscw.setText("请输入正确手机号");
                            tv_xscw.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(password.getText().toString())) {
                                mPresenter.login(username.getText().toString(), password.getText().toString());
                                // The keyboard is hidden only when a login request is actually
                                // sent.
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                                        0);
                            } else {
                                tv_xscw.setText("请输入密码");
                                tv_xscw.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } else {
                    return;
                }
                break;
            case R.id.img_wx_login:
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    // A missing "havenet" flag counts as no network, so a third-party login needs
                    // the flag written as true beforehand.
                    if (getSharedPreferences("Sp_Net", MODE_PRIVATE).getBoolean("havenet", false)) {
                        // Records which provider is in use before its login starts.
                        PrefUtilsData.setThirdType("wx");
                        if (mWxLogin == null) {
                            mWxLogin = new WXLogin(getContext(), new OnLoginListener() {
                                @Override
                                public void onLoginSuccess(LoginBean bean) {
                                    // Passes the WeChat identifiers on to the presenter; its
                                    // result arrives later through loginSuccess or goLoginSuccess.
                                    mPresenter.loginForWxThird(bean.getOpenId(), bean.getAccessToken(), bean.getUnionid(), bean.getChannel());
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
                } else {
                    return;
                }
                break;
            case R.id.img_qq_login:
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    if (getSharedPreferences("Sp_Net", MODE_PRIVATE).getBoolean("havenet", false)) {
                        PrefUtilsData.setThirdType("qq");
                        if (mQQLogin == null) {
                            mQQLogin = new QQLogin(getContext(), new OnLoginListener() {
                                @Override
                                public void onLoginSuccess(LoginBean bean) {
                                    ToastUtils.popUpToast( "登录成功");
                                    // QQ also sends name, sex and avatar URL so the server can
                                    // fill in the profile.
                                    mPresenter.loginForQQxThird(bean.getOpenId(), bean.getAccessToken(), bean.getUnionid(), bean.getChannel(), bean.getName(), bean.getSex(), bean.getFigureurl_qq_2());
                                }

                                @Override
                                public void onLoginFail() {
                                    ToastUtils.popUpToast( "登录失败");
                                }

                                @Override
                                public void onLoginCancel() {
                                    ToastUtils.popUpToast( "取消登录");
                                }
                            });
                        }
                        mQQLogin.login();
                    } else {
                        ToastUtils.popUpToast("网络错误");
                    }
                } else {
                    return;
                }
                break;
        }
    }

    @Override
    public void loginSuccess(String interest) {
        // Posts before finishing; this activity also gets the event through its own subscription,
        // which calls finish again.
        EventBus.getDefault().post("logsuc");
        finish();
        // The server reports interests as the string "false" when none are chosen, and the
        // interest picker opens after this screen closes.
        if (interest.equals("false")) {
            PersonalCollectionDialogActivity.start(this);
        }


    }

    @Override
    public void loginErr() {
        // Any failure reported by the presenter shows the same wrong-credentials text in the
        // inline error line.
        tv_xscw.setText("手机号或密码错误");
        tv_xscw.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginNoNet() {
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void goLoginSuccess(TokenBean bean) {
        EventBus.getDefault().post("logsuc");
        finish();
        // Same flow as loginSuccess, with the interest flag read from the token bean.
        if (bean.getIsaddinterest().equals("false")) {
            PersonalCollectionDialogActivity.start(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the exit animation on every close, whether from back, success or the event.
        initOutAnim();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(String logs) {
        // Only the "logsuc" string closes the screen; other string events are ignored.
        if (logs.equals("logsuc")) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mQQLogin) {
            // The QQ SDK finishes its login through this result callback; WeChat is not forwarded
            // here.
            mQQLogin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
