/*
 * Click listener that toggles playback through PlayManager.playPause; onClick never reads the
 * stored PlayerActivity.
 */
package com.gw.tsw.activity;

import android.view.View;

import com.gw.tsw.player.PlayManager;

class PlayerPlayPauseListener implements View.OnClickListener {
    final PlayerActivity playerActivity;

    PlayerPlayPauseListener(PlayerActivity playeractivity) {
        playerActivity = playeractivity;
    }

    @Override
    public void onClick(View view) {
        PlayManager.playPause();
    }
}
