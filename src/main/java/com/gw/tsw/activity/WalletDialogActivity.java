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
import com.gw.tsw.utils.StringUtils;

/**
 * 支付弹窗
 */

public class WalletDialogActivity extends BaseActivity {
    private Dialog dialog1;
    private static String mMoney;
    private static Activity mContext;
    private static View.OnClickListener mC1;
    private static View.OnClickListener mC2;

    /**
     * Must be used instead of a plain Intent, because onInitView parses mMoney with
     * Double.valueOf. A null amount throws NullPointerException and non-numeric text throws
     * NumberFormatException.
     */
    public static void start(Activity context, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2, String money) {
        mC1 = onClickListener1;
        mC2 = onClickListener2;
        mContext = context;
        mMoney = money;
        Intent intent = new Intent(context, WalletDialogActivity.class);
        // Adds FLAG_ACTIVITY_NEW_TASK to the launch intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onInitView() {

        // Locks portrait orientation only below API 26.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        TextView textView = bindView(R.id.tv_qian);
        textView.setText(StringUtils.formatNumber(Double.valueOf(mMoney)));
        dialog1 = new Dialog(this, R.style.AnimShareDialog2);

        // The buttons are bound from the activity's own layout with bindView, not from dialog1.
        View dialog1_layout = bindView(R.id.tv_cancel);
        dialog1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                finish();
            }
        });
        View dialog_wxzf = bindView(R.id.re_wx);
        dialog_wxzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets callers pass null for either listener; the screen still
                // closes.
                if (mC1 != null) {
                    mC1.onClick(view);
                }
                dialog1.dismiss();
                finish();
            }
        });
        View dialog_zfbzf = bindView(R.id.re_zfb);
        dialog_zfbzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mC2 != null) {
                    mC2.onClick(view);
                }
                dialog1.dismiss();
                finish();
            }
        });
        dialog1.show();
        // Back and outside touches cannot close the dialog, so only the three buttons do.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window dialogWindow = dialog1.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        int width = (int) getResources().getDimension(R.dimen.x300);
        dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window pass to windows behind it,
        // such as this activity's layout that holds the buttons.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog when the activity is destroyed so its window does not outlive the
        // activity.
        dialog1.dismiss();
    }
}
