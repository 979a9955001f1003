package com.gw.tsw.player.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Player events that IjkPlayerEngine forwards from its IjkMediaPlayer to whoever plays through it
 * (MusicPlayerService, PlayManager).
 */
public interface ijklistener {

    void onBufferingUpdate(IMediaPlayer mp, int percent);

    void onCompletion(IMediaPlayer mp);

    boolean onError(IMediaPlayer mp, int what, int extra);

    boolean onInfo(IMediaPlayer mp, int what, int extra);

    void onPrepared(IMediaPlayer mp);

    void onSeekComplete(IMediaPlayer mp);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
}
