/*
 * Hosts a centred dialog that cannot be cancelled, in its own activity, so that any Context can
 * open it through start. start stores the cancel and confirm listeners in static fields.
 * onInitView then wires the tv_cancel and go_hp views to call the matching listener, dismiss the
 * dialog and finish. Because the static listeners are shared by every instance, start must run
 * before each launch to set them.
 */
package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class PraiseDialogActivity extends BaseActivity {
    private Dialog dialog1;
    /**
     * Static so that start can hand them to the instance created later; each start call replaces
     * both of them.
     */
    private static OnClickListener cancelListener;
    private static OnClickListener confirmListener;


    public static void start(Context host, OnClickListener clickListener1, OnClickListener clickListener2) {
        cancelListener = clickListener1;
        confirmListener = clickListener2;
        Intent intent = new Intent(host, PraiseDialogActivity.class);
        // NEW_TASK allows start to be called with a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startActivity(intent);
    }


    @Override
    public int setLayoutResource() {
        return R.layout.activity_tongzhi_dialog;
    }


    @Override
    protected void onInitView() {
        // Portrait is locked only on versions below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Both buttons are looked up inside the R.id.dialog container of the activity's own
        // layout.
        RelativeLayout relativeLayout = (RelativeLayout) bindView(R.id.dialog);

        dialog1 = new Dialog(this, R.style.AnimShareDialog2);
        relativeLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is skipped, but the dialog still closes and the activity
                // finishes.
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                dialog1.dismiss();
                finish();
            }
        });
        relativeLayout.findViewById(R.id.go_hp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                dialog1.dismiss();
                finish();
            }
        });
        // show runs first, so the gravity, size and animation below are applied to a window that
        // is already showing.
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window = dialog1.getWindow();

        window.setGravity(Gravity.CENTER);
        // Width comes from the x300 dimension resource, and height wraps the content.
        window.setLayout((int) getResources().getDimension(R.dimen.x300), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimShareDialog2);
        // NOT_TOUCH_MODAL lets touches outside the dialog's window pass to the windows behind it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }


    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }


    @Override
    protected void onLoadData2Remote() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the Dialog from outliving the activity when it is destroyed some
        // other way than through the buttons.
        dialog1.dismiss();
    }
}
