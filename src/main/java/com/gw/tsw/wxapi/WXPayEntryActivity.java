/*
 * Receives WeChat payment callbacks: each intent is passed to the SDK together with the statically
 * registered handler, and the activity then finishes immediately.
 */
package com.gw.tsw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity
{

	/**
	 * Shared by all instances, so the latest registration handles every later callback.
	 */
	private static IWXAPIEventHandler sWXHandler;

	public static void registerWXHandler(IWXAPIEventHandler wxHandler)
	{
		sWXHandler = wxHandler;

	}

	private IWXAPI api;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

		api.handleIntent(getIntent(), sWXHandler);
		 finish();
	}

	@Override
	protected void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest callback intent rather than the one that
		// launched the activity.
		setIntent(intent);
		api.handleIntent(intent, sWXHandler);
		finish();
	}

}
