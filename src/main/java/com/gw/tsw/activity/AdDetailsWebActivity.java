/*
 * Shows the page given in the "url" intent extra in a WebView. JavaScript is on, the cache is not
 * used, and text defaults to UTF-8. Any SSL certificate error shows a dialog, and both buttons
 * cancel the request, so such a page never loads.
 */
package com.gw.tsw.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class AdDetailsWebActivity extends BaseActivity {
    protected WebView mWebView;

    @Override
    protected void onInitView() {
        bindView(R.id.iv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    @Override
    protected void onLoadData2Remote() {
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("url");
        mWebView = (WebView) bindView(R.id.web_view);
        mWebView.setClickable(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps link navigation inside this WebView instead of opening an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient() {
                                  });
        mWebView.loadUrl(stringExtra);
        // Replaces the client set above before any page callbacks arrive, adding the SSL-error
        // dialog.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("SSL认证失败，无法继续访问。");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling rather than proceeding stops the load for a certificate
                        // error.
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing with this button also cancels, so both choices end the same
                        // way.
                        handler.cancel();
                    }
                });
                builder.create().show();
            }
        });
    }



    @Override
    public int setLayoutResource() {
        return R.layout.activity_web;
    }

    @Override
    public void finish() {
        // Only delegates; no exit animation is played, unlike the login screen.
        super.finish();
    }

}
