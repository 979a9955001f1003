/*
 * Shows a centered payment-choice dialog on top of its own activity and passes the chosen button
 * back to the caller. start stores two click callbacks and an amount text in static fields before
 * launching, and onInitView reads them, so start must run before each launch and a later call
 * overwrites the earlier values. Either option button runs its callback when it is not null, then
 * dismisses the dialog and finishes; cancel only dismisses and finishes.
 */
package com.gw.tsw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class MemberPaymentDialogActivity extends BaseActivity {

    private Dialog dialog1;
    private static Activity mContext;
    private static View.OnClickListener mC1;
    private static View.OnClickListener mC2;
    private static String mMoney;

    public static void start(Activity context, View.OnClickListener c1, View.OnClickListener c2,
                             String money) {
        mC1 = c1;
        mC2 = c2;
        mContext = context;
        mMoney = money;

        Intent intent = new Intent(context, MemberPaymentDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onInitView() {

        // A portrait lock is requested only below API level 26; from 26 on no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        TextView tv_qian = bindView(R.id.tv_qian);

        tv_qian.setText(mMoney);

        dialog1 = new Dialog(MemberPaymentDialogActivity.this, R.style.AnimShareDialog2);

        bindView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                finish();
            }
        });

        bindView(R.id.re_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mC1 != null)
                    mC1.onClick(v);
                dialog1.dismiss();
                finish();
            }
        });
        bindView(R.id.re_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mC2 != null)
                    mC2.onClick(v);

                dialog1.dismiss();
                finish();
            }
        });
        dialog1.show();
        // Neither an outside touch nor the back key closes the dialog, so it leaves only through
        // the three buttons or onDestroy.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window2 = dialog1.getWindow();
        window2.setGravity(Gravity.CENTER);
        int dialogWidth2 = (int) (getResources().getDimension(R.dimen.x300));
        window2.setLayout(dialogWidth2, WindowManager.LayoutParams.WRAP_CONTENT);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window go to the windows behind
        // it instead of being consumed by the dialog.
        window2.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity that owns it when the
        // activity ends without a button press.
        dialog1.dismiss();
    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_member_payment_dialog;
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }
}
