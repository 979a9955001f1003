/*
 * Runs the password-reset screen: the user enters a phone number, requests a verification code,
 * then types the code and a new password and submits. Three text watchers recolour the get-code
 * and submit buttons as the fields fill, and onClick checks the input before handing requests to
 * the presenter. The presenter answers through the View callbacks. getYzmSuccess stores the
 * returned code and starts a countdown that mCountDownHandler drives by re-posting itself once a
 * second, while the error callbacks make the get-code button usable again. Submitting compares the
 * typed code with the stored one, so it can only pass after getYzmSuccess has run.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.presenter.login.RetrievePasswrodConstact;
import com.gw.tsw.presenter.login.RetrievePasswrodPresenter;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.UserUtils;
import com.gw.tsw.utils.toast.ToastUtils;

public class RetrievePasswordActivity extends BaseActivity<RetrievePasswrodPresenter> implements RetrievePasswrodConstact.View, View.OnClickListener {

    private ImageView img_see;
    /**
     * True while the password is masked, which matches the password input type set below; each tap
     * on img_see flips it.
     */
    private boolean isSee = true;
    private AutoCompleteTextView login_phone;
    private AutoCompleteTextView login_password;
    private AutoCompleteTextView login_yzm;
    private TextView tv_hqyzm;
    private TextView tv_srue;
    private TextView tv_xscw;
    private boolean isbianse;
    private int mCode;
    /**
     * Code returned by the presenter in getYzmSuccess; it stays null until then, so any typed code
     * fails the submit check.
     */
    private String mCodeText;

    @Override
    protected void onInitView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setDefaultTitle("").showOrHideBottomLine(false);

        img_see = bindView(R.id.img_see);
        //设置输入字体大小 -------------------------------------------------------------
        login_phone = bindView(R.id.edtTxt_login_username);
        // Each hint is wrapped in an AbsoluteSizeSpan so it renders at a fixed size of 16,
        // independent of the field's text size; the code and password fields repeat the pattern.
        SpannableString ss = new SpannableString("请输入手机号");
        // false 代表 px，true 代表 sp
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_phone.setHint(ss);

        login_yzm = bindView(R.id.edtTxt_login_yzm);
        SpannableString ss3 = new SpannableString("请输入验证码");
        AbsoluteSizeSpan ass3 = new AbsoluteSizeSpan(16, true);
        ss3.setSpan(ass3, 0, ss3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_yzm.setHint(ss3);

        tv_xscw = bindView(R.id.tv_xscw); // 错误提示

        login_password = bindView(R.id.edtTxt_login_password);
        SpannableString ss2 = new SpannableString("请输入6-16位密码");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16, true);
        ss2.setSpan(ass2, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_password.setHint(ss2);
        // A password input type makes the TextView switch to a monospace typeface, so the next
        // line puts the default typeface back to match the other fields.
        login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        login_password.setTypeface(Typeface.DEFAULT);

        tv_hqyzm = bindView(R.id.tv_hqyzm); // 获取验证码

        tv_hqyzm.setOnClickListener(this);
        img_see.setOnClickListener(this);

        tv_srue = bindView(R.id.tv_srue);
        tv_srue.setOnClickListener(this);

        login_phone.addTextChangedListener(new TextWatcher() {
            // Set to true by the key listener below when DEL is pressed; the watcher passes itself
            // to formatPhoneNumber.
            private boolean isDelete;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断是否为删除操作
                login_phone.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        if (i == KeyEvent.KEYCODE_DEL) {
                            isDelete = true;
                        }
                        return false;
                    }
                });
                UserUtils.formatPhoneNumber(s, start, before, count, login_phone, this);

                if (!TextUtils.isEmpty(login_phone.getText().toString())
                        && !TextUtils.isEmpty(s.toString())) {
                    tv_xscw.setVisibility(View.INVISIBLE);

                    // While the button shows a countdown such as "重新发送(42s)" (it contains "s") or
                    // the sending text, typing leaves its colours alone. The final "重新发送" has no
                    // "s", so recolouring resumes once the countdown ends.
                    if (!tv_hqyzm.getText().toString().contains("s") &&
                            !tv_hqyzm.getText().toString().equals("发送中...")) {

                        // The length of 13 includes the spaces, which are stripped before
                        // checkMobile. For example, "138 0000 0000" is 13 characters and 11
                        // digits. A valid number turns the button orange, an invalid one shows an
                        // error, and any other length keeps it grey.
                        if (s.toString().length() == 13) {
                            if (AppUtils.checkMobile(s.toString().replaceAll(" ", ""))) {
                                tv_hqyzm.setTextColor(getResources().getColor(R.color.color_FFFF5C1F));
                                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_white_90));
                            } else {
                                tv_xscw.setVisibility(View.VISIBLE);
                                tv_xscw.setText("请输入正确手机号");
                                tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
                                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.gray_white_90));
                            }
                        } else {
                            tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
                            tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.gray_white_90));
                        }
                    }
                }
                // The submit button gets the orange2 background only when phone, code and password
                // are all non-empty. The other two watchers apply the same rule, each using its
                // own s for its own field.
                if (!TextUtils.isEmpty(login_yzm.getText().toString())
                        && !TextUtils.isEmpty(s.toString())
                        && !TextUtils.isEmpty(login_password.getText().toString())) {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                } else {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        login_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_xscw.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(login_phone.getText().toString()) && !TextUtils.isEmpty(s.toString())
                        && !TextUtils.isEmpty(login_password.getText().toString())) {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                } else {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_xscw.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(login_phone.getText().toString())
                        && !TextUtils.isEmpty(s.toString())
                        && !TextUtils.isEmpty(login_yzm.getText().toString())) {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                } else {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onLoadData2Remote() {
        initInAnim2();
    }

    @Override
    public void onClick(View v) {
        // Spaces inserted while formatting are removed, so validation and the presenter see digits
        // only.
        String phone = login_phone.getText().toString().replaceAll(" ", "");
        String yzm = login_yzm.getText().toString();
        String pasw = login_password.getText().toString();
        switch (v.getId()) {
            case R.id.img_see:

                if (isSee) {
                    img_see.setBackground(getResources().getDrawable(R.mipmap.img_pass_see));
                    login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isSee = false;
                } else {
                    img_see.setBackground(getResources().getDrawable(R.mipmap.img_pass_nosee));
                    login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//显示为“圆点”
                    isSee = true;
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                login_password.setSelection(login_password.getText().length());
                break;
            case R.id.tv_hqyzm: // 获取验证码
                // The button is disabled at once so repeated taps cannot send duplicate requests.
                // Each early return enables it again. After a request it stays disabled until
                // getYzmErr, yzmNoNet or the end of the countdown.
                tv_hqyzm.setClickable(false);
                if (TextUtils.isEmpty(phone)) {
                    tv_xscw.setVisibility(View.VISIBLE);
                    tv_xscw.setText("请输入手机号");
                    tv_hqyzm.setClickable(true);
                    return;
                }
                if (!AppUtils.checkMobile(phone)) {
                    tv_xscw.setVisibility(View.VISIBLE);
                    tv_xscw.setText("请输入正确手机号");
                    tv_hqyzm.setClickable(true);
                    return;
                }
                tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.gray_white_90));

                // This text also stops the phone watcher from recolouring the button while the
                // request is in flight.
                tv_hqyzm.setText("发送中...");
                tv_hqyzm.setClickable(false);

                mPresenter.VerificationCode(phone);

                break;
            case R.id.tv_srue: // 提交新密码

                // Checks run in a fixed order and the first failure shows its message and stops:
                // empty phone, phone format, empty code, code mismatch, empty password, then
                // length. For example, a 5-character password is rejected, while one of 6 or 16
                // characters passes.
                if (TextUtils.isEmpty(phone)) {
                    tv_xscw.setVisibility(View.VISIBLE);
                    tv_xscw.setText("请输入手机号");
                    return;
                }
                if ((!TextUtils.isEmpty(phone)) && (!AppUtils.checkMobile(phone))) {
                    tv_xscw.setVisibility(View.VISIBLE);
                    tv_xscw.setText("请输入正确手机号");
                    tv_hqyzm.setClickable(true);
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    tv_xscw.setVisibility(View.VISIBLE);
                    tv_xscw.setText("请输入验证码");
                    return;
                }
                // The typed code must equal the code the presenter returned. If no code has been
                // received, mCodeText is null and this branch always fires.
                if (!yzm.equals(mCodeText)) {
                    tv_xscw.setVisibility(View.VISIBLE);
                    tv_xscw.setText("验证码有误请重新输入");
                    return;
                }
                if (TextUtils.isEmpty(pasw)) {
                    tv_xscw.setVisibility(View.VISIBLE);
                    tv_xscw.setText("请设置密码");
                    return;
                }
                if (pasw.length() < 6 || pasw.length() > 16) {
                    tv_xscw.setVisibility(View.VISIBLE);
                    tv_xscw.setText("请设置6-16位密码");
                    return;
                }

                mPresenter.goSetPas(phone, yzm, pasw);
                break;
        }
    }

    @Override
    protected RetrievePasswrodPresenter onInitLogicImpl() {
        return new RetrievePasswrodPresenter();
    }


    @Override
    public void getYzmSuccess(String code) {
        // Integer.valueOf throws NumberFormatException for a non-numeric code, and it runs before
        // mCodeText is stored.
        mCode = Integer.valueOf(code);
        mCodeText = code;

        // The handler decrements before displaying, so 60 first shows as "重新发送(59s)". One second
        // later it shows 58s, and so on, until the value reaches 0 and the button is restored.
        Message message = mCountDownHandler.obtainMessage();
        message.arg1 = 60;
        mCountDownHandler.sendMessage(message);

    }

    /**
     * Restores the button label and makes it clickable again, so the user can request a new code.
     */
    @Override
    public void getYzmErr(String msg) {
        tv_xscw.setVisibility(View.VISIBLE);
        tv_xscw.setText(msg);
        tv_hqyzm.setText("获取验证码");
        tv_hqyzm.setClickable(true);
    }

    @Override
    public void yzmNoNet() {
        tv_hqyzm.setText("获取验证码");
        tv_hqyzm.setClickable(true);
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void goSetSuc() {

        ToastUtils.popUpToast("修改成功");

        Intent intent = new Intent(this, AccountLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setNoNet() { // 密码设置失败

        ToastUtils.popUpToast("网络错误");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage can touch the views directly.
     */
    private Handler mCountDownHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Each tick reads the remaining seconds from arg1 and posts a fresh message carrying
            // the decremented value.
            int i = --msg.arg1; // 秒数
            if (i <= 0) {
                tv_hqyzm.setText("重新发送");
                tv_hqyzm.setClickable(true);
                tv_hqyzm.setTextColor(getResources().getColor(R.color.color_FFFF5C1F));
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_white_90));

            } else {
                tv_hqyzm.setText("重新发送(" + i + "s)");
                Message message = mCountDownHandler.obtainMessage();
                message.arg1 = i;
                mCountDownHandler.sendMessageDelayed(message, 1000);// 1000ms后, i--
                tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.gray_white_90));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownHandler != null) {
            // Clearing the queued messages stops the countdown from posting again or touching
            // views after the activity is destroyed.
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void finish() {
        // The exit animation from BaseActivity runs after every finish, including the one in
        // goSetSuc.
        super.finish();
        initOutAnim2();
    }

    @Override

    public int setLayoutResource() {
        return R.layout.activity_retrieve_password;
    }
}
