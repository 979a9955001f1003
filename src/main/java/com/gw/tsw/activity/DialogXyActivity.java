/*
 * Shows a consent notice with two tappable, colored links that open an agreement screen, and two
 * buttons that call the listeners passed to start, then dismiss dialog1 and finish. The listeners
 * sit in static fields, so start must store them before the activity reads them, and a later start
 * call replaces the pair. dialog1 is made non-cancelable, given a fixed width, and is also
 * dismissed in onDestroy.
 */
package com.gw.tsw.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class DialogXyActivity extends BaseActivity{
    private static View.OnClickListener cancelClickListener;
    private static View.OnClickListener confirmClickListener;

    /**
     * listener becomes the cancel callback and listener2 the confirm callback.
     * FLAG_ACTIVITY_NEW_TASK lets context be a non-activity context.
     */
    public static void start(Context context, View.OnClickListener listener, View.OnClickListener listener2) {
        cancelClickListener = listener;
        confirmClickListener = listener2;
        Intent intent = new Intent(context, DialogXyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    private Dialog dialog1;

    @Override
    public int setLayoutResource() {
        return R.layout.fwxy_dialog;
    }
    @Override
    protected void onInitView() {
        // Portrait is forced only below API 26; from API 26 on, orientation is left unchanged
        // here.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        RelativeLayout dialog =bindView(R.id.dialog);
        TextView tv =bindView(R.id.pupop_title_text);
        // A transparent highlight stops a pressed link from being painted with a colored
        // background.
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //下面设置span
        builder.append("请您务必审慎阅读、并充分理解“服务协议”与“隐私政策”各条款，包括但不限于:为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息，操作日志等个人信息。您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击同意开始接受我们的服务。");
        // Both spans open ServiceAgreementActivity and differ only in the "type" extra: "1" here
        // and "6" in the second.
        ClickableSpan clickableSpanSecert = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(DialogXyActivity.this, ServiceAgreementActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpanSecert2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(DialogXyActivity.this, ServiceAgreementActivity.class);
                intent.putExtra("type","6");
                startActivity(intent);
            }
        };
        // Fixed character offsets into the text appended above, each range six characters long.
        // Any edit to that text before index 97 shifts which characters are tappable, and the
        // color spans below reuse the same ranges.
        builder.setSpan(clickableSpanSecert, 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpanSecert2, 91, 97, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF663C"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#FF663C"));
        builder.setSpan(span1, 84, 90, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 91, 97, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick, so
        // the links would only be colored.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
        // dialog1 gets only a style, size and window flags here; the notice text and both buttons
        // are looked up through bindView.
        dialog1 = new Dialog(this,R.style.AnimShareDialog2);
        bindView(R.id.deletefriend_canle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's callback runs before dismissal and finish; a null listener just
                // skips to closing.
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(view);
                }
                dialog1.dismiss();
                finish();
            }
        });
        bindView(R.id.deletefriend_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(view);
                }
                dialog1.dismiss();
                finish();
            }
        });
        dialog1.show();
        // With both set to false, neither an outside touch nor the back key closes dialog1,
        // leaving the two buttons as the way out.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setCancelable(false);
        Window window =  dialog1.getWindow();
        window.setGravity(Gravity.CENTER);   //此处可提供多种dialog的弹出效果
        //此处主要用来控制dialog布局的长宽
        window.setLayout((int) getResources().getDimension(R.dimen.x300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog's window to the windows behind it
        // instead of consuming them.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        window.setWindowAnimations(R.style.AnimShareDialog2);


    }

    @Override
    protected void onLoadData2Remote() {

    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog1.dismiss();
    }

}
