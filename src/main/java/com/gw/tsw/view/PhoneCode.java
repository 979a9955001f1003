/*
 * Four-digit code entry: a layout with four boxes and an edit field is inflated, and a TextWatcher
 * copies the field's text into the boxes and tells the listener after each change. show() focuses
 * the field and asks for the keyboard on a later pass of the main thread.
 */
package com.gw.tsw.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gw.tsw.R;

/**
 * Four boxes for a 4-digit verification code. The digits go into an invisible field laid over
 * the boxes; each change calls {@link OnInputListener#onInput()}, the fourth digit calls
 * {@link OnInputListener#onSucess(String)} with the whole code.
 */
public class PhoneCode extends RelativeLayout {

    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }

    /**
     * The box count is also the code length that afterTextChanged checks.
     */
    private final TextView[] boxes = new TextView[4];
    private final EditText editText;
    private OnInputListener onInputListener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_phone_code, this);
        boxes[0] = (TextView) findViewById(R.id.view_code_1);
        boxes[1] = (TextView) findViewById(R.id.view_code_2);
        boxes[2] = (TextView) findViewById(R.id.view_code_3);
        boxes[3] = (TextView) findViewById(R.id.view_code_4);
        editText = (EditText) findViewById(R.id.view_code_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For "12" the boxes show 1, 2 and two blanks, the third box is outlined and
                // onInput runs; "1234" calls onSucess("1234").
                String code = s.toString();
                showCode(code);
                // The boxes update even when no listener is set.
                if (onInputListener == null) {
                    return;
                }
                // Any other length, including empty after deleting, calls onInput.
                if (code.length() == boxes.length) {
                    onInputListener.onSucess(code);
                } else {
                    onInputListener.onInput();
                }
            }
        });
        // Before any typing all boxes are blank and the first one is outlined.
        showCode("");
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /** Focuses the field and opens the number keyboard. */
    public void show() {
        editText.requestFocus();
        // Posted so the keyboard request runs after the focus request.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    private void showCode(String code) {
        for (int i = 0; i < boxes.length; i++) {
            // With four digits no index equals the length, so no box is outlined, and characters
            // past the fourth are not shown.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // The box the next digit goes into is outlined in orange.
            boxes[i].setBackgroundResource(i == code.length() ? R.drawable.view_code_box_on : R.drawable.view_code_box);
        }
    }

}
