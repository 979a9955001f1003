/*
 * Receives WeChat callbacks in a short-lived activity. Each incoming intent, whether at creation
 * or when the activity is reused, goes to handleIntent with the stored handler, and the activity
 * then finishes at once.
 */
package com.gw.tsw.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity {

    private IWXAPI api;

    /**
     * Static so that it can be set before WeChat starts this activity. Each call to
     * registerWXHandler replaces the earlier handler.
     */
    private static IWXAPIEventHandler sWXHandler;

    public static void registerWXHandler(IWXAPIEventHandler handler) {
        sWXHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), sWXHandler);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // api was created in onCreate, which runs before onNewIntent for the same instance.
        api.handleIntent(intent, sWXHandler);
        finish();
    }

}
