/*
 * Runs one Glide bitmap request per call and hands the decoded Bitmap to a Kotlin Function1
 * callback; Glide.with(context) ties each request to that context's lifecycle.
 */
package com.gw.tsw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 封面加载：用 Glide 把图片地址加载成 Bitmap 后回调（Kotlin object 的形式，Java 中经 INSTANCE 调用）
 */
public final class CoverLoader {
    public static final CoverLoader INSTANCE = new CoverLoader();

    private CoverLoader() {
    }

    /**
     * 异步加载 url 对应的图片，加载成功后在主线程回调 callBack；加载失败时不回调。
     */
    public final void loadImageByUrl(Context context, String url, final Function1<? super Bitmap, Unit> callBack) {
        // A CustomTarget built without a size loads the image at its original size; the Unit that
        // invoke returns is ignored.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callBack.invoke(resource);
            }

            // This target keeps no reference to the bitmap, so there is nothing to release when
            // Glide clears the request.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
