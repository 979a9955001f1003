/*
 * Measures and clears Glide's image caches. getCacheSize walks Glide's default disk-cache folder
 * under the app cache directory and formats the byte total with 1024-based units. clearImageCache
 * empties the memory cache on the calling thread, then clears the disk cache on a helper thread
 * and waits for it. The lazily created instance holds no state.
 */
package com.gw.tsw.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存：计算大小、清除
 */
public class ImageCacheUtil {
    private static ImageCacheUtil instance;

    public static ImageCacheUtil getInstance() {
        if (instance == null) {
            instance = new ImageCacheUtil();
        }
        return instance;
    }

    /**
     * 清除图片缓存：内存缓存（须在主线程）和磁盘缓存（须在子线程，这里等它清完再返回，
     * 调用方随后读到的大小就是清除后的大小）
     */
    public void clearImageCache(Context context) {
        final Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        });
        thread.start();
        try {
            // join blocks the caller until the disk cache is cleared; if the wait is interrupted,
            // the method returns while clearing may still be running.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片缓存大小，如 "0M"、"356.20K"、"12.53M"
     */
    public String getCacheSize(Context context) {
        // Only this default Glide folder is counted.
        File cacheDir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return getFormatSize(getFolderSize(cacheDir));
    }

    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file, a missing path or an unreadable folder; a file
        // then reports its own length, anything else reports 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            // Subfolders recurse, so the total covers the whole tree.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private String getFormatSize(long size) {
        if (size == 0) {
            return "0M";
        }
        // Units are 1024-based: 500 bytes give 0.49K, and 5,000,000 bytes give 4882.81 KB, which
        // exceeds 1024, so the result is 4.77M.
        double kiloByte = size / 1024d;
        if (kiloByte < 1024) {
            // new BigDecimal(double) takes the double's exact binary value, and setScale then
            // rounds it half up to two decimals.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        double gigaByte = megaByte / 1024;
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
