/*
 * Shows a payment-error prompt as a non-cancelable dialog inside a window-only activity. start
 * stores the caller's listener in a static field and launches with FLAG_ACTIVITY_NEW_TASK, so any
 * Context can open it. The go_hp button runs that listener, then dismisses the dialog and
 * finishes; go_qx only dismisses and finishes. The static listener outlives the activity until the
 * next start replaces it.
 */
package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class PayErrActivity extends BaseActivity {

    private Dialog dialog1;
    /**
     * Static so it reaches the new instance without going through the Intent; it holds the last
     * caller's listener.
     */
    private static View.OnClickListener clickListener;

    public static void start(Context context, View.OnClickListener onClick) {
        clickListener = onClick;
        Intent starter = new Intent(context, PayErrActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onInitView() {
        // Portrait is locked only below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        dialog1 = new Dialog(this, R.style.AnimShareDialog2);
        bindView(R.id.go_qx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                finish();
            }
        });
        bindView(R.id.go_hp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and finish, so it can start the next screen
                // while this one is still alive.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dialog1.dismiss();
                finish();
            }
        });
        // Window settings are applied after show, once the dialog window exists.
        dialog1.show();

        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) getResources().getDimension(R.dimen.x300), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimShareDialog2);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's bounds go to the windows behind
        // it instead of being consumed.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity that owns it.
        dialog1.dismiss();
    }


    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_pay_err;
    }
}
