/*
 * Picks the app's cache directory, preferring external storage, and keeps image files under its
 * photo and share subfolders, creating each folder on first use.
 */
package com.gw.tsw.utils.date;

import android.content.Context;
import android.graphics.Bitmap;

import com.gw.tsw.basic.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存文件
 */
public class FileUtils {

    /** 应用缓存目录：优先外部存储上的，取不到时用内部的 */
    private static File getCacheRoot() {
        Context context = BaseApplication.getApp();
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage isn't available, and the internal
        // cache is used then.
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 启动页下载的图片所在目录
     */
    public static File getPhotoCacheDir() {
        File dir = new File(getCacheRoot(), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 把图片存为 JPEG 文件（分享用，每次覆盖同一个文件），返回文件路径；写入失败返回 null
     */
    public static String savePictureBitmap(Bitmap bitmap) {
        File dir = new File(getCacheRoot(), "share");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is fixed, so each save overwrites the last one and a path returned earlier
        // then points at the newer image.
        File file = new File(dir, "share_img.jpg");
        FileOutputStream out = null;
        // An IOException from opening, writing or flushing the stream yields null; the finally
        // block closes any stream that was opened.
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
