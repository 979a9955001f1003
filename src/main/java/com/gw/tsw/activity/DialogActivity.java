/*
 * Shows a modal warning that playback uses mobile data, hosted in its own activity so that any
 * Context can open it. start stores two click listeners statically and launches the activity.
 * onLoadData2Remote builds and shows the dialog. Each dialog button runs one listener, then
 * dismisses the dialog and finishes. A touch on the activity's background view also dismisses and
 * finishes.
 */
package com.gw.tsw.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class DialogActivity extends BaseActivity {

    /**
     * Static so start can pass the listeners before an instance exists. They stay set until the
     * next call to start.
     */
    private static View.OnClickListener mCl;
    private static View.OnClickListener mC2;
    /**
     * Created in onLoadData2Remote. The touch handler and onDestroy dismiss it, so it must exist
     * before either runs.
     */
    private AlertDialog dialog1;

    public static void start(Context context, View.OnClickListener click, View.OnClickListener click2) {
        mCl = click;
        mC2 = click2;
        Intent starter = new Intent(context, DialogActivity.class);
        // Android requires this flag when starting an activity from a Context that is not an
        // activity.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onInitView() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        View lin_View = bindView(R.id.lin_View);
        // Any touch event reaching the background view, starting with ACTION_DOWN, is consumed and
        // closes the screen.
        lin_View.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCl != null) {
                    mC2.onClick(lin_View);
                }
                dialog1.dismiss();
                finish();
                return true;
            }
        });
    }

    @Override
    protected void onLoadData2Remote() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.catalog_dialog3, null);
        final TextView subject_txt = view.findViewById(R.id.pupop_title_text);
        subject_txt.setText("正在使用移动网络，播放会消耗流量");
        dialog1 = builder.create();
        view.findViewById(R.id.deletefriend_canle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button skips mCl when it is null.
                if (mCl != null) {
                    mCl.onClick(v);
                }
                dialog1.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.deletefriend_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mC2 is called with no null check, so start must be given a non-null second
                // listener.
                mC2.onClick(v);
                dialog1.dismiss();
                finish();
            }
        });
        dialog1.setView(view);
        dialog1.show();
        // Back presses and outside taps do not cancel it, so it closes only through the buttons or
        // a background touch.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        // Size, animation and flags are applied to the window after show().
        window.setLayout((int) (getResources().getDimension(R.dimen.x530)), (int) (getResources().getDimension(R.dimen.x320)));
        window.setWindowAnimations(R.style.AnimShareDialog2);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach windows behind it,
        // such as this activity's background view.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        dialog1.dismiss();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_dialog;
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }
}
