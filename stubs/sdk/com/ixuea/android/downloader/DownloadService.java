package com.ixuea.android.downloader;

import android.content.Context;

import com.ixuea.android.downloader.callback.DownloadManager;

/**
 * Stand-in for android-downloader's DownloadService (the app used its own modified copy of that
 * library; no registry serves it). Hands out the one DownloadManager of the application (see
 * DownloadManagerImpl); a new one is made only when the application context changes (as between
 * Robolectric tests).
 */
public class DownloadService {

    private static DownloadManagerImpl sDownloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context) {
        Context appContext = context.getApplicationContext();
        if (sDownloadManager == null || sDownloadManager.context != appContext) {
            sDownloadManager = new DownloadManagerImpl(appContext);
        }
        return sDownloadManager;
    }
}
