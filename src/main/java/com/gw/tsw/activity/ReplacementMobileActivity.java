/*
 * Screen that asks the user to re-verify the phone number already bound to the account before a
 * new one can be bound. On load it formats the number passed in the "iphone_num" extra, shows it,
 * and asks the presenter for an image captcha. The typed image code is checked locally against the
 * code held in the returned bean, and only a match lets the SMS request go out. The SMS code the
 * presenter returns is kept and compared locally with the user's input before getProofread is
 * called. On success the activity opens BindingMobileActivity and finishes. The flag hava_imgyzm,
 * the captcha bean, the stored SMS code and lastClickTime are shared between the text watchers,
 * the click handler and the presenter callbacks.
 */
package com.gw.tsw.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.ImageYzBean;
import com.gw.tsw.presenter.mine.ReplacementMoblileConstact;
import com.gw.tsw.presenter.mine.ReplacementMoblilePresenter;
import com.gw.tsw.utils.FirstEvent;
import com.gw.tsw.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 手机验证认证码
 */
public class ReplacementMobileActivity extends BaseActivity<ReplacementMoblilePresenter>
        implements ReplacementMoblileConstact.View, View.OnClickListener {

    private TextView tv_cuowu, tv_ts, tv_srue, tv_hqyzm;
    private ImageView iv_yz;
    private EditText edtTxt_yzm_img, edtTxt_yzm_phone;
    /**
     * hava_imgyzm is true only while the image field holds a 4-character code that matches the
     * current captcha bean; have_Net is reloaded from shared preferences on each confirm click.
     */
    private boolean have_Net, hava_imgyzm = false;
    private int mCode;
    /**
     * SMS code as returned by the presenter; the confirm button compares the user's input to it by
     * exact string equality.
     */
    private String mCodeText;
    private ImageYzBean mImageHeadBean;
    /**
     * Drives the resend countdown: each message carries the remaining seconds in arg1 and posts a
     * copy of itself one second later until the count runs out.
     */
    private Handler mCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.arg1 = msg.arg1 - 1;
            // Starting from 60, the first message shows "(59s)", so the button turns active again
            // after about 59 seconds, when arg1 drops to 0.
            if (msg.arg1 <= 0) {
                tv_hqyzm.setText("重新发送");
                tv_hqyzm.setClickable(true);
                tv_hqyzm.setTextColor(getResources().getColor(R.color.color_FFFF5C1F));
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_white_90));
            } else {
                tv_hqyzm.setText("重新发送(" + msg.arg1 + "s)");
                // A fresh message is obtained because the delivered one is recycled after
                // handleMessage returns.
                Message message = mCountDownHandler.obtainMessage();
                message.arg1 = msg.arg1;
                mCountDownHandler.sendMessageDelayed(message, 1000);

                tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
                tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.gray_white_90));
            }
        }
    };

    @Override
    protected void onInitView() {
        setDefaultTitle("").showOrHideBottomLine(false);
        tv_cuowu = bindView(R.id.tv_yzmerr);
        tv_ts = bindView(R.id.tv_ts);
        tv_srue = bindView(R.id.tv_srue);
        iv_yz = bindView(R.id.iv_yz);
        tv_hqyzm = (TextView) bindView(R.id.tv_hqyzm);
        edtTxt_yzm_img = (EditText) bindView(R.id.edtTxt_yzm_img);
        edtTxt_yzm_phone = (EditText) bindView(R.id.edtTxt_yzm_phone);
        // The image captcha is capped at 4 characters, which matches the length checked in the
        // watcher below.
        InputFilter[] filters = {new InputFilter.LengthFilter(4)};
        edtTxt_yzm_img.setFilters(filters);

        tv_srue.setOnClickListener(this);
        iv_yz.setOnClickListener(this);
        tv_hqyzm.setOnClickListener(this);
        edtTxt_yzm_img.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the previous error, so stale messages do not outlive the input
                // that caused them.
                tv_cuowu.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(edtTxt_yzm_img.getText().toString()) && !TextUtils.isEmpty(charSequence.toString())) {
                    if (charSequence.toString().length() == 4) {//验证码验证4位之后
                        // The comparison ignores case, so "aB3d" matches a bean code of "AB3D";
                        // with no bean loaded yet, the input always counts as wrong.
                        if (mImageHeadBean != null && charSequence.toString().equalsIgnoreCase(mImageHeadBean.getCode())) {
                            hava_imgyzm = true;
                            tv_hqyzm.setTextColor(getResources().getColor(R.color.color_FFFF5C1F));
                            tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.orange_white_90));
                        } else {
                            hava_imgyzm = false;
                            tv_cuowu.setVisibility(View.VISIBLE);
                            tv_cuowu.setText("图片验证码错误，请重新填写");
                            tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
                            tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.gray_white_90));
                        }
                    } else {
                        hava_imgyzm = false;
                        tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
                        tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.gray_white_90));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtTxt_yzm_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the confirm button's background changes here; whether confirm may proceed
                // is decided in onClick.
                if (TextUtils.isEmpty(edtTxt_yzm_phone.getText().toString()) || TextUtils.isEmpty(charSequence.toString())) {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange_90));
                } else {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onLoadData2Remote() {
        String mNewPrivacyIphoneNum = getIntent().getStringExtra("iphone_num");
        // Groups an 11-digit number as 3-4-4, e.g. "13812345678" becomes "138 1234 5678"; the
        // extra must hold at least 7 characters for these substrings.
        String iphone = mNewPrivacyIphoneNum.substring(0, 3) + " " + mNewPrivacyIphoneNum.substring(3, 7) + " "
                + mNewPrivacyIphoneNum.substring(7, mNewPrivacyIphoneNum.length());
        tv_ts.setText("为保护您的帐号安全，需要对现在绑定的手机号进行短信验证（" + iphone + ")");
        // Registered here and unregistered in onDestroy, so network events arrive only while the
        // activity is alive.
        EventBus.getDefault().register(this);
        mPresenter.getImageData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so none reach views of a destroyed activity.
        mCountDownHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ReplacementMoblilePresenter onInitLogicImpl() {
        return new ReplacementMoblilePresenter();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_replacement_mobile;
    }

    /**
     * Shared by both buttons, so a tap on either within 1500 ms of the last accepted tap on either
     * is ignored.
     */
    private long lastClickTime = 0;                                 //记录上次点击的时间
    private static final int FAST_CLICK_DELAY_TIME = 1500;           //快速点击的判断时间差 单位ms


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_yz:
                mPresenter.getImageData();
                break;
            case R.id.tv_hqyzm://获取短信验证码
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The button is greyed and made unclickable before the request; getYzmErr or
                // yzmNoNet re-enable it, otherwise the countdown does.
                if (hava_imgyzm) {
                    tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
                    tv_hqyzm.setBackground(getResources().getDrawable(R.drawable.gray_white_90));
                    tv_hqyzm.setText("发送中...");
                    tv_hqyzm.setClickable(false);
                    mPresenter.getYzmData(getIntent().getStringExtra("iphone_num"), edtTxt_yzm_img.getText().toString());
                } else {
                    tv_cuowu.setVisibility(View.VISIBLE);
                    tv_cuowu.setText("请先输入图形验证码");
                }
                break;
            case R.id.tv_srue://确认
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Network state comes from the "havenet" preference at click time, replacing
                // whatever the event subscriber last set.
                SharedPreferences spNet = getSharedPreferences("Sp_Net", MODE_PRIVATE);
                have_Net = spNet.getBoolean("havenet", false);
                if (have_Net) {
                    if (TextUtils.isEmpty(edtTxt_yzm_img.getText().toString())) {
                        tv_cuowu.setVisibility(View.VISIBLE);
                        tv_cuowu.setText("请输入图形验证码");
                        return;
                    }
                    if (TextUtils.isEmpty(edtTxt_yzm_phone.getText().toString())) {
                        tv_cuowu.setVisibility(View.VISIBLE);
                        tv_cuowu.setText("请输入验证码");
                        return;
                    }
                    // The three checks run in order and each returns early, so only the first
                    // problem found is shown.
                    if (!edtTxt_yzm_phone.getText().toString().equals(mCodeText)) {
                        tv_cuowu.setVisibility(View.VISIBLE);
                        tv_cuowu.setText("短信验证码错误");
                        return;
                    }
                    // Server-side check of the SMS code; getProofreadSuc is the continuation on
                    // success.
                    mPresenter.getProofread(edtTxt_yzm_phone.getText().toString());
                } else {
                    ToastUtils.popUpToast("网络错误");
                }

                break;
        }

    }

    @Override
    public void getImgDataSuc(ImageYzBean mImageHeadBean) {
        // The bean is stored before the status check, so the watcher compares against it even when
        // status is non-zero.
        this.mImageHeadBean = mImageHeadBean;
        if (mImageHeadBean.getStatus() == 0)
            Glide.with(ReplacementMobileActivity.this).load(mImageHeadBean.getCodeimgurl()).into(iv_yz);
        else {
            tv_cuowu.setVisibility(View.VISIBLE);
            tv_cuowu.setText("请重新获取");
            Glide.with(ReplacementMobileActivity.this).load(R.mipmap.shuaxin).into(iv_yz);
        }
        // A new captcha invalidates any earlier match, so the user must type the new code before
        // requesting an SMS.
        hava_imgyzm = false;
        tv_hqyzm.setTextColor(getResources().getColor(R.color.color_ccc));
    }

    @Override
    public void getYzmDataSuc(String code) {
        // Integer.valueOf throws NumberFormatException if the code is not numeric, and in that
        // case the countdown below is never started.
        mCode = Integer.valueOf(code);
        mCodeText = code;
        Message message = mCountDownHandler.obtainMessage();
        // Starts the countdown from 60 seconds; the handler decrements it before displaying.
        message.arg1 = 60;
        mCountDownHandler.sendMessage(message);
    }

    @Override
    public void getYzmErr() {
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
    public void getImageNoNet() {
        Glide.with(ReplacementMobileActivity.this).load(R.mipmap.shuaxin).into(iv_yz);
        ToastUtils.popUpToast("网络错误");
    }

    @Override
    public void getProofreadSuc() {
        // The current screen is finished so that back navigation skips this verification step.
        startActivity(new Intent(ReplacementMobileActivity.this, BindingMobileActivity.class));
        finish();
    }

    @Subscribe//订阅网络广播事件
    public void onEventMainThread(FirstEvent firstEvent) {
        // Sets have_Net from the event, but the confirm click reloads that field from preferences
        // before reading it.
        if (firstEvent.equals("net_ok")) {
            have_Net = true;
        } else if (firstEvent.equals("net_no")) {
            have_Net = false;
        }
    }
}
