/*
 * Resolves string, dimension, color, drawable and bitmap resources by id, with overloads that fall
 * back to the application context when no Context is given.
 */
package com.gw.tsw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.gw.tsw.basic.BaseApplication;

public class ResUtils {
    public static String getString(int resId) {
        return getString(BaseApplication.getApp(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getDimen(int resId) {
        return getDimen(BaseApplication.getApp(), resId);
    }

    public static int getDimen(Context context, int resId) {
        // Returns whole pixels truncated toward zero, so a dimension of 10.7px becomes 10.
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static int getColor(int resId) {
        return getColor(BaseApplication.getApp(), resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        // Uses the application context's resources, so theme attributes from an activity are not
        // applied.
        return BaseApplication.getApp().getResources().getDrawable(resId);
    }

    public static Bitmap getBitmap(int resId) {
        // Returns null if the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(BaseApplication.getApp().getResources(), resId);
    }
}
