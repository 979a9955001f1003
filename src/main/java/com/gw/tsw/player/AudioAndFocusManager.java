package com.gw.tsw.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons audio focus for MusicPlayerService. Every focus change is passed to the
 * service's worker handler as AUDIO_FOCUS_CHANGE with the change in arg1.
 */
public class AudioAndFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private final AudioManager mAudioManager;
    private final MusicPlayerService.MusicPlayerHandler mHandler;

    public AudioAndFocusManager(MusicPlayerService service, MusicPlayerService.MusicPlayerHandler handler) {
        mAudioManager = (AudioManager) service.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mHandler = handler;
    }

    public void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        mHandler.obtainMessage(MusicPlayerService.AUDIO_FOCUS_CHANGE, focusChange, 0).sendToTarget();
    }
}
