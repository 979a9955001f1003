/*
 * Shares a web page link with a Glide-loaded thumbnail to a WeChat chat or to Moments, following
 * the same steps as WXShare but reporting to OnShareListener2 through AbsShare2. The constructor
 * registers a response handler with com.gw.tsw.wxapi.WXEntryActivity. Before that handler maps
 * WeChat's response code, it reads a stored share counter in SharedPreferences, which can turn any
 * response into a failure.
 */
package com.gw.tsw.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gw.tsw.basic.BaseApplication;
import com.gw.tsw.utils.AppUtils;
import com.gw.tsw.utils.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WXShare2 extends AbsShare2 {
    private IWXAPI mWxAPI = null;

    public WXShare2(Activity activity, OnShareListener2 onShareListener2) {
        super(activity, onShareListener2);
        // IWXAPI 是第三方app和微信通信的openApi接口
        mWxAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        mWxAPI.registerApp("YOUR_WX_APP_ID");
        // The handler captures this instance, so its callbacks go to the OnShareListener2 passed
        // to this constructor.
        com.gw.tsw.wxapi.WXEntryActivity.registerWXHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // The preferences are read on every response. When the sharenum key is missing,
                // the empty-string default fails the -1 test and the normal code mapping applies.
                SharedPreferences preferences = BaseApplication.getApp().getSharedPreferences("Sp_sharenum", Context.MODE_PRIVATE);
                // A stored value of -1 makes the response a failure even when WeChat returned
                // errCode 0. AppUtils.Addsharenum() is then called after the failure callback.
                if (preferences.getString("sharenum","").equals("-1")) {
                    mOnShareListener.onShareFail();
                    AppUtils.Addsharenum();
                }else {
                    // Same mapping as WXShare: 0 is success, -2 is cancel, and every other code is
                    // failure.
                    if (baseResp.errCode == 0) {
                        mOnShareListener.onShareSuccess();
                    } else if (baseResp.errCode == -2) {
                        mOnShareListener.onShareCancel();
                    } else {
                        mOnShareListener.onShareFail();
                    }
                }
            }
        });
    }

    public void shareToWX(final String shareUrl, final String fileUrl, final String shareContent, final String shareTitle) {
        // A missing WeChat app only shows a toast and returns without calling the listener.
        if (!mWxAPI.isWXAppInstalled()) {
            ToastUtils.popUpToast("您还未安装微信");
            return;
        }
        final Object fileObject;
        // fileUrl must not be null. Values starting with http, https included, load as a URL
        // string, and any other value loads as a local File.
        if (fileUrl.startsWith("http")) {
            fileObject = fileUrl;
        } else {
            fileObject = new File(fileUrl);
        }
        // The share is sent only once Glide delivers the image. If loading fails, nothing is sent
        // and the listener is told the share failed.
        Glide.with(BaseApplication.getApp())
                .load(fileObject)
                .into(new SimpleTarget<Drawable>(100, 100) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Glide loads the image at the 100 by 100 size the target requests.
                        // WXSceneSession sends the message to one chat.
                        Bitmap photoBmp = drawable2Bitmap(resource);
                        share(shareUrl, photoBmp, shareContent, shareTitle, SendMessageToWX.Req.WXSceneSession);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        mOnShareListener.onShareFail();
                    }
                });


    }

    /**
     * A BitmapDrawable yields its own bitmap, and a NinePatchDrawable is drawn onto a new bitmap
     * of its intrinsic size. Any other drawable type returns null, which is then used as the
     * thumbnail.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // Non-opaque drawables get ARGB_8888 so their transparency is kept. Opaque ones use
            // RGB_565, which takes half the memory per pixel.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set first because a drawable with default empty bounds draws nothing.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Same as shareToWX, except that the request goes to WXSceneTimeline (Moments) instead of a
     * chat.
     */
    public void shareToWXFriend(final String shareUrl, final String fileUrl, final String shareContent, final String shareTitle) {
        if (!mWxAPI.isWXAppInstalled()) {
            ToastUtils.popUpToast("您还未安装微信");
            return;
        }
        final Object fileObject;
        if (fileUrl.startsWith("http")) {
            fileObject = fileUrl;
        } else {
            fileObject = new File(fileUrl);
        }
        Glide.with(BaseApplication.getApp())
                .load(fileObject)
                .into(new SimpleTarget<Drawable>(100, 100) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap photoBmp = drawable2Bitmap(resource);
                        share(shareUrl, photoBmp, shareContent, shareTitle, SendMessageToWX.Req.WXSceneTimeline);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        mOnShareListener.onShareFail();
                    }
                });
    }

    /**
     * Builds a web page message that links to shareUrl, with title, description and thumbnail, and
     * sends it. shareContent must not be null because its length is read.
     */
    private void share(String shareUrl, Bitmap photoBmp, String shareContent, String shareTitle, int scene) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareTitle;
        // Description is capped at 100 characters. For example, 120 characters become the first
        // 100, and 80 characters pass unchanged.
        if (shareContent.length() > 100) {
            msg.description = shareContent.substring(0, 100);
        } else {
            msg.description = shareContent;
        }
        msg.setThumbImage(photoBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets the current time in milliseconds as its transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // The outcome is not returned here. It comes back later through the handler registered in
        // the constructor.
        mWxAPI.sendReq(req);
    }
}
