package com.gw.tsw.player;

import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Player engine 0 of MusicPlayerService (mPlayer): one IjkMediaPlayer that is reset for every new
 * source. A new source is prepared asynchronously and starts by itself once prepared, at the start
 * position given with it. Player events go to the service's worker handler as messages:
 * PLAYER_PREPARED, TRACK_WENT_TO_NEXT on completion, TRACK_PLAY_ERROR, PREPARE_ASYNC_UPDATE.
 */
public class MusicPlayerEngine {

    private IjkMediaPlayer mMediaPlayer;
    private MusicPlayerService.MusicPlayerHandler mHandler;

    /**
     * mIsInitialized is true from a successful setDataSource until stop, an empty source or an
     * error; mIsPrepared from onPrepared until then.
     */
    private boolean mIsInitialized = false;
    private boolean mIsPrepared = false;

    /**
     * Cleared by pause(), so a source paused while it is still preparing does not start when
     * prepared.
     */
    private boolean mPlayWhenReady = true;

    /**
     * Applied once by the next onPrepared, then reset to 0.
     */
    private long mSeekToPos = 0;

    /**
     * Speed index: 0→0.5, 1→0.75, 2→1, 3→1.25, 4→1.5, 5→2.
     */
    private int mSpeedIndex = 2;

    public MusicPlayerEngine(MusicPlayerService service) {
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        setListener(mMediaPlayer);
    }

    public void setHandler(MusicPlayerService.MusicPlayerHandler handler) {
        mHandler = handler;
    }

    private void setListener(IMediaPlayer player) {
        player.setOnPreparedListener(mPreparedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnBufferingUpdateListener(mBufferingUpdateListener);
        player.setOnErrorListener(mErrorListener);
    }

    public void setDataSource(String path, int seekPos) {
        setDataSource(path, (long) seekPos);
    }

    /**
     * An empty path only resets the player, leaving the engine uninitialized.
     */
    public void setDataSource(String path, long seekPos) {
        mIsInitialized = false;
        mIsPrepared = false;
        mMediaPlayer.reset();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            mMediaPlayer.setDataSource(path);
            mSeekToPos = seekPos;
            mPlayWhenReady = true;
            mMediaPlayer.prepareAsync();
            mIsInitialized = true;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            sendMessage(MusicPlayerService.TRACK_PLAY_ERROR, e.toString());
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    /**
     * Before onPrepared this only lets the source start when it is ready.
     */
    public void start() {
        mPlayWhenReady = true;
        if (mIsPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mPlayWhenReady = false;
        mMediaPlayer.pause();
    }

    /**
     * Drops the source: the next play has to set one again.
     */
    public void stop() {
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mIsInitialized = false;
        mIsPrepared = false;
    }

    /**
     * Frees the player for good; the service calls it when it is destroyed.
     */
    public void release() {
        mMediaPlayer.release();
    }

    public long duration() {
        return mMediaPlayer.getDuration();
    }

    public long position() {
        return mMediaPlayer.getCurrentPosition();
    }

    public void seek(long whereto) {
        mMediaPlayer.seekTo(whereto);
    }

    /**
     * The index is kept, so a source prepared later plays at the same speed. Other values are
     * kept too but leave the current rate unchanged.
     */
    public void setPlaySpeed(int speedIndex) {
        mSpeedIndex = speedIndex;
        applySpeed();
    }

    private void applySpeed() {
        if (mSpeedIndex == 0) {
            mMediaPlayer.setSpeed(0.5f);
        } else if (mSpeedIndex == 1) {
            mMediaPlayer.setSpeed(0.75f);
        } else if (mSpeedIndex == 2) {
            mMediaPlayer.setSpeed(1f);
        } else if (mSpeedIndex == 3) {
            mMediaPlayer.setSpeed(1.25f);
        } else if (mSpeedIndex == 4) {
            mMediaPlayer.setSpeed(1.5f);
        } else if (mSpeedIndex == 5) {
            mMediaPlayer.setSpeed(2f);
        }
    }

    private void sendMessage(int what, Object obj) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, obj);
            mHandler.sendMessage(msg);
        }
    }

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mIsPrepared = true;
            // reset() set the player back to 1x
            applySpeed();
            if (mSeekToPos > 0) {
                mMediaPlayer.seekTo(mSeekToPos);
            }
            mSeekToPos = 0;
            if (mPlayWhenReady) {
                mMediaPlayer.start();
            }
            sendMessage(MusicPlayerService.PLAYER_PREPARED, null);
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            sendMessage(MusicPlayerService.TRACK_WENT_TO_NEXT, null);
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            sendMessage(MusicPlayerService.PREPARE_ASYNC_UPDATE, percent);
        }
    };

    /**
     * An error leaves the engine uninitialized; returning true keeps the player from also
     * reporting completion, so the queue does not move on.
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mIsInitialized = false;
            mIsPrepared = false;
            sendMessage(MusicPlayerService.TRACK_PLAY_ERROR, what + "/" + extra);
            return true;
        }
    };
}
