/*
 * Collects feedback text and a phone number and sends both through FeedBackActivityPresenter. Two
 * TextWatchers keep the submit button in step: it gets this activity as click listener and the
 * orange2_90 background only while both fields are non-empty, and loses the listener otherwise.
 * The content field is capped at 200 characters with a live counter. The presenter reports back
 * through getAddDataSuc, which closes the screen, or noNet, which only shows a toast.
 */
package com.gw.tsw.activity;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.presenter.mine.FeedBackActivityConstact;
import com.gw.tsw.presenter.mine.FeedBackActivityPresenter;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.ContainsEmojiEditText;

public class FeedbackActivity extends BaseActivity<FeedBackActivityPresenter> implements FeedBackActivityConstact.View, View.OnClickListener {
    private ContainsEmojiEditText inputEdit,inputEdit_phone;
    private TextView tv_textsize;

    @Override
    public int setLayoutResource() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onInitView() {
        setDefaultTitle("建议反馈");
        inputEdit = findViewById(R.id.inputEdit);
        // Each field is made selectable, and its click listener asks the input method manager to
        // show the soft keyboard for that field directly.
        inputEdit.setTextIsSelectable(true);
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, 0);
            }
        });
        inputEdit_phone = findViewById(R.id.inputEdit_phone);
        inputEdit_phone.setTextIsSelectable(true);
        inputEdit_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit_phone, 0);
            }
        });
        tv_textsize = findViewById(R.id.tv_textsize);
        TextView submitBtn = findViewById(R.id.submitBtn);
        // No listener at start, so taps do nothing until both fields have text; the initial
        // background comes from the layout.
        submitBtn.setOnClickListener(null);


              inputEdit_phone.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }


                  //输入中...
                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {
                      // Here s is the phone text and the content field is read directly. The
                      // content watcher runs the same check with the roles swapped, so typing in
                      // either field updates the button.
                      if(!TextUtils.isEmpty(inputEdit.getText().toString())&&!TextUtils.isEmpty(s.toString())){
                          submitBtn.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                          submitBtn.setOnClickListener(FeedbackActivity.this);
                      }else {
                          submitBtn.setOnClickListener(null);
                          submitBtn.setBackground(getResources().getDrawable(R.drawable.orange_90));
                      }

                  }

                  @Override
                  public void afterTextChanged(Editable s) {

                  }
              });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //输入中...
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length in color over 200; for example, 57
                // characters gives 57/200.
                Spanned result = Html.fromHtml("<font color='#FF663C'>" + s.length() + "</font>" + "/200");
                tv_textsize.setText(result);
                int len = s.length();

                // Example: pasting until the text is 205 long shows a toast, cuts the text to its
                // first 200 characters and puts the cursor at the end. That setText fires this
                // watcher again with length 200, which sets 200/200 and updates the button. The
                // return skips the button check for the 205 pass.
                if (len > 200) {
                    ToastUtils.popUpToast("文字已达上限");
                    Spanned result2 = Html.fromHtml("<font color='#FF663C'>200/200</font>");
                    tv_textsize.setText(result2);
                    inputEdit.setText(s.subSequence(0, 200));
                    inputEdit.setSelection(200);
                    return;
                } else if (len == 200) {
                    Spanned result2 = Html.fromHtml("<font color='#FF663C'>200/200</font>");
                    tv_textsize.setText(result2);
                }
                if(!TextUtils.isEmpty(inputEdit_phone.getText().toString())&&!TextUtils.isEmpty(s.toString())){
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.orange2_90));
                    submitBtn.setOnClickListener(FeedbackActivity.this);
                }else {
                    submitBtn.setOnClickListener(null);
                    submitBtn.setBackground(getResources().getDrawable(R.drawable.orange_90));
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    protected FeedBackActivityPresenter onInitLogicImpl() {
        return new FeedBackActivityPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // Reached only when both fields held text at the last edit, since otherwise the
                // listener is detached.
                mPresenter.getAddData(inputEdit.getText().toString(),inputEdit_phone.getText().toString());
                break;
        }

    }

    @Override
    public void getAddDataSuc() {
        ToastUtils.popUpToast("提交成功");
        // Closes the form once the presenter reports success; on noNet the form stays open with
        // its text.
        finish();
    }

    @Override
    public void noNet() {
        ToastUtils.popUpToast("网络错误");
    }
}
