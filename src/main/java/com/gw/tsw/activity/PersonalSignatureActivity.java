/*
 * Edits a personal signature in an emoji-aware text field that holds at most 120 characters, with
 * a live counter and a save button in the title bar. The text watcher updates the counter and the
 * save button colour on each change, and cuts any longer input back to its first 120 characters.
 * The save button shows a toast when the field is empty. Pressing back with non-empty text while
 * isYanZhengSuc is false opens a confirm dialog instead of leaving, and the dialog's second button
 * finishes the activity.
 */
package com.gw.tsw.activity;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.basic.BaseTitleView;
import com.gw.tsw.utils.DialogUtils;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.ContainsEmojiEditText;

/**
 * 个性签名
 */
public class PersonalSignatureActivity extends BaseActivity {

    /**
     * Signature input; its text length drives both the counter label and the save button colour.
     */
    private ContainsEmojiEditText inputEdit;
    /**
     * When true, back finishes at once without the unsaved-text dialog; it starts false.
     */
    private boolean isYanZhengSuc = false;
    /**
     * Counter label showing the current length out of 120, built from HTML so that parts of it can
     * be coloured.
     */
    private TextView tv_textsize;
    /**
     * Save button returned by the title bar; its text turns grey when the field is empty and
     * orange otherwise.
     */
    private TextView textView;


    @Override
    protected void onInitView() {
        BaseTitleView baseTitleView = setDefaultTitle("个性签名");
        tv_textsize = (TextView) findViewById(R.id.tv_textsize);
        inputEdit = (ContainsEmojiEditText) findViewById(R.id.inputEdit);
        inputEdit.setTextIsSelectable(true);
        textView = baseTitleView.addRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero-length text triggers the toast, so a signature made only of spaces
                // counts as filled.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtils.popUpToast("请先填写签名");
                }
            }
        });
        // Tapping the field asks the input method to show the keyboard for it; flag 0 requests no
        // extra show options.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getContext().getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, 0);
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Only the count is coloured. For example, 35 characters render as "35/120" with
                // just "35" in orange.
                Spanned nn = Html.fromHtml("<font color='#FF663C'>" + s.length() + "</font>" + "/120");
                tv_textsize.setText(nn);
                // Over the limit, for example after pasting 130 characters, the field is reset to
                // its first 120. That setText fires this watcher again with length 120, and the
                // nested call sets the colours. The return skips the rest of this outer pass.
                if (s.length() > 120) {
                    ToastUtils.popUpToast("文字已达上限");

                    Spanned nn2 = Html.fromHtml("<font color='#FF663C'>120/120</font>");
                    tv_textsize.setText(nn2);
                    inputEdit.setText(s.subSequence(0, 120));
                    // Index 120 is valid because the replaced text has exactly 120 characters, so
                    // the caret lands at its end.
                    inputEdit.setSelection(120);
                    return;
                } else if (s.length() == 120) {
                    Spanned nn2 = Html.fromHtml("<font color='#FF663C'>120/120</font>");
                    tv_textsize.setText(nn2);
                }
                // Empty text shows a grey "0/120" and greys the save button; any other length
                // makes the button orange.
                if (s.length() == 0) {
                    Spanned nn3 = Html.fromHtml("<font color='#999999'>" + s.length() + "</font>" + "/120");
                    tv_textsize.setText(nn3);
                    textView.setTextColor(getResources().getColor(R.color.color_999));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_FF663C));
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
    public int setLayoutResource() {
        return R.layout.activity_personal_signature;
    }

    /**
     * Back finishes directly when isYanZhengSuc is true or the field is empty. Otherwise it shows
     * the dialog and returns true, so the default back action does not also close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isYanZhengSuc) {
                finish();
            } else {
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    finish();
                } else {
                    // The first button's listener has an empty body; the second finishes the
                    // activity.
                    DialogUtils.showCatalogDialog(this, "嘿，你个性签名还没保存哇～", "存了吧", "下次吧", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }, true);
                    return true;
                }

            }
        }
        // Reached for every other key, and also after the direct finish() calls above.
        return super.onKeyDown(keyCode, event);
    }
}
