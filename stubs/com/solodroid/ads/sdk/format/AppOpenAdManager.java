// Stand-in for the com.solodroid.ads.sdk Ad Manager app-open ad, an ad service no registry serves:
// it never has an ad to show, so the listener is told at once that the ad is over.
package com.solodroid.ads.sdk.format;

import android.app.Activity;

import com.solodroid.ads.sdk.util.OnShowAdCompleteListener;

public class AppOpenAdManager {

    public boolean isShowingAd = false;

    public void showAdIfAvailable(Activity activity, String appOpenAdUnitId) {
    }

    public void showAdIfAvailable(Activity activity, String appOpenAdUnitId, OnShowAdCompleteListener onShowAdCompleteListener) {
        onShowAdCompleteListener.onShowAdComplete();
    }
}
