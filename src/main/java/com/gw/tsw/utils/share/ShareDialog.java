/*
 * Shows a share picker that sends a page link, an image, a description and a title to WeChat chat,
 * WeChat Moments, QQ or QZone. Callers must open it with show(String, String, String, String),
 * which stores the four values in fields that the click listener reads when a button is clicked.
 * The dialog is the OnShareListener of both its WXShare and QQShare, so each result ends in one of
 * its three toast callbacks.
 */
package com.gw.tsw.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseDialog;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class ShareDialog extends BaseDialog implements OnShareListener {
    private final Activity activity;
    private WXShare mWXShare;
    private QQShare mQQShare;
    private String mShareUrl;
    private String mFileUrl;
    private String mShareContent;
    private String mText;


    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Both sharers are built before the layout is set and report back to this dialog, so a
        // button can be clicked only after they exist.
        mQQShare = new QQShare(activity, this);
        mWXShare = new WXShare(activity, this);
        setContentView(R.layout.take_photo_pop);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click ends in dismiss(), including btn_back, which matches no branch and
                // so shares nothing. A share button starts its share before the dialog closes.
                int id = v.getId();
                if (id == R.id.image_weixin) {
                    mWXShare.shareToWX(mShareUrl, mFileUrl, mShareContent, mText);
                } else if (id == R.id.image_pengyouquan) {
                    mWXShare.shareToWXFriend(mShareUrl, mFileUrl, mShareContent, mText);
                } else if (id == R.id.image_qq) {
                    mQQShare.shareToQQ(mShareUrl, mFileUrl, mShareContent, mText);
                } else if (id == R.id.image_qzone) {
                    mQQShare.shareToQZONE(mShareUrl, mFileUrl, mShareContent, mText);
                }
                dismiss();
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.image_weixin).setOnClickListener(clickListener);
        findViewById(R.id.image_pengyouquan).setOnClickListener(clickListener);
        findViewById(R.id.image_qq).setOnClickListener(clickListener);
        findViewById(R.id.image_qzone).setOnClickListener(clickListener);
    }


    @Override
    public void show() {
        // Blocks the plain show() so the dialog can never open with share fields still null. The
        // message tells callers to pass the needed parameters.
        throw new RuntimeException(ShareDialog.class.getSimpleName() + "不能直接使用show()方法,需要传递一些依赖的参数");
    }

    public void show(String shareUrl, String FileUrl, String shareContent, String text)
    {
        mShareUrl = shareUrl;
        mFileUrl=FileUrl;
        mShareContent=shareContent;
        mText=text;
        // The fields are assigned before super.show(), so they are set before any button can be
        // clicked.
        super.show();
    }

    /**
     * Only the QQ sharer gets activity results. WeChat answers come through the handler that
     * WXShare registers.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mQQShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.popUpToast("分享成功");
        // On success, records the share through AppUtils.AddSpot with the title passed to show,
        // then logs the Umeng event shareDetails.
        AppUtils.AddSpot("5",mText);
        MobclickAgent.onEvent(activity, "shareDetails");

    }

    @Override
    public void onShareFail() {
        ToastUtils.popUpToast("分享失败");
    }

    @Override
    public void onShareCancel() {
        ToastUtils.popUpToast("分享取消");
    }


}
