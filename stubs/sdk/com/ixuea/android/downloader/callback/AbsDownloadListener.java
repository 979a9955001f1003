package com.ixuea.android.downloader.callback;

import java.lang.ref.SoftReference;

/**
 * Stand-in for android-downloader's AbsDownloadListener (the app used its own modified copy of
 * that library; no registry serves it). A DownloadListener that carries a tag (usually the view
 * holder or screen that shows the download) through a SoftReference, so the listener does not keep
 * it alive.
 */
public abstract class AbsDownloadListener implements DownloadListener {

    private final SoftReference<Object> userTag;

    public AbsDownloadListener(SoftReference<Object> userTag) {
        this.userTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return userTag;
    }
}
