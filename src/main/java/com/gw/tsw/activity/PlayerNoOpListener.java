/*
 * Click listener bound to a PlayerActivity; its onClick does nothing.
 */
package com.gw.tsw.activity;

import android.view.View;

class PlayerNoOpListener implements View.OnClickListener {
    final PlayerActivity playerActivity;

    PlayerNoOpListener(PlayerActivity playeractivity) {
        playerActivity = playeractivity;
    }

    @Override
    public void onClick(View view) {
    }
}
