/*
 * Collects a new phone number, checks whether it is already bound and requests a verification code
 * before handing over to BdInputCodeActivity. A TextWatcher formats and validates the entry as it
 * is typed and toggles the error text and the button background. A click on the code button runs
 * throttling and local checks, then the presenter's getSfbd. Its sfbdSuc answer either shows the
 * already-bound error or calls getYzmData, whose success opens BdInputCodeActivity with the number
 * as typed and the code. On a successful bind, getImgDataSuc opens BindingMobileSucActivity and
 * closes this screen.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.QuickLoginBean;
import com.gw.tsw.presenter.mine.BindingMoblileConstact;
import com.gw.tsw.presenter.mine.BindingMoblilePresenter;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.UserUtils;
import com.gw.tsw.utils.toast.ToastUtils;

/**
 * 描述: 更改手机号
 */
public class BindingMobileActivity extends BaseActivity<BindingMoblilePresenter> implements BindingMoblileConstact.View, View.OnClickListener {
    private TextView tv_hqyzm;
    private TextView tv_errtishi;
    private AutoCompleteTextView edtTxt_login_username;//手机号码
    private int mCode;
    private Handler mCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int delay = --msg.arg1;
            if (delay <= 0) {
                tv_hqyzm.setText("获取验证码");
                tv_hqyzm.setClickable(true);
            } else {
                tv_hqyzm.setText(msg.arg1 + "s重新发送");
                Message nMsg = mCountDownHandler.obtainMessage();
                nMsg.arg1 = msg.arg1;
                mCountDownHandler.sendMessageDelayed(nMsg, 1000);
            }
        }
    };

    @Override
    protected void onInitView() {
        setDefaultTitle("").showOrHideBottomLine(false);
        tv_hqyzm = bindView(R.id.tv_hqyzm);
        tv_errtishi = bindView(R.id.tv_errtishi);
        edtTxt_login_username = bindView(R.id.edtTxt_login_username);
        tv_hqyzm.setOnClickListener(this);
        edtTxt_login_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            // Set by the key listener when DEL reaches the field; the watcher itself is handed to
            // UserUtils.formatPhoneNumber.
            private boolean isDelete;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh key listener is installed on each text change, replacing the previous
                // one; it returns false so the field still handles the DEL key normally.
                edtTxt_login_username.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            isDelete = true;  //删除键按下
                        }
                        return false;
                    }
                });
                UserUtils.formatPhoneNumber(s, start, before, count, edtTxt_login_username, this);
                // Any non-empty text hides the error and switches to the orange2_90 background,
                // the one BdInputCodeActivity uses once resending is possible; empty text switches
                // back to orange_90.
                if (!TextUtils.isEmpty(s.toString())) {
                    tv_errtishi.setVisibility(View.INVISIBLE);
                    tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                    // Only a 13-character entry is checked, with spaces removed before
                    // AppUtils.checkMobile; text of any other length leaves the error hidden.
                    if (s.toString().length() == 13) {
                        if (AppUtils.checkMobile(s.toString().replaceAll(" ", ""))) {
                            tv_errtishi.setVisibility(View.INVISIBLE);
                        } else {
                            tv_errtishi.setText("请输入正确手机号");
                            tv_errtishi.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The number is read with spaces removed, both for validation and for the request.
        String mPhoneNumber = edtTxt_login_username.getText().toString().replaceAll(" ", "");
        switch (view.getId()) {
            case R.id.tv_hqyzm://获取验证码
                long l = System.currentTimeMillis() - lastClickTime;
                // Same 1500 ms throttle as the resend button in BdInputCodeActivity: a click 1 s
                // after an accepted one returns with no effect.
                if (l < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The button is disabled before validating, and each early return re-enables it so
                // that a rejected number does not lock it.
                tv_hqyzm.setClickable(false);
                if (TextUtils.isEmpty(mPhoneNumber)) {
                    tv_errtishi.setText("请输入手机号");
                    tv_errtishi.setVisibility(View.VISIBLE);
                    tv_hqyzm.setClickable(true);
                    return;
                }
                if (!AppUtils.checkMobile(mPhoneNumber)) {
                    tv_hqyzm.setClickable(true);
                    tv_errtishi.setText("请输入正确手机号");
                    tv_errtishi.setVisibility(View.VISIBLE);
                    return;
                }
                tv_hqyzm.setText("发送中...");
                // Only the bound check starts here; the code request follows in sfbdSuc.
                mPresenter.getSfbd(mPhoneNumber);
                break;
        }
    }

    @Override
    public void getImgDataSuc(QuickLoginBean bean) {
        Intent intent = new Intent(BindingMobileActivity.this, BindingMobileSucActivity.class);
        // The number is forwarded as it appears in the field, spaces included.
        intent.putExtra("newPhone", edtTxt_login_username.getText().toString());
        intent.putExtra("type", "1");
        startActivity(intent);
        finish();
    }

    @Override
    public void getYzmDataSuc(String data) {
        mCode = Integer.valueOf(data);
        tv_hqyzm.setText("发送验证码");
        tv_hqyzm.setClickable(true);
        Intent intent = new Intent(BindingMobileActivity.this, BdInputCodeActivity.class);
        // The field text keeps its spaces in the name extra; BdInputCodeActivity strips them
        // itself before resending or storing.
        intent.putExtra("name", edtTxt_login_username.getText().toString());
        intent.putExtra("code", data);
        startActivity(intent);
    }

    @Override
    public void getYzmErr() {
        // Errors reset the label and re-enable the button for another try.
        tv_hqyzm.setText("发送验证码");
        tv_hqyzm.setClickable(true);
    }

    @Override
    public void yzmNoNet() {
        tv_hqyzm.setText("发送验证码");
        tv_hqyzm.setClickable(true);
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void bdNoNet() {
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void sfbdSuc(String data) {
        // A reply of 0 shows the already-bound message and re-enables the button; any other value
        // goes on to request the code with spaces removed.
        if (data.equals("0")) {
            tv_hqyzm.setText("发送验证码");
            tv_hqyzm.setClickable(true);
            tv_errtishi.setVisibility(View.VISIBLE);
            tv_errtishi.setText("此手机号已被绑定");
        } else {
            mPresenter.getYzmData(edtTxt_login_username.getText().toString().replaceAll(" ", ""));
        }
    }


    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_binding_mobile;
    }

    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1500;
}
