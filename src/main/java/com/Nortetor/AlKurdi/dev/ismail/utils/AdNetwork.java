/*
 * Loads and shows AdMob or Ad Manager ads for the activity it was built with. Each load first
 * checks the saved status and the caller's placement, then picks the unit id for the saved
 * network, and returns early if any of these is missing. The banner and interstitial objects are
 * kept in fields so that the later resume, pause, destroy and show calls act on whatever the last
 * load created. Requests built before updateConsentStatus runs carry an empty extras bundle, so
 * they have no "npa" flag.
 */
package com.Nortetor.AlKurdi.dev.ismail.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Nortetor.AlKurdi.dev.ismail.Config;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The screens' ads, as AdsPref says: nothing is loaded or shown unless the status is "on" and the
 * placement is not 0. "admob" uses the admob_* unit ids, "google" the ad_manager_* ones (Ad
 * Manager); a unit id "0" means none.
 */
public class AdNetwork {

    private final Activity activity;
    private final AdsPref adsPref;
    /**
     * Empty until updateConsentStatus replaces it. Every request builder attaches whichever bundle
     * this field holds at build time.
     */
    private Bundle extras = new Bundle();
    /**
     * Only one of each banner or interstitial pair is created per load, depending on the ad type.
     * The most recently created object is the one resume, pause, destroy and show act on.
     */
    AdView adView;
    PublisherAdView publisherAdView;
    InterstitialAd interstitialAd;
    PublisherInterstitialAd publisherInterstitialAd;
    /**
     * Counts calls to showInterstitialAdNetwork since the last show, shared by every placement on
     * this instance.
     */
    int counter = 0;

    public AdNetwork(Activity activity) {
        this.activity = activity;
        this.adsPref = new AdsPref(activity);
    }

    private boolean isOn(int placement) {
        // The status must be exactly "on", and a placement of 0 turns off that one spot even when
        // ads are on.
        return adsPref.getAdStatus().equals("on") && placement != 0;
    }

    /**
     * The unit id of the configured network, or "0" when the network is neither of the two.
     */
    private String unitId(String adMobId, String adManagerId) {
        // Any type other than the two, including AdsPref's default "0", yields "0", which every
        // load treats as having no unit.
        switch (adsPref.getAdType()) {
            case "admob":
                return adMobId;
            case "google":
                return adManagerId;
            default:
                return "0";
        }
    }

