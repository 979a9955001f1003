/*
 * Receives WeChat SDK callbacks, hands each incoming intent, whether from launch or from
 * onNewIntent, to the handler stored by registerWXHandler, and closes itself at once.
 */
package com.gw.tsw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity
{

	/**
	 * Static, so all instances share it and the last registration wins. It must be set before a
	 * callback arrives.
	 */
	private static IWXAPIEventHandler  sWXHandler;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "");

		 api.handleIntent(getIntent(), sWXHandler);
		 finish();
	}

	private IWXAPI api;

	public static void registerWXHandler(IWXAPIEventHandler wxHandler)
	{
		sWXHandler = wxHandler;

	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);

		// Reuses the api created in onCreate.
		api.handleIntent(intent, sWXHandler);
		finish();
	}
}
