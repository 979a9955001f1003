/*
 * Downloads a URL into a destination file in the background, resuming from a partial ".tmp" file
 * when it can and comparing the result against an optional checksum. Callers build a DownloadTask
 * and call start; tasks whose URLs give the same key share one Worker through the static mWorkers
 * map, and each start or cancel raises or lowers that worker's submitter count. A worker first
 * sends a HEAD request for the size, then sends a GET, possibly with a Range header, and appends
 * to the temp file before copying it to the destination. Progress and results go to every attached
 * callback through AsyncTask's main-thread hooks.
 */
package com.gw.tsw.utils;

import android.os.AsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDownloader {

    /**
     * Maps a task key (MD5.md5 of the URL) to its running worker. It is a plain HashMap read and
     * written by start, cancel, detatch, onPostExecute and cancelAll, so these calls must all come
     * from one thread.
     */
    private static Map<String, Worker> mWorkers = new HashMap<>();

    private FileDownloader() {
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Cancels every running worker and forgets them. No onDownloadCancelled is sent here, and
     * cancelled AsyncTasks do not run onPostExecute, so callbacks hear nothing.
     */
    public static void cancelAll() {
        Collection<Worker> values = mWorkers.values();
        for (Worker worker : values) {
            worker.cancel(true);
        }
        mWorkers.clear();
    }

    /**
     * One worker serves every DownloadTask with the same URL key. Its paths, checksum and
     * overwrite flag come from the first task only; tasks attached later add just their callbacks.
     */
    private static class Worker extends AsyncTask<Void, Integer, Boolean> {

        private String key, url, tempFile, dstFile, checkSum;
        private int submitCount;
        private boolean overwrite;
        private List<DownloadCallbacks> mCallbacks = new ArrayList<>();
        /**
         * Written on the background thread and read in onPostExecute. It is set once a completed
         * temp file is copied, even if the copy fails, and it stays false when an existing
         * destination file is reused.
         */
        private volatile boolean downloaded;

        Worker(DownloadTask task) {
            this.key = task.mTaskKey;
            this.url = task.mUrl;
            this.tempFile = task.mTempFile;
            this.dstFile = task.mDstFile;
            this.checkSum = task.mCheckSum;
            this.overwrite = task.mOverwrite;

            if (task.mCallbacks != null) {
                mCallbacks.add(task.mCallbacks);
            }
            // Counts the tasks sharing this worker; detatch cancels the worker when the count
            // drops to zero.
            submitCount = 1;
        }

        void attach(DownloadTask task) {
            if (task != null) {
                if (task.mCallbacks != null) {
                    mCallbacks.add(task.mCallbacks);
                }
                submitCount++;
            }
        }

        /**
         * Only the leaving task's callbacks get onDownloadCancelled. The others keep receiving
         * events until the last submitter leaves.
         */
        void detatch(DownloadTask task) {
            if (task != null) {
                if (task.mCallbacks != null) {
                    mCallbacks.remove(task.mCallbacks);
                    task.mCallbacks.onDownloadCancelled();
                }
                submitCount--;
            }
            if (submitCount == 0) {
                mWorkers.remove(task.mTaskKey);
                this.cancel(true);
            }
        }

        @Override
        protected Boolean doInBackground(Void... p) {
            InputStream is = null;
            HttpURLConnection con = null;
            FileOutputStream os = null;
            try {
                File dstFileCheck = new File(dstFile);
                File tempFileCheck;
                // Only the parent directory of tempFile is used. The temp file's own name is
                // always the destination name plus ".tmp".
                if (tempFile == null) {
                    tempFileCheck = dstFileCheck.getParentFile();
                } else {
                    tempFileCheck = new File(tempFile).getParentFile();
                }
                if (tempFileCheck == null || (!tempFileCheck.exists() && !tempFileCheck.mkdirs())) {
                    return false;
                }
                // Reuse an existing destination file if it is not to be overwritten and its checksum matches
                if (dstFileCheck.exists()) {
                    // A null checksum makes checkSum return true, so any existing destination file
                    // is reused unless overwrite is set.
                    if (overwrite || !checkSum(dstFileCheck, checkSum)) {
                        dstFileCheck.delete();
                    } else {
                        this.publishProgress(100);
                        return true;
                    }
                }
                // Resume from a partial temp file unless overwriting
                File tmpFile = new File(tempFileCheck, dstFileCheck.getName() + ".tmp");
                long startFrom = 0;
                if (tmpFile.exists()) {
                    if (overwrite) {
                        tmpFile.delete();
                    } else {
                        // The temp file's length is the resume offset, for example 500 bytes
                        // already written.
                        startFrom = tmpFile.length();
                    }
                }
                // Open connection and determine the file size
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("HEAD");
                long downloadSize = 0;
                // A non-200 HEAD response ends the task as an error. getContentLength gives -1
                // when the server sends no length.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    downloadSize = con.getContentLength();
                    con.disconnect();
                } else {
                    return false;
                }
                // Publish init progress
                int prevProgress = (int) (((double) startFrom) / (double) downloadSize * 100), progress;
                this.publishProgress(prevProgress);
                // Resume, restart or finish with the temp file already downloaded
                if (downloadSize > startFrom) {
                    os = new FileOutputStream(tmpFile, true);
                } else if (downloadSize < startFrom) {
                    startFrom = 0;
                    os = new FileOutputStream(tmpFile, false);
                } else {
                    if (!checkSum(tmpFile, checkSum)) {
                        startFrom = 0;
                        os = new FileOutputStream(tmpFile, false);
                    } else {
                        boolean copied = CopyUtil.copyFile(tmpFile.getAbsolutePath(), dstFileCheck.getAbsolutePath(), true);
                        downloaded = true;
                        return copied;
                    }
                }
                // Downloading & Monitoring
                con = (HttpURLConnection) obj.openConnection();
                if (startFrom > 0) {
                    // Asks the server to continue from the offset, for example "bytes=500-".
                    con.setRequestProperty("Range", "bytes=" + startFrom + "-");
                }
                int response = con.getResponseCode();
                if (response != HttpURLConnection.HTTP_OK && response != HttpURLConnection.HTTP_PARTIAL) {
                    return false;
                }
                // A 200 reply to a ranged request means the server sent the whole body, so the
                // temp file is truncated and counting restarts at zero to avoid appending a
                // duplicate prefix.
                if (startFrom > 0 && response == HttpURLConnection.HTTP_OK) {
                    os.close();
                    startFrom = 0;
                    os = new FileOutputStream(tmpFile, false);
                }
                is = con.getInputStream();
                final byte[] buff = new byte[1024 * 32];
                int len = 0;
                // read returns -1 at end of stream, leaving len negative. That is what the
                // unknown-size check below relies on.
                while ((len = is.read(buff)) > 0) {
                    // Stopping early keeps the partial temp file, so a later start can resume from
                    // it. The byte count then usually misses downloadSize, and the task reports an
                    // error.
                    if (Thread.interrupted() || isCancelled()) {
                        break;
                    }
                    os.write(buff, 0, len);
                    startFrom += len;
                    progress = (int) (((double) startFrom) / (double) downloadSize * 100);
                    if (progress != prevProgress) {
                        prevProgress = progress;
                        this.publishProgress(progress);
                    }
                }
                // The result is checked and copied only when the byte count matches the HEAD size
                // exactly, or the size is unknown and the stream ended. Otherwise it falls through
                // to return false.
                if (startFrom == downloadSize || (downloadSize < 0 && len < 0)) {
                    os.close();
                    if (checkSum(tmpFile, checkSum)) {
                        boolean copied = CopyUtil.copyFile(tmpFile.getAbsolutePath(), dstFileCheck.getAbsolutePath(), true);
                        downloaded = true;
                        return copied;
                    } else {
                        // A completed file that fails the checksum is deleted, so the next attempt
                        // starts from zero instead of resuming corrupt data.
                        tmpFile.delete();
                    }
                }
            } catch (FileNotFoundException fnf) {
                fnf.printStackTrace();
            } catch (MalformedURLException mu) {
                mu.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                closeQuietly(os);
                closeQuietly(is);
                if (con != null) {
                    con.disconnect();
                }
            }
            return false;
        }

        /**
         * Compares MD5.md5 of the file with the expected string exactly. A null expected value
         * passes, and a read failure counts as a mismatch.
         */
        private boolean checkSum(File file, String checkSum) {
            if (checkSum != null) {
                try {
                    if (!MD5.md5(file).equals(checkSum)) {
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Removes the key before notifying, so a callback that calls start again creates a
            // fresh worker.
            mWorkers.remove(key);
            if (downloaded) {
                for (DownloadCallbacks callback : mCallbacks) {
                    callback.onPostDownload();
                }
            }
            if (success) {
                for (DownloadCallbacks callback : mCallbacks) {
                    callback.onDownloadSuccess();
                }
            } else {
                for (DownloadCallbacks callback : mCallbacks) {
                    callback.onDownloadErr();
                }
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... progress) {
            final int check = progress[0];
            // Negative progress comes from an unknown content length and is not forwarded.
            if (check < 0) return;
            for (DownloadCallbacks callback : mCallbacks) {
                callback.onProgressUpdate(check);
            }
        }
    }

    public interface DownloadCallbacks {
        void onPostDownload();

        void onProgressUpdate(int progress);

        void onDownloadErr();

        void onDownloadSuccess();

        void onDownloadCancelled();
    }

    public static class DownloadTask {

        private final boolean mOverwrite;
        private final String mUrl;
        private final String mDstFile;
        private final String mTempFile;
        private final String mCheckSum;
        private final DownloadCallbacks mCallbacks;
        private final String mTaskKey;

        public DownloadTask(String url, String tempFile, String dstFile, String checkSum, DownloadCallbacks callback) {
            this(url, tempFile, dstFile, checkSum, false, callback);
        }

        public DownloadTask(String url, String tempFile, String dstFile, String checkSum, boolean overwrite, DownloadCallbacks callback) {
            this.mUrl = url;
            this.mDstFile = dstFile;
            this.mTempFile = tempFile;
            this.mCheckSum = checkSum;
            this.mCallbacks = callback;
            this.mOverwrite = overwrite;
            // The key depends only on the URL. Two tasks for one URL with different destinations
            // share the first task's worker and files.
            this.mTaskKey = MD5.md5(url);
        }

        public void start() {
            ThreadUtils.checkMainThread();
            // A matching live worker gets this task's callbacks added. Otherwise a new worker runs
            // on the thread pool, so separate URLs download in parallel.
            Worker worker = mWorkers.get(mTaskKey);
            if (worker != null) {
                worker.attach(this);
            } else {
                worker = new Worker(this);
                mWorkers.put(mTaskKey, worker);
                worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        public void cancel() {
            ThreadUtils.checkMainThread();
            Worker worker = mWorkers.get(mTaskKey);
            if (worker != null) {
                worker.detatch(this);
            } else if (mCallbacks != null) {
                mCallbacks.onDownloadCancelled();
            }
        }
    }
}