    /**
     * The AdMob path uses AdRequest and the Ad Manager path uses PublisherAdRequest, and both
     * carry the same consent extras.
     */
    private AdRequest adRequest() {
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    private PublisherAdRequest publisherAdRequest() {
        return new PublisherAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    public void initializeAd() {
        // Initialization is skipped entirely while ads are off. The completion callback is empty,
        // so no load waits for it.
        if (adsPref.getAdStatus().equals("on")) {
            MobileAds.initialize(activity, initializationStatus -> {
            });
        }
    }

    /**
     * Requests are non-personalized unless the privacy dialog stored PERSONALIZED consent.
     */
    public void updateConsentStatus() {
        // A fresh bundle on every call, so once consent changes to PERSONALIZED an earlier "npa"
        // flag is dropped.
        extras = new Bundle();
        // With Config's legacy consent flag off, nothing is added and requests carry no "npa"
        // flag.
        if (Config.USE_LEGACY_GDPR_EU_CONSENT && ConsentInformation.getInstance(activity).getConsentStatus() != ConsentStatus.PERSONALIZED) {
            extras.putString("npa", "1");
        }
    }

    public void loadBannerAd(int placement) {
        // The banner goes into the screen's banner_ad_view, so a layout without that view gets no
        // banner.
        FrameLayout container = activity.findViewById(R.id.banner_ad_view);
        String id = unitId(adsPref.getAdMobBannerId(), adsPref.getAdManagerBannerId());
        // The id is looked up first, but all three conditions must hold before any view is
        // created.
        if (!isOn(placement) || container == null || id.equals("0")) return;
        // The else branch can only mean "google": unitId returns "0" for any other type, and that
        // case already returned above.
        if (adsPref.getAdType().equals("admob")) {
            adView = new AdView(activity);
            adView.setAdUnitId(id);
            adView.setAdSize(AdSize.BANNER);
            // The view is added to the container before loadAd, so it is already in place when the
            // ad arrives.
            container.addView(adView);
            adView.loadAd(adRequest());
        } else {
            publisherAdView = new PublisherAdView(activity);
            publisherAdView.setAdUnitId(id);
            publisherAdView.setAdSizes(AdSize.BANNER);
            container.addView(publisherAdView);
            publisherAdView.loadAd(publisherAdRequest());
        }
    }

    public void resumeBannerAd(int placement) {
        // When the status is off or the placement is 0, nothing was loaded. Both fields are
        // checked because either network may have run.
        if (!isOn(placement)) return;
        if (adView != null) adView.resume();
        if (publisherAdView != null) publisherAdView.resume();
    }

    public void pauseBannerAd(int placement) {
        if (!isOn(placement)) return;
        if (adView != null) adView.pause();
        if (publisherAdView != null) publisherAdView.pause();
    }

    /**
     * Unlike resume and pause, this ignores status and placement, so teardown can call it without
     * repeating those checks.
     */
    public void destroyBannerAd() {
        if (adView != null) adView.destroy();
        if (publisherAdView != null) publisherAdView.destroy();
    }

    public void loadInterstitialAdNetwork(int placement) {
        String id = unitId(adsPref.getAdMobInterstitialId(), adsPref.getAdManagerInterstitialId());
        // Each load replaces the interstitial field with a new object, so show only ever sees the
        // most recent one.
        if (!isOn(placement) || id.equals("0")) return;
        if (adsPref.getAdType().equals("admob")) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(id);
            interstitialAd.loadAd(adRequest());
        } else {
            publisherInterstitialAd = new PublisherInterstitialAd(activity);
            publisherInterstitialAd.setAdUnitId(id);
            publisherInterstitialAd.loadAd(publisherAdRequest());
        }
    }

    /**
     * Counts the calls; on the interval-th one (every one for an interval of 0 or 1) it shows the
     * loaded interstitial, starts counting again and loads the next one.
     */
    public void showInterstitialAdNetwork(int placement, int interval) {
        if (!isOn(placement)) return;
        counter++;
        // With an interval of 3, calls one and two return here with the counter at 1 and then 2.
        // Call three resets it to 0 and goes on to show.
        if (counter < interval) return;
        counter = 0;
        // An ad that has not finished loading is skipped but still uses up this turn, and the
        // reload below replaces it.
        if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
        if (publisherInterstitialAd != null && publisherInterstitialAd.isLoaded()) publisherInterstitialAd.show();
        // Reloading after each turn keeps a fresh interstitial loading for the next time the
        // interval comes round.
        loadInterstitialAdNetwork(placement);
    }

    /**
     * Loads a native ad into the screen's native_ad_view, shown as its headline.
     */
    public void loadNativeAd(int placement) {
        FrameLayout container = activity.findViewById(R.id.native_ad_view);
        String id = unitId(adsPref.getAdMobNativeId(), adsPref.getAdManagerNativeId());
        if (!isOn(placement) || container == null || id.equals("0")) return;
        // The native view is built in code with a single headline TextView. setNativeAd is called
        // after the headline view is set, so the ad is registered against that view.
        AdLoader adLoader = new AdLoader.Builder(activity, id).forUnifiedNativeAd(nativeAd -> {
            UnifiedNativeAdView nativeAdView = new UnifiedNativeAdView(activity);
            TextView headline = new TextView(activity);
            headline.setText(nativeAd.getHeadline());
            nativeAdView.addView(headline);
            nativeAdView.setHeadlineView(headline);
            nativeAdView.setNativeAd(nativeAd);
            // Any earlier native view is removed first, so each successful load leaves exactly one
            // ad in the container.
            container.removeAllViews();
            container.addView(nativeAdView);
        }).build();
        // Ad Manager ids go with a PublisherAdRequest and AdMob ids with an AdRequest, as in the
        // banner and interstitial loads.
        if (adsPref.getAdType().equals("admob")) adLoader.loadAd(adRequest());
        else adLoader.loadAd(publisherAdRequest());
    }

    public void loadNativeAd2(int placement) {
        // Identical to loadNativeAd, including the native_ad_view container it fills.
        loadNativeAd(placement);
    }
}
