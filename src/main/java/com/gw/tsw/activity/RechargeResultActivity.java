/*
 * Shows the outcome of a payment in a centered dialog that the back key and outside taps cannot
 * close. start stores the type and an optional pay callback in statics, then launches the screen
 * with the type as an extra. onInitView reads that extra, fills the image, title and hint for
 * success ("0") or failure, and opens the dialog. Every button closes both the dialog and the
 * activity, and the pay button first runs the stored callback.
 */
package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class RechargeResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * start writes this, but onInitView overwrites it from the intent extra, and that value drives
     * the branch.
     */
    private static String mType;
    private TextView tv_shi;
    private Dialog dialog1;
    /**
     * Callback from the most recent start call, shared by all instances. It may be null.
     */
    private static View.OnClickListener mC1;

    public static void start(Context context, String type, View.OnClickListener c1) {
        mType = type;
        mC1 = c1;
        Intent intent = new Intent(context, RechargeResultActivity.class);
        intent.putExtra("type", type);
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_recharge_result;
    }

    @Override
    protected void onInitView() {
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ImageView data_img = (ImageView) bindView(R.id.data_img);
        final TextView data_text = (TextView) bindView(R.id.data_text);
        TextView tv_zt = (TextView) bindView(R.id.tv_zt);
        final TextView data_fq = (TextView) bindView(R.id.data_fq);
        final TextView data_zf = (TextView) bindView(R.id.data_zf);

        TextView tv_ts = (TextView) bindView(R.id.tv_ts);

        // "0" shows the success state; any other value shows the failure state with give-up and
        // pay buttons. The type comes with the intent, which a restored screen keeps.
        mType = getIntent().getStringExtra("type");
        // getStringExtra returns null when the extra is absent, and equals would then throw, so
        // start needs a non-null type.
        if (mType.equals("0")) {
            data_img.setBackground(getResources().getDrawable(R.mipmap.img_czcg));
            tv_zt.setText("支付成功");
            data_text.setVisibility(View.VISIBLE);
            data_fq.setVisibility(View.GONE);
            data_zf.setVisibility(View.GONE);
            tv_ts.setText("账户余额 4678 听币");
        } else {
            data_text.setVisibility(View.GONE);
            data_fq.setVisibility(View.VISIBLE);
            data_zf.setVisibility(View.VISIBLE);
            data_img.setBackground(getResources().getDrawable(R.mipmap.img_czsb));
            tv_zt.setText("支付失败");
            tv_ts.setText("真的要放弃购买吗？");
        }


        bindView(R.id.data_text).setOnClickListener(this);
        bindView(R.id.data_fq).setOnClickListener(this);
        bindView(R.id.data_zf).setOnClickListener(this);
        // The dialog is shown first, and its window's size, position, animation and flags are
        // applied afterwards.
        dialog1 = new Dialog(this, R.style.AnimShareDialog2);
        dialog1.show();

        dialog1.setCanceledOnTouchOutside(false); // 外部点击不取消
        // With both cancel options off, only the three buttons' onClick can close the dialog.
        dialog1.setCancelable(false);
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) getResources().getDimension(R.dimen.x300), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimShareDialog2); // 添加动画
        // FLAG_NOT_TOUCH_MODAL sends touches outside the dialog's bounds to the windows behind it
        // instead of letting the dialog hold them.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    @Override
    protected void onLoadData2Remote() {


    }

    @Override
    public void onClick(View v) {
        // Each case dismisses the dialog before finishing, so the dialog window closes along with
        // its activity. The success text and the give-up button behave the same way.
        switch (v.getId()) {
            case R.id.data_text:
                dialog1.dismiss();
                finish();
                break;
            case R.id.data_fq:
                dialog1.dismiss();
                finish();
                break;
            case R.id.data_zf:
                // The callback receives the tapped pay view. A null callback just closes the
                // screen.
                if (mC1 != null) {
                    mC1.onClick(v);
                }
                dialog1.dismiss();
                finish();
                break;
        }
    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }
}
