/*
 * Static helpers that build, size and show Android dialogs from the app's layouts. Most builders
 * follow the same order: inflate a layout, fill its text views, set it as content, call
 * getDialogLocation to stretch the window, and wire each button to run the caller's listener
 * before dismissing. They then show the dialog and return it. The bottom-sheet helpers differ:
 * they take a caller-held Dialog and content view, create the Dialog only when it is null, and pin
 * the window to the bottom edge. The caller keeps the returned instance and passes it back to
 * reuse it.
 */
package com.gw.tsw.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.basic.BaseDialogUtils;
import com.gw.tsw.utils.clicklistener.StringClickListener;
import com.gw.tsw.utils.msg.MsgEntity;
import com.gw.tsw.utils.toast.ToastUtils;
import com.gw.tsw.view.RoundImageView;

public class DialogUtils extends BaseDialogUtils {

    /**
     * Starts from a copy of the window's current attributes so that settings such as animations
     * survive. It then overrides only the offsets, both dimensions (MATCH_PARENT) and gravity
     * (centered). Each builder calls it after setContentView and before show().
     */
    public static void getDialogLocation(Dialog lisDialog  ){
        Window dialogWindow = lisDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogWindow.getAttributes());
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * When mWeiboDialog is non-null, the passed view is ignored and the dialog keeps the content
     * it was built with; only its size is reapplied. A select of 0 gives the x800 dimension as
     * height, and any other value gives x1000. Width fills the screen.
     */
    public static Dialog showExpertInterrogationDialog(Context activity, int select, Dialog mWeiboDialog, View Dialog) {
        if (mWeiboDialog == null) {
            mWeiboDialog = new Dialog(activity, R.style.dialog_anim);
            mWeiboDialog.setContentView(Dialog);
        }
        // The dialog is shown before its window attributes are changed, so the size and gravity
        // below apply to the visible window on every call, including reuse.
        mWeiboDialog.show();
        Window window = mWeiboDialog.getWindow();
        // Zeroing the decor view's padding lets the content reach the window edges instead of
        // sitting inside the theme's default inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.FILL_PARENT;
        if (select ==0){
            attributes.height = (int) activity.getResources().getDimension(R.dimen.x800);
        }else{
            attributes.height = (int) activity.getResources().getDimension(R.dimen.x1000);
        }
        // 0x50 is the value of Gravity.BOTTOM, so the sheet sits at the bottom of the screen.
        attributes.gravity = 0x50;
        window.setAttributes(attributes);
        return mWeiboDialog;
    }

    /**
     * Same reuse and bottom-pinning rules as showExpertInterrogationDialog, except that the height
     * wraps the content and there is no select switch.
     */
    public static Dialog showLianmaiDialog(Context context, int select, Dialog mWeiboDialog, View Dialog) {
        if (mWeiboDialog == null) {
            mWeiboDialog = new Dialog(context, R.style.dialog_anim);
            mWeiboDialog.setContentView(Dialog);
        }
        mWeiboDialog.show();
        Window window = mWeiboDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.FILL_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = 0x50;
        window.setAttributes(attributes);
        return mWeiboDialog;
    }

    /**
     * Two-button confirm dialog. The canle text goes on deletefriend_canle, whose click runs
     * onClickListener1; the des text goes on deletefriend_btn, whose click runs onClickListener.
     * Mind the order: the first listener argument belongs to the cancel-side view.
     */
    public static Dialog showCatalogDialog(Context context, String name, String canle, String des, View.OnClickListener onClickListener1, View.OnClickListener onClickListener, boolean isCanceledOnTouchOutside) {
        final Dialog dialog;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.catalog_dialog, null);
        TextView pupop_title_text = (TextView) dialog_layout.findViewById(R.id.pupop_title_text);
        TextView deletefriend_btn = (TextView) dialog_layout.findViewById(R.id.deletefriend_btn);
        TextView deletefriend_canle = (TextView) dialog_layout.findViewById(R.id.deletefriend_canle);

