package com.ixuea.android.downloader.domain;

import com.ixuea.android.downloader.callback.DownloadListener;

import java.io.Serializable;

/**
 * Stand-in for android-downloader's DownloadInfo in the app's modified form (with the book fields
 * bookId, bookName, bookNumber, bookPic, announcer and time; no registry serves it). One download:
 * its URL, target file, size, bytes done, status, and the book it belongs to. Built with
 * {@link Builder}; status, size and progress are kept up to date by the DownloadManager.
 * Serializable (without its listener), so lists of downloads can travel in an Intent.
 */
public class DownloadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int STATUS_NONE = 0;
    /** Connecting to the server. */
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    /** Queued behind other downloads. */
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    private String uri;
    private String path;
    private volatile long size;
    private volatile long progress;
    private volatile int status = STATUS_NONE;
    private long createAt;

    private String bookId;
    private String bookName;
    private String bookNumber;
    private String bookPic;
    private String announcer;
    private String time;

    private transient DownloadListener downloadListener;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Total bytes; 0 while unknown. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Bytes written to the file so far. */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /** One of the STATUS_ constants. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookNumber() {
        return bookNumber;
    }

    public void setBookNumber(String bookNumber) {
        this.bookNumber = bookNumber;
    }

    public String getBookPic() {
        return bookPic;
    }

    public void setBookPic(String bookPic) {
        this.bookPic = bookPic;
    }

    public String getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(String announcer) {
        this.announcer = announcer;
    }

    /** The chapter's play time as the server gave it. */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /** One listener per download: a new one replaces the old. */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private final DownloadInfo info = new DownloadInfo();

        public Builder setUrl(String url) {
            info.uri = url;
            return this;
        }

        public Builder setPath(String path) {
            info.path = path;
            return this;
        }

        public Builder setBookId(String bookId) {
            info.bookId = bookId;
            return this;
        }

        public Builder setBookName(String bookName) {
            info.bookName = bookName;
            return this;
        }

        public Builder setBooknumber(String bookNumber) {
            info.bookNumber = bookNumber;
            return this;
        }

        public Builder setBookpic(String bookPic) {
            info.bookPic = bookPic;
            return this;
        }

        public Builder setAnnouncer(String announcer) {
            info.announcer = announcer;
            return this;
        }

        public Builder setTime(String time) {
            info.time = time;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
