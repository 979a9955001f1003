/*
 * Downloads move through statuses kept on the shared DownloadInfo objects in infos. download or
 * resume sets WAIT, and schedule then turns up to MAX_RUNNING of them into PREPARE_DOWNLOAD and
 * hands each a DownloadTask on the executor. The task reports DOWNLOADING once the response
 * arrives, then COMPLETED or ERROR, which frees a slot and runs schedule again. The tasks map ties
 * a running thread to its download: pause and remove take the task out and cancel its call, and
 * onTaskStatus and onTaskProgress drop reports from a task no longer in the map, so a cancelled
 * thread cannot overwrite PAUSED or REMOVED. The list and map change only under the lock, while
 * database writes, listener posts and task starts run after it is released. For example, a paused
 * download whose file holds 4096 bytes asks for bytes=4096-, and a 206 reply with 1000 bytes of
 * content gives a size of 5096 and appends to the file.
 */
package com.ixuea.android.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Part of the android-downloader stand-in (no registry serves that library): the DownloadManager
 * behind DownloadService. Each download is fetched over HTTP with OkHttp on a background thread
 * into its path, at most MAX_RUNNING at a time, the others wait in the order they were added. A
 * paused or failed download goes on from the bytes already in its file (HTTP Range; a server that
 * answers 200 instead of 206 makes it start over). Status, size and progress are kept in the
 * DownloadInfo and in a SQLite table (DownloadDBHelper); downloads that were waiting or running
 * when the process ended come back paused. Listener callbacks are posted to the main thread;
 * progress at most every PROGRESS_INTERVAL_MS.
 */
class DownloadManagerImpl implements DownloadManager {

    private static final int MAX_RUNNING = 2;
    private static final long PROGRESS_INTERVAL_MS = 500;

    final Context context;
    private final DownloadDBHelper db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final ExecutorService executor;

    /** All downloads (none removed), oldest first. Guarded by this. */
    private final List<DownloadInfo> infos = new ArrayList<>();
    /** Running task per URL. Guarded by this. */
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private long lastCreateAt = 0;

