/*
 * Loads the pay url in a JavaScript-enabled WebView and watches each navigation. Web links stay in
 * the page, while any other link is launched as an intent and marks the payment as handed on.
 * onDestroy then reports to resultHandler, which subclasses replace to pick another handler on
 * SdkManager.
 */
package com.sydavo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydavo.sdk.core.SdkManager;
import com.sydavo.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows an H5 pay page (the "URL" extra, with the "REFERER" extra as its Referer header when
 * given). The page hands the payment on to the wallet app through a non-web link, which is opened
 * as an intent. When the page closes, the pay screen's handler is told to query the order, or, if
 * the page never handed on, that the player cancelled.
 */
public class AliPayWebViewActivity extends Activity {

    /**
     * Set before the link is launched, so a link that no app can open still counts as handed on.
     */
    private boolean handedOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith covers both http and https; returning false lets the WebView load the
                // page itself.
                if (url.startsWith("http")) {
                    return false;
                }
                handedOn = true;
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logger.logError("", "无法打开支付应用：" + url);
                }
                // True keeps the WebView from trying to load the non-web link.
                return true;
            }
        });
        setContentView(webView);
        Map<String, String> headers = new HashMap<>();
        String referer = getIntent().getStringExtra("REFERER");
        if (referer != null) {
            headers.put("Referer", referer);
        }
        webView.loadUrl(getIntent().getStringExtra("URL"), headers);
    }

    /** The pay screen's handler that AliPayH5Callback left on SdkManager. */
    protected Handler resultHandler() {
        return SdkManager.peekInstance().backgroundHandler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Handler handler = resultHandler();
        if (handler != null) {
            // With no handler set, nothing is reported.
            handler.sendEmptyMessage(handedOn ? PaymentActivity.MSG_PAY_RETURN : PaymentActivity.MSG_PAY_CANCEL);
        }
    }
}
