/*
 * Shows a payment-success screen with a non-cancelable centered dialog and fills in the user's VIP
 * expiry date fetched from the server. onInitView builds and shows the dialog and wires the go_hp
 * button to dismiss it and finish. onLoadData2Remote posts the stored user id to
 * getUserVipState.php, parses the reply into IsVipBean and writes the reformatted expiry time into
 * tv_shi. onDestroy dismisses the dialog that onInitView created.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.bean.IsVipBean;
import com.gw.tsw.utils.PrefUtilsData;
import com.gw.tsw.utils.date.AllDateUtil;
import com.gw.tsw.utils.netapi.OnRequestResultForCommon;
import com.gw.tsw.utils.netapi.RestApi;

public class PaySucActivity extends BaseActivity {
    private Dialog dialog1;
    private TextView tv_shi;
    private static String mTime;


    /**
     * Saves the time string in a static field before launching; FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start this screen.
     */
    public static void start(Context context, String time) {
        mTime = time;
        Intent starter = new Intent(context, PaySucActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onInitView() {
        // Portrait is forced only below API 26; from 26 on the requested orientation is left
        // unchanged here.
        if(Build.VERSION.SDK_INT < 26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        tv_shi=(TextView)bindView(R.id.tv_shi);
        dialog1 = new Dialog(PaySucActivity.this, R.style.AnimShareDialog2);
        bindView(R.id.go_hp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                finish();
            }
        });
        // The window is configured after show(); FLAG_NOT_TOUCH_MODAL lets touches outside the
        // dialog reach the windows behind it.
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) getResources().getDimension(R.dimen.x300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置显示动画
        window.setWindowAnimations(R.style.AnimShareDialog2);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    @Override
    protected void onLoadData2Remote() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", PrefUtilsData.getUser());
        RestApi.getInstance().post("/getUserVipState.php", jsonObject.toString(),new OnRequestResultForCommon(){
            @Override
            public void onSuccess(String resultStr) {
                super.onSuccess(resultStr);
                Gson mGson = new Gson();
                IsVipBean mBean = mGson.fromJson(resultStr, IsVipBean.class);
                // Takes expire_time from the response, strips it with trimT, then converts it
                // between the two AllDateUtil patterns for display.
                String date= AllDateUtil.format(AllDateUtil.Constant.yyyy_MM_dd3,AllDateUtil.trimT(mBean.getData().getExpire_time()), AllDateUtil.Constant.yyyy_MM_dd_HH_mm_ss);
                tv_shi.setText("VIP会员："+date);
            }

            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void netUnlink() {
                super.netUnlink();
            }
        });
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_pay_suc;
    }


    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from staying attached to the destroyed activity.
        dialog1.dismiss();
    }


}
