/*
 * Signals that a download's status changed; the object keeps no fields.
 */
package com.gw.tsw.simple.event;

import com.ixuea.android.downloader.domain.DownloadInfo;

/**
 * 下载状态改变了
 */
public class DownloadStatusChanged {
    public DownloadStatusChanged(DownloadInfo downloadInfo) {
    }
}
