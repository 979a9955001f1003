/*
 * Imitates ijkplayer's player in plain Java: a state field, a generation counter and one
 * main-looper Handler tie together the background prepare, the clock-based position and the posted
 * callbacks. Unlike the native player, which demuxes many formats through FFmpeg, a valid MP3 or
 * AAC source fails to prepare here, and nothing is decoded or played.
 */
package tv.danmaku.ijk.media.player;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is not served by any registry; the real one
 * is native code). An audio player without sound output that keeps the player state machine:
 * <ul>
 * <li>setDataSource takes an http(s) URL, a file path, a file:// Uri or (with a Context) a
 * content:// Uri.</li>
 * <li>prepareAsync opens the source on a background thread and reads its WAV (RIFF) header; the
 * duration is the size of the "data" chunk divided by the byte rate of the "fmt " chunk. Then
 * onPrepared is called on the main thread. A source that cannot be opened or is not a WAV file
 * gives onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) instead, and onCompletion when the error
 * listener does not handle it.</li>
 * <li>The position advances with SystemClock.uptimeMillis while started, scaled by setSpeed;
 * pause/start/seekTo move it; at the end onCompletion is called. seekTo answers with
 * onSeekComplete, and with onInfo(MEDIA_INFO_AUDIO_SEEK_RENDERING_START) once playback runs
 * again from the new position.</li>
 * </ul>
 * All callbacks and timing go through a Handler on the main looper, so Robolectric tests can move
 * time on with ShadowLooper.idleFor(). Options (setOption) are accepted and have no effect; the
 * player never starts by itself after prepare.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;
    private static final int MEDIA_INFO_AUDIO_SEEK_RENDERING_START = 10009;

    private static final int TIMEOUT_MS = 15000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mState = STATE_IDLE;
    /** Raised by every new source, reset and release, so a late prepare result is dropped. */
    private int mGeneration = 0;

    private String mDataSource;
    private Context mContext;
    private Uri mUri;
    private Map<String, String> mHeaders;

    private long mDurationMs = 0;
    /** Position at mStartedAt while started, the position itself otherwise. */
    private long mBasePositionMs = 0;
    private long mStartedAt = 0;
    private float mSpeed = 1f;
    private boolean mSeekRenderPending = false;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnTimedTextListener mOnTimedTextListener;

    private final Runnable mCompletionCheck = new Runnable() {
        @Override
        public void run() {
            OnCompletionListener listener;
            synchronized (IjkMediaPlayer.this) {
                if (mState != STATE_STARTED) {
                    return;
                }
                if (currentPositionLocked() < mDurationMs) {
                    scheduleCompletionLocked();
                    return;
                }
                mBasePositionMs = mDurationMs;
                mState = STATE_COMPLETED;
                listener = mOnCompletionListener;
            }
            if (listener != null) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
    }

    /**
     * Both overloads do nothing with the option, unlike ijkplayer, whose setOption hands each name
     * and value to the native player so that it changes how the source is opened, decoded or
     * played.
     */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        newSourceLocked();
        mDataSource = path;
        mUri = null;
        mHeaders = null;
        mState = STATE_INITIALIZED;
    }

    @Override
    public synchronized void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (uri == null || uri.toString().length() == 0) {
            throw new IllegalArgumentException("empty data source");
        }
        newSourceLocked();
        mContext = context;
        mDataSource = uri.toString();
        mUri = uri;
        mHeaders = headers;
        mState = STATE_INITIALIZED;
    }

    @Override
    public synchronized String getDataSource() {
        return mDataSource;
    }

    @Override
    public synchronized void prepareAsync() {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        mDurationMs = 0;
        final int generation = ++mGeneration;
        final String source = mDataSource;
        final Uri uri = mUri;
        final Context context = mContext;
        final Map<String, String> headers = mHeaders;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = -1;
                try {
                    duration = readWavDurationMs(context, source, uri, headers);
                } catch (IOException | RuntimeException e) {
                    duration = -1;
                }
                final long result = duration;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepareResult(generation, result);
                    }
                });
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    private void onPrepareResult(int generation, long durationMs) {
        if (durationMs < 0) {
            synchronized (this) {
                if (generation != mGeneration || mState != STATE_PREPARING) {
                    return;
                }
            }
            notifyError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            return;
        }
        OnPreparedListener listener;
        synchronized (this) {
            if (generation != mGeneration || mState != STATE_PREPARING) {
                return;
            }
            mDurationMs = durationMs;
            mBasePositionMs = Math.max(0, Math.min(mBasePositionMs, mDurationMs));
            mState = STATE_PREPARED;
            listener = mOnPreparedListener;
        }
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    private void notifyError(int what, int extra) {
        OnErrorListener errorListener;
        OnCompletionListener completionListener;
        synchronized (this) {
            mHandler.removeCallbacks(mCompletionCheck);
            mState = STATE_ERROR;
            errorListener = mOnErrorListener;
            completionListener = mOnCompletionListener;
        }
        boolean handled = errorListener != null && errorListener.onError(this, what, extra);
        if (!handled && completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void start() {
        boolean seekRendered = false;
        synchronized (this) {
            if (mState == STATE_STARTED) {
                return;
            }
            if (mState != STATE_PREPARED && mState != STATE_PAUSED && mState != STATE_COMPLETED) {
                return;
            }
            if (mState == STATE_COMPLETED) {
                mBasePositionMs = 0;
            }
            mStartedAt = SystemClock.uptimeMillis();
            mState = STATE_STARTED;
            scheduleCompletionLocked();
            if (mSeekRenderPending) {
                mSeekRenderPending = false;
                seekRendered = true;
            }
        }
        if (seekRendered) {
            postInfo(MEDIA_INFO_AUDIO_SEEK_RENDERING_START, 0);
        }
    }

    @Override
    public synchronized void pause() {
        if (mState != STATE_STARTED) {
            return;
        }
        mBasePositionMs = currentPositionLocked();
        mState = STATE_PAUSED;
        mHandler.removeCallbacks(mCompletionCheck);
    }

    @Override
    public synchronized void stop() {
        if (mState == STATE_STARTED) {
            mBasePositionMs = currentPositionLocked();
        }
        if (mState == STATE_PREPARING) {
            mGeneration++;
        }
        if (mState == STATE_PREPARING || mState == STATE_PREPARED || mState == STATE_STARTED
                || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mState = STATE_STOPPED;
        }
        mHandler.removeCallbacks(mCompletionCheck);
    }

    @Override
    public synchronized void reset() {
        if (mState == STATE_END) {
            return;
        }
        newSourceLocked();
        mDataSource = null;
        mUri = null;
        mHeaders = null;
        mSpeed = 1f;
        mState = STATE_IDLE;
    }

    @Override
    public synchronized void release() {
        reset();
        mState = STATE_END;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnTimedTextListener = null;
    }

    @Override
    public void seekTo(long msec) {
        synchronized (this) {
            if (mState == STATE_IDLE || mState == STATE_INITIALIZED || mState == STATE_PREPARING) {
                // applied once prepared
                mBasePositionMs = Math.max(0, msec);
                return;
            }
            if (mState != STATE_PREPARED && mState != STATE_STARTED && mState != STATE_PAUSED
                    && mState != STATE_COMPLETED) {
                return;
            }
            mBasePositionMs = Math.max(0, Math.min(msec, mDurationMs));
            if (mState == STATE_COMPLETED) {
                mState = STATE_PAUSED;
            }
            if (mState == STATE_STARTED) {
                mStartedAt = SystemClock.uptimeMillis();
                scheduleCompletionLocked();
            }
            mSeekRenderPending = true;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnSeekCompleteListener listener;
                boolean rendered = false;
                synchronized (IjkMediaPlayer.this) {
                    if (mState == STATE_END) {
                        return;
                    }
                    listener = mOnSeekCompleteListener;
                    if (mState == STATE_STARTED && mSeekRenderPending) {
                        mSeekRenderPending = false;
                        rendered = true;
                    }
                }
                if (listener != null) {
                    listener.onSeekComplete(IjkMediaPlayer.this);
                }
                if (rendered) {
                    postInfo(MEDIA_INFO_AUDIO_SEEK_RENDERING_START, 0);
                }
            }
        });
    }

    /**
     * Only rescales the clock here, while ijkplayer changes the native playback rate. When
     * started, the position so far is banked first, so 2000 ms played at 1.0 and then switched to
     * 2.0 goes on from 2000 ms at double rate. Speeds of zero or below are ignored.
     */
    public synchronized void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (mState == STATE_STARTED) {
            mBasePositionMs = currentPositionLocked();
            mStartedAt = SystemClock.uptimeMillis();
            mSpeed = speed;
            scheduleCompletionLocked();
        } else {
            mSpeed = speed;
        }
    }

    @Override
    public synchronized long getCurrentPosition() {
        return currentPositionLocked();
    }

    @Override
    public synchronized long getDuration() {
        return mDurationMs;
    }

    @Override
    public synchronized boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    /**
     * No sound is played, so the volume has nothing to act on.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public synchronized void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public synchronized void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public synchronized void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public synchronized void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public synchronized void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    private void postInfo(final int what, final int extra) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnInfoListener listener;
                synchronized (IjkMediaPlayer.this) {
                    listener = mOnInfoListener;
                }
                if (listener != null) {
                    listener.onInfo(IjkMediaPlayer.this, what, extra);
                }
            }
        });
    }

    private void newSourceLocked() {
        mGeneration++;
        mHandler.removeCallbacks(mCompletionCheck);
        mDurationMs = 0;
        mBasePositionMs = 0;
        mSeekRenderPending = false;
    }

    /**
     * Derives the position from the clock, not from audio actually played as the native player
     * does: with a base of 1000 ms, 2000 ms elapsed since start and speed 1.5 it gives 1000 + 3000
     * = 4000 ms, but never more than the duration.
     */
    private long currentPositionLocked() {
        if (mState == STATE_STARTED) {
            long elapsed = SystemClock.uptimeMillis() - mStartedAt;
            return Math.min(mDurationMs, mBasePositionMs + (long) (elapsed * mSpeed));
        }
        if (mState == STATE_COMPLETED) {
            return mDurationMs;
        }
        return mBasePositionMs;
    }

    private void scheduleCompletionLocked() {
        mHandler.removeCallbacks(mCompletionCheck);
        long remaining = mDurationMs - currentPositionLocked();
        // Completion comes from this timer, not from the end of the stream as in ijkplayer: 3000
        // ms remaining at speed 1.5 waits ceil(2000) = 2000 ms. Rounding up keeps the check from
        // firing just short of the end, and if it still does, the check schedules itself again.
        long delay = (long) Math.ceil(Math.max(0, remaining) / mSpeed);
        mHandler.postDelayed(mCompletionCheck, delay);
    }

    // ---- reading the source -------------------------------------------------------------

    /**
     * Opens the source and reads its RIFF/WAVE header. Returns the duration in ms.
     */
    private static long readWavDurationMs(Context context, String source, Uri uri,
                                          Map<String, String> headers) throws IOException {
        String scheme = uri != null ? uri.getScheme() : Uri.parse(source).getScheme();
        if (scheme != null) {
            scheme = scheme.toLowerCase();
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + source);
                }
                long length = connection.getContentLengthLong();
                InputStream in = new BufferedInputStream(connection.getInputStream());
                try {
                    return parseWavDurationMs(in, length);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }
        InputStream in;
        long length = -1;
        if ("content".equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            if (context == null) {
                throw new IOException("no context to open " + source);
            }
            in = context.getContentResolver().openInputStream(uri != null ? uri : Uri.parse(source));
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
        } else {
            // Any scheme other than http(s), content and android.resource, or no scheme at all, is
            // read as a local file here, whereas ijkplayer hands such URLs to FFmpeg, which also
            // opens streams such as RTMP.
            File file;
            if ("file".equals(scheme)) {
                file = new File((uri != null ? uri : Uri.parse(source)).getPath());
            } else {
                // a plain path: taken as written (Uri.parse would cut it at '#' or '?')
                file = new File(source);
            }
            length = file.length();
            in = new FileInputStream(file);
        }
        in = new BufferedInputStream(in);
        try {
            return parseWavDurationMs(in, length);
        } finally {
            in.close();
        }
    }

    /**
     * RIFF header: "RIFF" size "WAVE", then chunks (id, little-endian size, body, pad byte when
     * the size is odd). The byte rate is at offset 8 of the "fmt " chunk. A "data" size of 0 or
     * 0xFFFFFFFF (written while streaming) is taken from the total length when that is known.
     */
    private static long parseWavDurationMs(InputStream in, long totalLength) throws IOException {
        byte[] word = new byte[4];
        readFully(in, word);
        if (!"RIFF".equals(new String(word, "US-ASCII"))) {
            throw new IOException("not a RIFF file");
        }
        readUInt32(in);
        readFully(in, word);
        if (!"WAVE".equals(new String(word, "US-ASCII"))) {
            throw new IOException("not a WAVE file");
        }
        long offset = 12;
        long byteRate = 0;
        while (true) {
            readFully(in, word);
            String id = new String(word, "US-ASCII");
            long size = readUInt32(in);
            offset += 8;
            if ("fmt ".equals(id)) {
                if (size < 16) {
                    throw new IOException("bad fmt chunk");
                }
                skipFully(in, 8);
                byteRate = readUInt32(in);
                skipFully(in, size - 12 + (size & 1));
            } else if ("data".equals(id)) {
                if (byteRate <= 0) {
                    throw new IOException("no byte rate before data chunk");
                }
                long dataSize = size;
                // For example, a 1,000,044-byte file whose data chunk header ends at offset 44 and
                // states size 0 yields 1,000,000 data bytes; with the length unknown (-1), the
                // stated size is kept.
                if ((dataSize == 0 || dataSize == 0xFFFFFFFFL) && totalLength > offset) {
                    dataSize = totalLength - offset;
                }
                // Duration is data bytes over byte rate, whereas ijkplayer takes it from the
                // demuxer: 882,000 bytes at 176,400 bytes per second (44.1 kHz, 16-bit stereo)
                // gives 5000 ms, truncated to whole milliseconds.
                return dataSize * 1000L / byteRate;
            } else {
                skipFully(in, size + (size & 1));
            }
            offset += size + (size & 1);
        }
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0) {
                throw new EOFException("truncated WAV header");
            }
            read += n;
        }
    }

    private static long readUInt32(InputStream in) throws IOException {
        byte[] b = new byte[4];
        readFully(in, b);
        return (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0xFFL) << 24;
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            if (n <= 0) {
                if (in.read() < 0) {
                    throw new EOFException("truncated WAV header");
                }
                n = 1;
            }
            count -= n;
        }
    }
}