    DownloadManagerImpl(Context context) {
        this.context = context;
        db = new DownloadDBHelper(context);
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "downloader");
                thread.setDaemon(true);
                return thread;
            }
        });
        for (DownloadInfo info : db.findAll()) {
            int status = info.getStatus();
            if (status == DownloadInfo.STATUS_WAIT || status == DownloadInfo.STATUS_PREPARE_DOWNLOAD
                    || status == DownloadInfo.STATUS_DOWNLOADING) {
                info.setStatus(DownloadInfo.STATUS_PAUSED);
                db.save(info);
            }
            lastCreateAt = Math.max(lastCreateAt, info.getCreateAt());
            infos.add(info);
        }
    }

    @Override
    public void download(DownloadInfo downloadInfo) {
        synchronized (this) {
            DownloadInfo known = findLocked(downloadInfo.getUri());
            if (known != null) {
                int status = known.getStatus();
                if (status != DownloadInfo.STATUS_PAUSED && status != DownloadInfo.STATUS_ERROR) {
                    return;
                }
                known.setStatus(DownloadInfo.STATUS_WAIT);
                downloadInfo = known;
            } else {
                // strictly increasing, so a batch added in one millisecond keeps its order
                lastCreateAt = Math.max(System.currentTimeMillis(), lastCreateAt + 1);
                downloadInfo.setCreateAt(lastCreateAt);
                downloadInfo.setProgress(0);
                downloadInfo.setSize(0);
                downloadInfo.setStatus(DownloadInfo.STATUS_WAIT);
                infos.add(downloadInfo);
            }
        }
        db.save(downloadInfo);
        notifyListener(downloadInfo, null);
        schedule();
    }

    @Override
    public void pause(DownloadInfo downloadInfo) {
        DownloadInfo live;
        synchronized (this) {
            live = findLocked(downloadInfo.getUri());
            if (live == null) {
                return;
            }
            int status = live.getStatus();
            if (status != DownloadInfo.STATUS_WAIT && status != DownloadInfo.STATUS_PREPARE_DOWNLOAD
                    && status != DownloadInfo.STATUS_DOWNLOADING) {
                return;
            }
            DownloadTask task = tasks.remove(live.getUri());
            if (task != null) {
                task.cancel();
            }
            live.setStatus(DownloadInfo.STATUS_PAUSED);
        }
        db.save(live);
        notifyListener(live, null);
        schedule();
    }

    @Override
    public void resume(DownloadInfo downloadInfo) {
        DownloadInfo live;
        synchronized (this) {
            live = findLocked(downloadInfo.getUri());
            if (live == null) {
                return;
            }
            int status = live.getStatus();
            if (status != DownloadInfo.STATUS_PAUSED && status != DownloadInfo.STATUS_ERROR
                    && status != DownloadInfo.STATUS_NONE) {
                return;
            }
            live.setStatus(DownloadInfo.STATUS_WAIT);
        }
        db.save(live);
        notifyListener(live, null);
        schedule();
    }

    @Override
    public void remove(DownloadInfo downloadInfo) {
        DownloadInfo live;
        synchronized (this) {
            live = findLocked(downloadInfo.getUri());
            if (live != null) {
                infos.remove(live);
            } else {
                live = downloadInfo;
            }
            DownloadTask task = tasks.remove(live.getUri());
            if (task != null) {
                task.cancel();
            }
            live.setStatus(DownloadInfo.STATUS_REMOVED);
            downloadInfo.setStatus(DownloadInfo.STATUS_REMOVED);
        }
        db.delete(live.getUri());
        if (live.getPath() != null) {
            new File(live.getPath()).delete();
        }
        notifyListener(live, null);
        schedule();
    }

    @Override
    public synchronized List<DownloadInfo> findAllDownloaded() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : infos) {
            if (info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public synchronized List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : infos) {
            if (info.getStatus() != DownloadInfo.STATUS_COMPLETED) {
                list.add(info);
            }
        }
        return list;
    }

    private DownloadInfo findLocked(String uri) {
        for (DownloadInfo info : infos) {
            if (info.getUri() != null && info.getUri().equals(uri)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Starts waiting downloads, oldest first, while fewer than MAX_RUNNING run.
     */
    private void schedule() {
        List<DownloadTask> toStart = new ArrayList<>();
        synchronized (this) {
            int running = tasks.size();
            for (DownloadInfo info : infos) {
                if (running >= MAX_RUNNING) {
                    break;
                }
                if (info.getStatus() == DownloadInfo.STATUS_WAIT) {
                    info.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
                    DownloadTask task = new DownloadTask(info);
                    tasks.put(info.getUri(), task);
                    toStart.add(task);
                    running++;
                }
            }
        }
        for (DownloadTask task : toStart) {
            db.save(task.info);
            notifyListener(task.info, null);
            executor.execute(task);
        }
    }

    /**
     * Moves a running download on, unless its task was paused or removed meanwhile. COMPLETED and
     * ERROR end the task and let the next waiting download start.
     */
    private void onTaskStatus(DownloadTask task, int status, Exception error) {
        boolean finished = status == DownloadInfo.STATUS_COMPLETED || status == DownloadInfo.STATUS_ERROR;
        synchronized (this) {
            if (tasks.get(task.info.getUri()) != task) {
                return;
            }
            if (finished) {
                tasks.remove(task.info.getUri());
            }
            task.info.setStatus(status);
        }
        db.save(task.info);
        notifyListener(task.info, error);
        if (finished) {
            schedule();
        }
    }

    private void onTaskProgress(DownloadTask task) {
        synchronized (this) {
            if (tasks.get(task.info.getUri()) != task) {
                return;
            }
        }
        notifyListener(task.info, null);
    }

    /**
     * Calls the listener method that matches the status the download has now, on the main thread.
     * A call whose status has been overtaken by the time it runs is dropped: every change posts
     * its own call, so the listener still sees the newest status, and only once.
     */
    private void notifyListener(final DownloadInfo info, final Exception error) {
        final int status = info.getStatus();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.getDownloadListener();
                if (listener == null || info.getStatus() != status) {
                    return;
                }
                switch (status) {
                    case DownloadInfo.STATUS_WAIT:
                        listener.onWaited();
                        break;
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                        listener.onStart();
                        break;
                    case DownloadInfo.STATUS_DOWNLOADING:
                        listener.onDownloading(info.getProgress(), info.getSize());
                        break;
                    case DownloadInfo.STATUS_PAUSED:
                        listener.onPaused();
                        break;
                    case DownloadInfo.STATUS_COMPLETED:
                        listener.onDownloadSuccess();
                        break;
                    case DownloadInfo.STATUS_ERROR:
                        listener.onDownloadFailed(error);
                        break;
                    case DownloadInfo.STATUS_REMOVED:
                        listener.onRemoved();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private class DownloadTask implements Runnable {
        final DownloadInfo info;
        private volatile boolean cancelled = false;
        private volatile Call call;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        void cancel() {
            cancelled = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public void run() {
            try {
                fetch();
            } catch (IOException | RuntimeException e) {
                if (!cancelled) {
                    onTaskStatus(this, DownloadInfo.STATUS_ERROR, e);
                }
            }
        }

        private void fetch() throws IOException {
            if (info.getPath() == null || info.getUri() == null) {
                throw new IOException("download without url or path");
            }
            File file = new File(info.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long offset = info.getProgress() > 0 && file.isFile() ? file.length() : 0;

            Request.Builder request = new Request.Builder().url(info.getUri());
            if (offset > 0) {
                request.header("Range", "bytes=" + offset + "-");
            }
            call = client.newCall(request.build());
            if (cancelled) {
                return;
            }
            Response response = call.execute();
            try {
                boolean append;
                if (response.code() == 206 && offset > 0) {
                    append = true;
                } else if (response.code() == 200) {
                    append = false;
                    offset = 0;
                } else {
                    throw new IOException("HTTP " + response.code() + " for " + info.getUri());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("no body for " + info.getUri());
                }
                long contentLength = body.contentLength();
                long size = contentLength >= 0 ? offset + contentLength : 0;
                info.setSize(size);
                info.setProgress(offset);
                onTaskStatus(this, DownloadInfo.STATUS_DOWNLOADING, null);

                long progress = offset;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    byte[] buffer = new byte[8192];
                    long lastPost = SystemClock.uptimeMillis();
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        progress += n;
                        info.setProgress(progress);
                        long now = SystemClock.uptimeMillis();
                        if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                            lastPost = now;
                            onTaskProgress(this);
                        }
                    }
                } finally {
                    out.close();
                }
                if (cancelled) {
                    return;
                }
                if (size == 0) {
                    info.setSize(progress);
                } else if (progress < size) {
                    throw new IOException("connection closed at " + progress + " of " + size);
                }
                onTaskStatus(this, DownloadInfo.STATUS_COMPLETED, null);
            } finally {
                response.close();
            }
        }
    }
}
