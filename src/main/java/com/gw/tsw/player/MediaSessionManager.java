package com.gw.tsw.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The media session of MusicPlayerService: media buttons and system media controls reach the
 * player through it. Each transport control is passed to the service binder (IMusicServiceStub);
 * the callbacks run on the handler given (the main thread).
 */
public class MediaSessionManager {

    private static final String TAG = "MediaSessionManager";

    private static final long SUPPORTED_ACTIONS = PlaybackStateCompat.ACTION_PLAY
            | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SEEK_TO;

    private final IMusicServiceStub mControl;
    private MediaSessionCompat mMediaSession;

    public MediaSessionManager(IMusicServiceStub control, Context context, Handler handler) {
        mControl = control;
        mMediaSession = new MediaSessionCompat(context, TAG);
        mMediaSession.setCallback(mSessionCallback, handler);
        mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(SUPPORTED_ACTIONS)
                .setState(PlaybackStateCompat.STATE_NONE, 0, 1f)
                .build());
        mMediaSession.setActive(true);
    }

    public void release() {
        if (mMediaSession != null) {
            mMediaSession.setCallback(null);
            mMediaSession.setActive(false);
            mMediaSession.release();
            mMediaSession = null;
        }
    }

    private final MediaSessionCompat.Callback mSessionCallback = new MediaSessionCompat.Callback() {
        /**
         * Buttons of a headset reach the active session rather than the service's
         * MediaButtonReceivers; they are handed to the same listener, so a press pauses a playing
         * chapter and otherwise plays.
         */
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            if (MusicPlayerService.MediaButtonReceivers.mListener != null) {
                MusicPlayerService.MediaButtonReceivers.mListener.onMediaButtonCall(mediaButtonEvent);
                return true;
            }
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPlay() {
            mControl.playPause();
        }

        @Override
        public void onPause() {
            mControl.pause();
        }

        @Override
        public void onSkipToNext() {
            mControl.next();
        }

        @Override
        public void onSkipToPrevious() {
            mControl.prev();
        }

        @Override
        public void onStop() {
            mControl.stop();
        }

        @Override
        public void onSeekTo(long pos) {
            mControl.seekTo((int) pos);
        }
    };
}
