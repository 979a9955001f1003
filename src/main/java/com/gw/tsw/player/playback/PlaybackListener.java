package com.gw.tsw.player.playback;

import android.media.MediaPlayer;

/**
 * Interface definition for callbacks to be invoked regarding media playback state changes.
 */
public interface PlaybackListener {

    void onCompletionNext();

    void onCompletionEnd();

    void onPrepared();

    void onError();

    /**
     * percent is the buffered share of the stream, 0 to 100, as passed by MediaPlayer.
     */
    void onBufferingUpdate(MediaPlayer mp, int percent);

}
