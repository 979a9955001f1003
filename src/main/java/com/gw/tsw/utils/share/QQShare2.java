/*
 * Same QQ friend and QQ Zone sharing as QQShare, but built on AbsShare2 and reporting to an
 * OnShareListener2. shareToQQ and shareToQZONE load the image with Glide, save it as a Bitmap file
 * through FileUtils and pass that path to share, which fills the Bundle and starts the Tencent
 * SDK. mUiListener forwards the outcome; the host activity routes its onActivityResult here so the
 * SDK can deliver it.
 */
package com.gw.tsw.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.utils.date.FileUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class QQShare2 extends AbsShare2 {

    /**
     * Serves share and onActivityResult alike; each SDK outcome maps to one listener call,
     * dropping the response object and the error details.
     */
    private final IUiListener mUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            mOnShareListener.onShareSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            mOnShareListener.onShareFail();
        }

        @Override
        public void onCancel() {
            mOnShareListener.onShareCancel();
        }
    };

    public QQShare2(Activity act, OnShareListener2 onShareListener) {
        super(act, onShareListener);
    }

    /**
     * 分享到QQ好友
     */
    public void shareToQQ(final String targeturl, String imgurl, final String summary, final String title) {
        // Nothing reaches the SDK until Glide delivers the image; on load failure only onShareFail
        // runs. An imgurl starting with "http" loads as a URL, anything else, e.g.
        // "/sdcard/a.jpg", as a file.
        Glide.with(BaseApplication.getApp()).load(imgurl.startsWith("http") ? imgurl : new File(imgurl)).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Bundle params = new Bundle();
                // share sends imageLocalUrl, so even a remote image is saved to a file first and
                // that path replaces imgurl.
                String imgUrl = FileUtils.savePictureBitmap(drawable2Bitmap(resource));
                params.putInt("req_type", 1);
                share(targeturl, imgUrl, summary, title, params);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                mOnShareListener.onShareFail();
            }
        });
    }

    /**
     * drawable转bitmap
     *
     * @param Drawable Drawable
     */
    private Bitmap drawable2Bitmap(Drawable Drawable) {
        // BitmapDrawable returns its bitmap directly. Any other type is drawn onto a new bitmap.
        Bitmap bitmap = null;
        if (Drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) Drawable).getBitmap();
        } else {
            // Opaque drawables use RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4 to keep
            // alpha; size is intrinsic, e.g. a 200x100 drawable gives a 200x100 bitmap.
            bitmap = Bitmap.createBitmap(
                    Drawable.getIntrinsicWidth(),
                    Drawable.getIntrinsicHeight(),
                    Drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // A drawable paints only inside its bounds, so they must cover the whole bitmap before
            // drawing.
            Drawable.setBounds(0, 0, Drawable.getIntrinsicWidth(), Drawable.getIntrinsicHeight());
            Drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQZONE(final String targeturl, String imgurl, final String summary, final String title) {
        // Like shareToQQ, but the Bundle also carries cflag 1; the request still goes through
        // share and Tencent.shareToQQ.
        Glide.with(BaseApplication.getApp()).load(imgurl.startsWith("http") ? imgurl : new File(imgurl)).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                String imgUrl = FileUtils.savePictureBitmap(drawable2Bitmap(resource));
                Bundle params = new Bundle();
                params.putInt("cflag", 1);
                params.putInt("req_type", 1);

                share(targeturl, imgUrl, summary, title, params);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                mOnShareListener.onShareFail();
            }
        });

    }

    /**
     * Adds to the caller's Bundle, keeping req_type and cflag set earlier. Title is cut to 30
     * characters and summary to 40, e.g. a 45-character summary keeps characters 0 to 39.
     */
    public void share(String targeturl, String imgurl, String summary, String title, Bundle params) {
        params.putString("title", title.length() > 30 ? title.substring(0, 30) : title);
        params.putString("summary", summary.length() > 40 ? summary.substring(0, 40) : summary);
        params.putString("targetUrl", targeturl);
        params.putString("imageLocalUrl", imgurl);
        params.putString("appName", "\u514d\u8d39\u542c\u4e66\u738b");
        Tencent tencent = Tencent.createInstance(Config.QQ_APPKEY, BaseApplication.getApp());
        tencent.shareToQQ(mActivity, params, mUiListener);
    }

    /**
     * resultCode is ignored; for either code the SDK parses the Intent and reports through
     * mUiListener, and other codes are skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10103: QQ分享, 10104: QQ空间分享
        if (requestCode == 10103) {
            Tencent.handleResultData(data, mUiListener);
        } else if (requestCode == 10104) {
            Tencent.handleResultData(data, mUiListener);
        }
    }

}
