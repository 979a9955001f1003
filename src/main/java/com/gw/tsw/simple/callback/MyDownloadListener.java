package com.gw.tsw.simple.callback;

import com.ixuea.android.downloader.callback.AbsDownloadListener;

import java.lang.ref.SoftReference;

/**
 * Download listener of the app's screens: every status change of the download (waiting, started,
 * progress, paused, finished, failed, removed) comes to onRefresh, which reads the new status from
 * the DownloadInfo itself. The tag (the screen or row holder) is held through a SoftReference, see
 * getUserTag().
 */
public abstract class MyDownloadListener extends AbsDownloadListener {

    public MyDownloadListener(SoftReference<Object> userTag) {
        super(userTag);
    }

    @Override
    public void onWaited() {
        onRefresh();
    }

    @Override
    public void onStart() {
        onRefresh();
    }

    @Override
    public void onDownloading(long progress, long size) {
        onRefresh();
    }

    @Override
    public void onPaused() {
        onRefresh();
    }

    @Override
    public void onDownloadSuccess() {
        onRefresh();
    }

    @Override
    public void onDownloadFailed(Exception e) {
        onRefresh();
    }

    @Override
    public void onRemoved() {
        onRefresh();
    }

    public abstract void onRefresh();
}
