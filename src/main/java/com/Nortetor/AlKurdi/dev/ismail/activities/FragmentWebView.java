/*
 * Reuses Website's full-screen WebView and overrides only the URL it loads.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

/**
 * Shows the config's privacy policy, Home.policy.
 */
public class FragmentWebView extends Website {

    @Override
    protected String url() {
        return Home.policy;
    }
}
