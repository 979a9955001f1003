package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.List;

/**
 * Stand-in for android-downloader's DownloadManager (the app used its own modified copy of that
 * library; no registry serves it). Obtained from DownloadService.getDownloadManager(Context).
 * Downloads are told apart by their URL (DownloadInfo.getUri()); a DownloadInfo passed in that is
 * a copy (e.g. one that went through an Intent) acts on the manager's own entry with that URL.
 */
public interface DownloadManager {

    /** Queues a new download; one already known by its URL is resumed instead if paused/failed. */
    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    /** Queues a paused or failed download again; it goes on from the bytes already on disk. */
    void resume(DownloadInfo downloadInfo);

    /** Stops it if running, deletes its file and forgets it (status STATUS_REMOVED). */
    void remove(DownloadInfo downloadInfo);

    /** The finished downloads, oldest first. */
    List<DownloadInfo> findAllDownloaded();

    /** The unfinished downloads (waiting, running, paused, failed), oldest first. */
    List<DownloadInfo> findAllDownloading();
}
