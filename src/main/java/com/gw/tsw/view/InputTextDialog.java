/*
 * Bottom-anchored dialog with one text field and a send button, shown with the keyboard up.
 * onCreate sets up the window and the send click, onStart attaches a global layout listener that
 * measures the keyboard from the visible window frame, and onStop removes it. Sending trims the
 * text, ignores empty input, hands the text on, clears the field and dismisses, and dismiss also
 * hides the keyboard.
 */
package com.gw.tsw.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gw.tsw.R;

/**
 * Comment input bar at the bottom of the screen, opened with the keyboard. "发送" hands the
 * typed text to {@link PublishingDynamics#Release(String)} and closes the dialog; the keyboard
 * height is reported to {@link OnKeyboardDisplayListener} whenever it changes (0 when hidden).
 */
public class InputTextDialog extends Dialog {

    public interface OnKeyboardDisplayListener {
        void onKeyboardDisplayListener(int height);
    }

    public interface PublishingDynamics {
        void Release(String publishtext);
    }

    private EditText editText;
    private OnKeyboardDisplayListener keyboardDisplayListener;
    private PublishingDynamics publishingDynamics;
    /**
     * Starts at -1 so the first layout pass always reports a height, even 0.
     */
    private int keyboardHeight = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View decor = getWindow().getDecorView();
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            // Keyboard height is screen height minus the bottom of the visible frame: 2000 px
            // screen with visible bottom 1200 gives 800; Math.max keeps it at 0 when the frame
            // reaches past heightPixels.
            int height = Math.max(0, decor.getResources().getDisplayMetrics().heightPixels - visible.bottom);
            // Global layout fires on every layout pass, so the listener is only told when the
            // height changes.
            if (height != keyboardHeight) {
                keyboardHeight = height;
                if (keyboardDisplayListener != null) {
                    keyboardDisplayListener.onKeyboardDisplayListener(height);
                }
            }
        }
    };

    public InputTextDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_input_text_dialog);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ADJUST_RESIZE shrinks the window so the bar sits above the keyboard;
        // STATE_ALWAYS_VISIBLE opens the keyboard when the dialog shows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        editText = (EditText) findViewById(R.id.view_input_edit);
        findViewById(R.id.view_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty, so the click does nothing and the dialog
                // stays open.
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (publishingDynamics != null) {
                    publishingDynamics.Release(text);
                }
                // Cleared before dismissing so a reused dialog opens empty.
                editText.setText("");
                dismiss();
            }
        });
    }

    public void setOnKeyboardDisplayListener(OnKeyboardDisplayListener listener) {
        keyboardDisplayListener = listener;
    }

    public void setPublishingDynamicsLister(PublishingDynamics publishingDynamics) {
        this.publishingDynamics = publishingDynamics;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered per start and removed in onStop, so heights are measured only while the
        // dialog is shown.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        editText.requestFocus();
    }

    @Override
    protected void onStop() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onStop();
    }

    @Override
    public void dismiss() {
        // editText is null if dismiss runs before onCreate.
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hidden before super.dismiss, while the field's window token is still valid.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        super.dismiss();
    }

}