        //设置内容
        pupop_title_text.setText(name);
        deletefriend_btn.setText(des);
        deletefriend_canle.setText(canle);

        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);
        // The caller's listener runs first and the dismiss follows, so the listener still sees the
        // dialog open.
        dialog_layout.findViewById(R.id.deletefriend_canle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener1.onClick(view);
                dialog.dismiss();
            }
        });
        dialog_layout.findViewById(R.id.deletefriend_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();

            }
        });

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * Single-button notice with title and button text; only the button dismisses it, and only
     * after running onClickListener.
     */
    public static Dialog showVersDialog(Context context, String name, String des, View.OnClickListener onClickListener, boolean isCanceledOnTouchOutside) {
        final Dialog dialog;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.gover_dialog, null);
        TextView pupop_title_text = (TextView) dialog_layout.findViewById(R.id.pupop_title_text);
        TextView deletefriend_btn = (TextView) dialog_layout.findViewById(R.id.deletefriend_btn);

        //设置内容
        pupop_title_text.setText(name);
        deletefriend_btn.setText(des);

        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);

        dialog_layout.findViewById(R.id.deletefriend_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();

            }
        });

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // Called after setCanceledOnTouchOutside, this stops the back key from closing the dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Like showCatalogDialog, with an extra heading: name goes to tv_title and title goes to
     * pupop_title_text. Here des comes before canle in the parameter list, the reverse of
     * showCatalogDialog, while onClickListener1 is still the cancel-side handler.
     */
    public static Dialog showCatalogDialog_play(Context context, String name, String title, String des, String canle, View.OnClickListener onClickListener1, View.OnClickListener onClickListener, boolean isCanceledOnTouchOutside) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.catalog_dialog2, null);
        TextView pupop_title_text = (TextView) dialog_layout.findViewById(R.id.pupop_title_text);
        TextView tv_title = (TextView) dialog_layout.findViewById(R.id.tv_title);
        TextView deletefriend_btn = (TextView) dialog_layout.findViewById(R.id.deletefriend_btn);
        TextView deletefriend_canle = (TextView) dialog_layout.findViewById(R.id.deletefriend_canle);

        //设置内容
        tv_title.setText(name);
        pupop_title_text.setText(title);
        deletefriend_btn.setText(des);
        deletefriend_canle.setText(canle);

        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);
        dialog_layout.findViewById(R.id.deletefriend_canle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener1.onClick(view);
                dialog.dismiss();
            }
        });
        dialog_layout.findViewById(R.id.deletefriend_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();


            }
        });
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * Same wiring and parameter order as showCatalogDialog_play, but inflated from
     * catalog_dialog4.
     */
    public static Dialog showRealNmae(Context context, String name, String title, String des, String canle, View.OnClickListener onClickListener1, View.OnClickListener onClickListener, boolean isCanceledOnTouchOutside) {
        final Dialog dialog;

        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.catalog_dialog4, null);
        TextView pupop_title_text = (TextView) dialog_layout.findViewById(R.id.pupop_title_text);
        TextView tv_title = (TextView) dialog_layout.findViewById(R.id.tv_title);
        TextView deletefriend_btn = (TextView) dialog_layout.findViewById(R.id.deletefriend_btn);
        TextView deletefriend_canle = (TextView) dialog_layout.findViewById(R.id.deletefriend_canle);

        //设置内容
        tv_title.setText(name);
        pupop_title_text.setText(title);
        deletefriend_btn.setText(des);
        deletefriend_canle.setText(canle);

        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);
        dialog_layout.findViewById(R.id.deletefriend_canle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener1.onClick(view);
                dialog.dismiss();
            }
        });
        dialog_layout.findViewById(R.id.deletefriend_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * Only name is shown. The caller's listener is bound to the deletefriend_canle view, while
     * deletefriend_btn just closes the dialog without any callback.
     */
    public static Dialog showDownloadedDialog(Context context, String name,View.OnClickListener onClickListener, boolean isCanceledOnTouchOutside) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.downloaded_dialog, null);
        TextView pupop_title_text = (TextView) dialog_layout.findViewById(R.id.pupop_title_text);
        pupop_title_text.setText(name);

        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);
        dialog_layout.findViewById(R.id.deletefriend_canle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();
            }
        });
        dialog_layout.findViewById(R.id.deletefriend_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();


            }
        });

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * Behaves exactly like showLianmaiDialog: it creates the dialog only when the passed one is
     * null, then shows it full width, with height wrapping the content, at the bottom.
     */
    public static Dialog showSDialog(Context context, Dialog mWeiboDialog, View Dialog) {
        if (mWeiboDialog == null) {
            mWeiboDialog = new Dialog(context, R.style.dialog_anim);
            mWeiboDialog.setContentView(Dialog);
        }
        mWeiboDialog.show();
        Window window = mWeiboDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.FILL_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = 0x50;
        window.setAttributes(attributes);
        return mWeiboDialog;
    }

    /**
     * Single-button tip: name fills the content view, des labels the button, and a tap runs
     * onClickListener and then dismisses.
     */
    public static Dialog showfxcsDialog(Context context, String name, String des, View.OnClickListener onClickListener, boolean isCanceledOnTouchOutside) {
        final Dialog dialog;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.tips_dialog, null);
        TextView content = (TextView) dialog_layout.findViewById(R.id.content);
        TextView button = (TextView) dialog_layout.findViewById(R.id.button);

        //设置内容
        content.setText(name);
        button.setText(des);

        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);

        dialog_layout.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /**
     * Rating prompt: go_hp runs the caller's listener and closes. The cancel view closes it
     * without a callback but records a choice in preferences. setCancelable(false) keeps the back
     * key from closing it.
     */
    public static Dialog showpraisedDialog(Context context, View.OnClickListener onClickListener,
                                           boolean isCanceledOnTouchOutside) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.activity_praise_dialog, null);
        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);

        dialog_layout.findViewById(R.id.go_hp).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();
            }
        });
        dialog_layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stores 2 under "pingjia" in the "Sp_name_pingjia" file; apply() writes
                // asynchronously, so the dismiss is not held up by disk I/O.
                SharedPreferences sharedPreferences = BaseApplication.getApp().getSharedPreferences("Sp_name_pingjia", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("pingjia", 2);
                editor.apply();
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setCancelable(false);
        dialog.show();
        // These window changes run after show(), so they act on the live window and override the
        // centering and animation it already had.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimShareDialog2);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);//窗口外的点击事件交给后面的窗口处理
        return dialog;
    }

    /**
     * Profile card for the user in msg. Follow and share run their callbacks and close the card,
     * while the more button runs its callback and leaves the card open. Taps on the root layout
     * close it, and the inner card swallows its own taps so that only the area around it closes
     * the card.
     */
    public static Dialog PersondDialog(final Context context, MsgEntity msg,
                                       final View.OnClickListener followBack, View.OnClickListener share, View.OnClickListener more, boolean isCanceledOnTouchOutside) {
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.activity_person_dialog, null);
        RoundImageView img_head = (RoundImageView) dialog_layout.findViewById(R.id.img_head);
        TextView text_name = (TextView) dialog_layout.findViewById(R.id.text_name);
        RelativeLayout go_gz = (RelativeLayout) dialog_layout.findViewById(R.id.go_gz);
        View view_line = (View) dialog_layout.findViewById(R.id.view_line);
        // When the message's userId equals the id stored by PrefUtilsData, the profile is the
        // viewer's own, so the follow row and its divider are hidden.
        if (msg.userId.equals(PrefUtilsData.getUser())) {
            go_gz.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            go_gz.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(msg.headPic).into(img_head);
        text_name.setText(msg.userName);
        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);
        dialog_layout.findViewById(R.id.go_gz).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                followBack.onClick(view);
                dialog.dismiss();
            }
        });
        dialog_layout.findViewById(R.id.rel_zy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                share.onClick(view);
                dialog.dismiss();
            }
        });
        dialog_layout.findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                more.onClick(view);
            }
        });
        // getDialogLocation makes the window fill the screen, so this root listener catches taps
        // around the card and acts as a tap-outside close, even though setCancelable(false) blocks
        // the back key.
        dialog_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //拦截内容区域的点击，避免点到外层布局关闭对话框
        dialog_layout.findViewById(R.id.relll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.AnimShareDialog2);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);//窗口外的点击事件交给后面的窗口处理
        return dialog;
    }
    /**
     * Recharge-amount prompt: a live label converts the typed amount at ten units per unit
     * entered. Confirming hands the raw text to the listener.
     */
    public static Dialog showqtczDialog(Context context, String name, StringClickListener listener, boolean isCanceledOnTouchOutside) {
        final Dialog dialog;
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        dialog = new Dialog(context, R.style.dialog_anim2);
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.qtcz_dialog, null);
        EditText rt_je = (EditText) dialog_layout.findViewById(R.id.rt_je);
        TextView pupop_title_text = (TextView) dialog_layout.findViewById(R.id.pupop_title_text);

        rt_je.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The label shows the parsed integer times ten, e.g. "25" gives 250. Empty input,
                // or text that Integer.valueOf rejects such as letters or numbers beyond int
                // range, falls back to the fixed rate text.
                if (!TextUtils.isEmpty(charSequence.toString())){
                    try {
                        pupop_title_text.setText("折合听币" + Integer.valueOf(charSequence.toString())*10);
                    } catch (NumberFormatException e) {
                        pupop_title_text.setText("1人民币=10听币");
                    }
                }else{
                    pupop_title_text.setText("1人民币=10听币");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.setContentView(dialog_layout);
        getDialogLocation(dialog);

        dialog_layout.findViewById(R.id.deletefriend_canle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empty input shows a toast and returns, keeping the dialog open. Otherwise the
                // unparsed text is passed with position 0, so the listener must validate the
                // number itself.
                if (TextUtils.isEmpty(rt_je.getText().toString())){
                    ToastUtils.popUpToast("请先输入金额");
                    return;
                }
                listener.onItemClick(view, 0, rt_je.getText().toString());
                dialog.dismiss();
            }
        });
        // In this dialog deletefriend_btn is the plain close button, and deletefriend_canle above
        // is the confirm.
        dialog_layout.findViewById(R.id.deletefriend_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
