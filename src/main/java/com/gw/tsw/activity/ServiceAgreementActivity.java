/*
 * Displays one of several bundled HTML pages in a WebView and sets a matching page title, both
 * chosen by the string extra "type" of the launching intent. Types "1", "2", "3", "4" and "6" each
 * map to one title and one asset page. Any other value sets no title and falls back to index.html.
 * JavaScript is on, the cache is bypassed, and SSL errors are put to the user in a confirm dialog.
 */
package com.gw.tsw.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gw.tsw.R;
import com.gw.tsw.basic.BaseActivity;

public class ServiceAgreementActivity extends BaseActivity {

    protected WebView mWebView;

    @Override
    protected void onInitView() {
        // The "type" extra must be present because equals is called on it directly. Type "5", or
        // any unlisted value, leaves the title unset.
        if (getIntent().getStringExtra("type").equals("1")) {
            setDefaultTitle("免费听书王用户服务协议");
        } else if (getIntent().getStringExtra("type").equals("2")) {
            setDefaultTitle("收益说明");
        } else if (getIntent().getStringExtra("type").equals("3")) {
            setDefaultTitle("用户充值协议");
        } else if (getIntent().getStringExtra("type").equals("4")) {
            setDefaultTitle("主播直播入驻协议");
        } else if (getIntent().getStringExtra("type").equals("6")) {
            setDefaultTitle("免费听书王隐私政策");
        }
    }

    @Override
    protected void onLoadData2Remote() {
        mWebView = bindView(R.id.web_view);
        mWebView.setClickable(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load skip the WebView cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {});
        if (getIntent().getStringExtra("type").equals("1")) {
            mWebView.loadUrl("file:///android_asset/xieyi.html");
        } else if (getIntent().getStringExtra("type").equals("2")) {
            mWebView.loadUrl("file:///android_asset/shouyi.html");
        } else if (getIntent().getStringExtra("type").equals("3")) {//3是充值协议
            mWebView.loadUrl("file:///android_asset/recharge.html");
        } else if (getIntent().getStringExtra("type").equals("4")) {
            mWebView.loadUrl("file:///android_asset/anchor.html");
        } else if (getIntent().getStringExtra("type").equals("6")) {
            mWebView.loadUrl("file:///android_asset/xieyi2.html");
        } else {
            mWebView.loadUrl("file:///android_asset/index.html");
        }
        // This client replaces the one set above. On each SSL error it asks the user, calling
        // proceed() on the positive button and cancel() on the negative one, and the WebView waits
        // for one of these calls.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                final SslErrorHandler errorHandler = handler;
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("SSL认证失败，是否继续访问？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorHandler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorHandler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }
    @Override
    public int setLayoutResource() {
        return R.layout.activity_service_agreement;
    }
}
