/*
 * Creates and shows a non-cancellable Dialog when the view is initialised, and wires two buttons
 * found in the dialog2 view of the activity layout. Both buttons dismiss the dialog, and only the
 * first also finishes the activity. The dialog window lets touches outside it reach what lies
 * behind it. The dialog is dismissed again on destroy, and leaving the activity plays the anim_no
 * pair as its transition.
 */
package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class SPDialogActivity extends BaseActivity {

    private Dialog dialog1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be launched from a context that is not itself an activity,
     * such as the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SPDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onInitView() {
        // The requested orientation is reset to unspecified only on API levels below 26; on newer
        // releases it is left as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        RelativeLayout inflate = bindView(R.id.dialog2);
        dialog1 = new Dialog(this, R.style.AnimShareDialog2);

        TextView tv_cancel = inflate.findViewById(R.id.deletefriend_btn);
        TextView go_hp = inflate.findViewById(R.id.deletefriend_canle);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Log.i("cccccccccccccccc", "onLoadData2Remote: tv_cancel");
                finish();
            }
        });
        go_hp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first button, this one leaves the activity open after closing the
                // dialog.
                dialog1.dismiss();
                Log.i("cccccccccccccccc", "onLoadData2Remote: go_hp");
            }
        });

        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        // The width is the x300 dimension in pixels, truncated to an int, and the height follows
        // the content.
        window.setLayout((int) getResources().getDimension(R.dimen.x300), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);//不设置对话框以外无法点击

    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.sp_dialog;
    }


    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // This must come right after super.finish() so that the anim_no pair replaces the default
        // exit transition.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("cccccccccccccccc", "onLoadData2Remote: g庇******");
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity.
        dialog1.dismiss();
    }
}
