/*
 * Shows a layout with a close button and, on top of it, a separate non-cancelable Dialog. The
 * dialog window passes outside touches through to the activity, so the button in the activity's
 * own layout stays usable. That button dismisses the dialog and finishes the activity with no
 * transition animation.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class SPDialog2Activity extends BaseActivity {
    private static View.OnClickListener mCl,mC2;
    private Dialog dialog1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an Activity,
     * such as a service or the application context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SPDialog2Activity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onInitView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        RelativeLayout sportdialog = (RelativeLayout) bindView(R.id.dialog2);

        dialog1 = new Dialog(this, R.style.AnimShareDialog2);
        // The button is found in the activity's layout, not in the dialog, so it is reachable only
        // because of the touch flag set at the end of onInitView.
        View view2 = sportdialog.findViewById(R.id.deletefriend_btn);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Log.i("cccccccccccccccc", "onLoadData2Remote: tv_cancel");
                SPDialog2Activity.this.finish();
            }
        });

        dialog1.show();
        // Outside touches and the back key cannot dismiss the dialog, so the button is the way
        // out.
        dialog1.setCanceledOnTouchOutside(false); // 点击其他区域 false 是不关闭
        dialog1.setCancelable(false); // 点击手机返回键 false 是不关闭
        Window window2 = dialog1.getWindow();
        // 以下三行代码 控制 dialog显示问题
        window2.setGravity(Gravity.CENTER);
        // The dialog is centred, its width comes from the x300 dimension, and its height wraps its
        // content.
        window2.setLayout((int) getResources().getDimension(R.dimen.x300),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window2.setWindowAnimations(R.style.AnimShareDialog2);

        // 对话框外的触摸事件传给后面的窗口
        window2.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.sp_dialog2;
    }

    @Override
    public void finish() {
        super.finish();
        // Both transition animations are set to anim_no, replacing the default activity
        // transition.
        overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("cccccccccccccccc", "onLoadData2Remote: g庇******");
        // Dismissing the dialog here stops its window from outliving the activity, even when the
        // activity is destroyed without the button being pressed.
        dialog1.dismiss();
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

}
