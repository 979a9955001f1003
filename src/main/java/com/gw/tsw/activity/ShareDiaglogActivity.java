/*
 * Shows a share panel for a book and sends the chosen share to WeChat or QQ. start() stores every
 * share parameter in static fields and then launches this activity, so the new instance reads the
 * values written by the last start() call. onInitView loads the cover image, wires the cancel
 * button and the four share targets, and shows a dialog that the back key and outside taps cannot
 * close. Each share target records a row through ShareDialogDAO, hands the values to WXShare or
 * QQShare, and then closes both the dialog and the activity. The share helpers report back through
 * the OnShareListener callbacks, which show toasts, and onActivityResult passes QQ results on to
 * QQShare.
 */
package com.gw.tsw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;
import com.gw.tsw.db.ShareDialogDAO;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.share.OnShareListener;
import com.gw.tsw.utils.share.QQShare;
import com.gw.tsw.utils.share.WXShare;
import com.gw.tsw.utils.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享
 */

public class ShareDiaglogActivity extends BaseActivity implements OnShareListener {
    /**
     * These static fields carry the start() arguments to the instance the Intent creates, and a
     * later start() call overwrites them.
     */
    private static String ShareUrl;
    private static String shareContent;
    private static String text;
    private static View.OnClickListener mCl;
    private static String bookId;

    private static String mImag_url;
    private WXShare mWXShare;
    private QQShare mQQShare;
    /**
     * Holds the calling activity, which is used for the Intent and as the context for the
     * ShareDialogDAO writes.
     */
    private static Activity mContext;
    private Dialog dialog1;

    public static void start(Activity context, View.OnClickListener cl, String shareUrl, String mImag_url, String shareContent, String text, String bookId) {
        mCl = cl;
        mContext = context;
        ShareUrl = shareUrl;
        ShareDiaglogActivity.shareContent = shareContent;
        ShareDiaglogActivity.text = text;
        ShareDiaglogActivity.bookId = bookId;
        ShareDiaglogActivity.mImag_url = mImag_url;

        // mContext was just set to context, so the Intent is built from the caller, and
        // FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = new Intent(mContext, ShareDiaglogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.activity_share_diaglog;
    }

    @Override
    protected void onInitView() {
        // Portrait is forced only on API levels below 26, so newer devices keep whatever
        // orientation the manifest or theme gives.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        }
        RelativeLayout rl = bindView(R.id.dialog);
        ImageView img_head = bindView(R.id.img_head);
        Glide.with(this).load(mImag_url).into(img_head);
        // The dialog is created here and shown at the end of this method, and onDestroy dismisses
        // it, so it must exist before any handler or onDestroy runs.
        dialog1 = new Dialog(this, R.style.AnimShareDialog2);
        bindView(R.id.img_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the cancel button calls the caller's listener, which may be null, and the
                // share buttons never call it.
                if (mCl != null) {
                    mCl.onClick(view);
                }
                dialog1.dismiss();
                finish();
            }
        });
        bindView(R.id.image_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four targets record the same "2" value with the book id before sharing. This
                // button calls shareToWXFriend, and the next one calls shareToWX.
                ShareDialogDAO.INSTANCE.insertBookData(mContext, "2", bookId);
                // mWXShare is assigned in onLoadData2Remote, so a tap works only once that method
                // has run.
                mWXShare.shareToWXFriend(ShareUrl, mImag_url, shareContent, text);
                dialog1.dismiss();
                finish();
            }
        });

        bindView(R.id.image_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogDAO.INSTANCE.insertBookData(mContext, "2", bookId);
                mWXShare.shareToWX(ShareUrl, mImag_url, shareContent, text);
                dialog1.dismiss();
                finish();
            }
        });


        bindView(R.id.image_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogDAO.INSTANCE.insertBookData(mContext, "2", bookId);
                mQQShare.shareToQQ(ShareUrl, mImag_url, shareContent, text);
                dialog1.dismiss();
                finish();
            }
        });

        bindView(R.id.image_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogDAO.INSTANCE.insertBookData(mContext, "2", bookId);
                mQQShare.shareToQZONE(ShareUrl, mImag_url, shareContent, text);
                dialog1.dismiss();
                finish();
            }
        });


        // The dialog is shown before its window is configured, so the gravity, width and flags
        // below apply to a window that is already visible.
        dialog1.show();
//点击对话框外的区域不会消失
        dialog1.setCanceledOnTouchOutside(false);
//点击返回键不会消失
        dialog1.setCancelable(false);


        Window window = dialog1.getWindow();
        window.setGravity(Gravity.CENTER);
        //设置dialog宽度
        window.setLayout((int) getResources().getDimension(R.dimen.x300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's bounds reach the windows behind
        // it instead of being taken by the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    protected void onLoadData2Remote() {
        mQQShare = new QQShare(this, this);
        mWXShare = new WXShare(this, this);


    }

    @Override
    protected boolean getFitsSystemWindows() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity when the activity is closed
        // some other way than by the buttons.
        dialog1.dismiss();
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.popUpToast("分享成功");
        // On success, AddSpot receives the fixed "5" and the share text, and a Umeng custom event
        // named shareDetails is logged.
        AppUtils.AddSpot("5", text);
        MobclickAgent.onEvent(this, "shareDetails");// 自定义事件

    }

    @Override
    public void onShareFail() {
        ToastUtils.popUpToast("分享失败");
    }

    @Override
    public void onShareCancel() {
        ToastUtils.popUpToast("分享取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //这样才能接收到返回值
        super.onActivityResult(requestCode, resultCode, data);
        // QQShare is created in onLoadData2Remote, so it can still be null when a result arrives.
        if (mQQShare != null) {
            mQQShare.onActivityResult(requestCode, resultCode, data);
        }
    }
}
