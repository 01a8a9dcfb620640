/*
 * Fills the screen with a WebView and loads whatever url() returns, which subclasses override to
 * show another page.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the config's website link, Home.Link_SITEWEB.
 */
public class Website extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url());
    }

    protected String url() {
        return Home.Link_SITEWEB;
    }
}
