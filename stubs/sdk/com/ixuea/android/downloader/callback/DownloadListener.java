package com.ixuea.android.downloader.callback;

/**
 * Stand-in for android-downloader's DownloadListener (the app used its own modified copy of that
 * library; no registry serves it). Status callbacks of one DownloadInfo, called on the main
 * thread after its status has changed.
 */
public interface DownloadListener {

    /** Queued, waiting for a free download slot. */
    void onWaited();

    /** Connecting to the server. */
    void onStart();

    /** Bytes arrived; called at most a few times a second. */
    void onDownloading(long progress, long size);

    void onPaused();

    void onDownloadSuccess();

    void onDownloadFailed(Exception e);

    /** Removed from the manager, its file deleted. */
    void onRemoved();
}
