package com.gw.tsw.player.playback;

/**
 * Interface definition for a callback to be invoked indicating play progress.
 */
public interface PlayProgressListener {
    /**
     * Reports the playing item's current position together with its total duration.
     */
    void onProgressUpdate(long pos, long duration);
}
