/*
 * Lets the user enter a new password twice, checks it locally, and passes it with the intent's
 * name and token to the presenter, which reports back through SetPassWordSuc. The extra "type"
 * picks the mode: "1" is a first-set flow with a skip button, and any other value is a set or
 * change flow chosen by the extra "mtype". On success or skip the screen posts the string "logsuc"
 * on the default EventBus and closes. In the "1" flow it then opens
 * PersonalCollectionDialogActivity when the extra "is" equals "false". Edits in either field hide
 * the error line and recolour the confirm button.
 */
package com.gw.tsw.activity;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.presenter.login.SeetingPasswordConstact;
import com.gw.tsw.presenter.login.SeetingPasswordPresenter;
import com.gw.tsw.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingPasswordActivity extends BaseActivity<SeetingPasswordPresenter> implements SeetingPasswordConstact.View, View.OnClickListener {

    private TextView tv_srue;
    private AutoCompleteTextView password1;
    private AutoCompleteTextView password2;
    private TextView tv_wrond;
    private String username;
    private String token;
    /**
     * Minimum gap in milliseconds between two accepted taps on the confirm button.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1500;
    /**
     * Starts at 0, so the first tap always passes. Only accepted taps update it, so rapid taps do
     * not stretch the window.
     */
    private long lastClickTime = 0;

    @Override
    protected void onInitView() {

        BaseTitleView baseTitleView = setDefaultTitle("");
        baseTitleView.showOrHideBottomLine(false);//底部分割线
        String type = getIntent().getStringExtra("type");
        TextView viewTitle = bindView(R.id.tv_szmm);
        if (type.equals("1")) {
            viewTitle.setText("设置密码");
            baseTitleView.addRightTextButton("跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("logsuc");
                    finish();
                    // The screen finishes before the next activity starts, so it is not kept under
                    // it. The "is" extra must be present in this flow.
                    if (getIntent().getStringExtra("is").equals("false")) {
                        PersonalCollectionDialogActivity.start(SettingPasswordActivity.this);
                    }
                }
            });
        } else {
            String mtype = getIntent().getStringExtra("mtype");
            // Here "mtype" must be present: "0" titles the screen as setting a password, and any
            // other value as changing it.
            if (mtype.equals("0")) {
                viewTitle.setText("设置密码");
            } else {
                viewTitle.setText("修改密码");
            }
        }
        tv_wrond = bindView(R.id.tv_wrond);
        password1 = bindView(R.id.edtTxt_login_password1);
        SpannableString s = new SpannableString("请输入6-16位密码");
        // With dip set to true, 16 is in density-independent pixels. As a span over the whole
        // hint, it sizes the hint independently of the field's text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        s.setSpan(ass, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        password1.setHint(s);
        password2 = bindView(R.id.edtTxt_login_password2);
        SpannableString s2 = new SpannableString("请再次输入密码");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(16, true);
        s2.setSpan(ass2, 0, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        password2.setHint(s2);
        tv_srue = bindView(R.id.tv_srue);
        tv_srue.setOnClickListener(this);
        password1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the last error. The button shows orange2_90 only while both
                // fields are non-empty, and orange_90 otherwise.
                tv_wrond.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(password2.getText().toString())) {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                } else {
                    tv_srue.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_wrond.setVisibility(View.INVISIBLE);
                // This applies the same rule as the first field, with the two fields' roles
                // swapped.
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(password1.getText().toString())) {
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
        // These are read here and used only in the presenter call made from onClick.
        username = getIntent().getStringExtra("name");
        token = getIntent().getStringExtra("token");
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected SeetingPasswordPresenter onInitLogicImpl() {
        return new SeetingPasswordPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_srue) {
            // Debounce: a tap 1000 ms after the last accepted one is dropped, while one 1600 ms
            // later passes.
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            String pas1 = password1.getText().toString();
            String pas2 = password2.getText().toString();
            // Checks run in a fixed order and stop at the first failure, so only one message
            // shows: empty first field, then empty second field, then length, then match.
            if (TextUtils.isEmpty(pas1)) {
                tv_wrond.setVisibility(View.VISIBLE);
                tv_wrond.setText("请输入密码");
                return;
            }
            if (TextUtils.isEmpty(pas2)) {
                tv_wrond.setVisibility(View.VISIBLE);
                tv_wrond.setText("请输入确认密码");
                return;
            }
            // Only the first field's length is checked, and the equality check below carries the
            // same 6 to 16 range to the second. For example, "abc12" in both fields fails here
            // with length 5.
            if (password1.length() < 6 || password1.length() > 16) {
                tv_wrond.setVisibility(View.VISIBLE);
                tv_wrond.setText("请输入6-16位密码");
                return;
            }
            if (!pas1.equals(pas2)) {
                tv_wrond.setVisibility(View.VISIBLE);
                tv_wrond.setText("两次密码输入不一致，请重新输入密码");
                return;
            }
            tv_wrond.setVisibility(View.INVISIBLE);
            // pas2 equals pas1 at this point, so either one could be sent.
            mPresenter.SetPassWord(username, pas2, token);

        }
    }

    @Override
    public void SetPassWordSuc() {
        // This reads the same extras as onInitView, so the success path follows the mode chosen
        // there.
        if (getIntent().getStringExtra("type").equals("1")) {
            ToastUtils.popUpToast("密码设置成功");
            EventBus.getDefault().post("logsuc");
            finish();
            if (getIntent().getStringExtra("is").equals("false")) {
                PersonalCollectionDialogActivity.start(SettingPasswordActivity.this);
            }
        } else {
            String mtype = getIntent().getStringExtra("mtype");
            if (mtype.equals("0")) {
                ToastUtils.popUpToast("密码设置成功");
            } else {
                ToastUtils.popUpToast("密码修改成功");
            }
            EventBus.getDefault().post("logsuc");
            finish();
        }
    }

}
