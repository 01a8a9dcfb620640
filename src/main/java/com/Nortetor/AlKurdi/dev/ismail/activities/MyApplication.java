/*
 * Sets up app-wide services for the process: analytics, mobile ads, OneSignal and a remote
 * settings request whose reply sets the push topic and the OneSignal app ID. It registers for
 * every activity's lifecycle and for the process lifecycle. onActivityStarted records the started
 * activity in a shared field, and the process ON_START handler later shows an app-open ad on that
 * activity. Ads run only when AdsPref reports status "on", and the ad network is chosen by ad
 * type, "admob" or "google". An app-open ad ID of "0" makes every show path skip the ad.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.Nortetor.AlKurdi.dev.ismail.Config;
import com.Nortetor.AlKurdi.dev.ismail.callbacks.CallbackConfig;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.SharedPref;
import com.Nortetor.AlKurdi.dev.ismail.models.Settings;
import com.Nortetor.AlKurdi.dev.ismail.rests.RestAdapter;
import com.Nortetor.AlKurdi.dev.ismail.utils.Tools;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.OneSignal;
import com.solodroid.ads.sdk.format.AppOpenAdManager;
import com.solodroid.ads.sdk.format.AppOpenAdMob;
import com.solodroid.ads.sdk.util.OnShowAdCompleteListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static final String TAG = "MyApplication";
    /**
     * Set by the constructor and again in onCreate, so getInstance returns this object once the
     * platform has constructed it.
     */
    private static MyApplication mInstance;
    AdsPref adsPref;
    SharedPref sharedPref;
    private AppOpenAdMob appOpenAdMob;
    private AppOpenAdManager appOpenAdManager;
    /**
     * The activity last recorded by onActivityStarted; onMoveToForeground shows the app-open ad on
     * it and reads its intent.
     */
    Activity context;
    FirebaseAnalytics mFirebaseAnalytics;
    Settings settings;
    /**
     * Holds the pending settings request made by requestConfig.
     */
    Call<CallbackConfig> callbackCall = null;

    public MyApplication() {
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;
        // Registering here means onActivityStarted runs for every activity in the app.
        registerActivityLifecycleCallbacks(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, initializationStatus -> {
        });
        // Adds this object as a process lifecycle observer, so onMoveToForeground runs when the
        // app as a whole comes to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        adsPref = new AdsPref(this);
        appOpenAdMob = new AppOpenAdMob();
        appOpenAdManager = new AppOpenAdManager();

        sharedPref = new SharedPref(this);

        // Any exception from the config request or the OneSignal setup is printed and ignored, so
        // startup goes on.
        try {
            // The request only enqueues. settings is assigned later in onResponse, which sets the
            // OneSignal app ID then.
            requestConfig();
            // Turns on verbose OneSignal logging, turns off its visual alerts, drops the
            // subscription while notifications are disabled, pauses in-app messages and does not
            // share location.
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            OneSignal.initWithContext(this);
            if (settings != null)
                OneSignal.setAppId(settings.onesignal_app_id);
            OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
            OneSignal.pauseInAppMessages(true);
            OneSignal.setLocationShared(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Lets classes from secondary dex files load on platform versions without native multidex
        // support.
        MultiDex.install(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Uses the activity stored in context by onActivityStarted, so an activity must have been
     * recorded there before the app-open ad can be shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        Log.d(TAG, "onMoveToForeground");
        if (adsPref.getAdStatus().equals("on")) {
            switch (adsPref.getAdType()) {
                case "admob":
                    // No ad is shown when the recorded activity was started with a "unique_id"
                    // extra.
                    if (!adsPref.getAdMobAppOpenAdId().equals("0") && !context.getIntent().hasExtra("unique_id")) {
                        appOpenAdMob.showAdIfAvailable(context, adsPref.getAdMobAppOpenAdId());
                    }
                    break;
                case "google":
                    if (!adsPref.getAdManagerAppOpenAdId().equals("0") && !context.getIntent().hasExtra("unique_id")) {
                        appOpenAdManager.showAdIfAvailable(context, adsPref.getAdManagerAppOpenAdId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Records the activity only while no app-open ad is on screen, so activities started during an
     * ad do not become the next ad target.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStarted");
        if (adsPref.getAdStatus().equals("on")) {
            switch (adsPref.getAdType()) {
                case "admob":
                    if (!adsPref.getAdMobAppOpenAdId().equals("0") && !appOpenAdMob.isShowingAd) {
                        context = activity;
                    }
                    break;
                case "google":
                    if (!adsPref.getAdManagerAppOpenAdId().equals("0") && !appOpenAdManager.isShowingAd) {
                        context = activity;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onActivityResumed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityResumed");
    }

    public void onActivityPaused(@NonNull Activity activity) {
        Log.d(TAG, "onActivityPaused");
    }

    public void onActivityStopped(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStopped");
    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityDestroyed");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Same network choice as onMoveToForeground, but for a caller-supplied activity with a
     * completion listener and no "unique_id" check.
     */
    public void showAdIfAvailable(final Activity activity, @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
        if (adsPref.getAdStatus().equals("on")) {
            switch (adsPref.getAdType()) {
                case "admob":
                    if (!adsPref.getAdMobAppOpenAdId().equals("0")) {
                        appOpenAdMob.showAdIfAvailable(activity, adsPref.getAdMobAppOpenAdId(), onShowAdCompleteListener);
                    }
                    break;
                case "google":
                    if (!adsPref.getAdManagerAppOpenAdId().equals("0")) {
                        appOpenAdManager.showAdIfAvailable(activity, adsPref.getAdManagerAppOpenAdId(), onShowAdCompleteListener);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void requestConfig() {
        // The endpoint URL comes from decrypting a constant in Config; the call runs on Retrofit's
        // background thread and its callback is delivered later.
        callbackCall = RestAdapter.createAPI().getConfig(Tools.decrypt(Config.JSON_URLL));
        callbackCall.enqueue(new Callback<CallbackConfig>() {
            public void onResponse(@NonNull Call<CallbackConfig> call, @NonNull Response<CallbackConfig> response) {
                CallbackConfig resp = response.body();
                // Only the first settings entry is used; a response without one is ignored.
                if (resp != null && !resp.settings.isEmpty()) {
                    settings = resp.settings.get(0);
                    FirebaseMessaging.getInstance().subscribeToTopic(settings.fcm_notification_topic);
                    OneSignal.setAppId(settings.onesignal_app_id);
                    Log.d(TAG, "FCM Subscribe topic : " + settings.fcm_notification_topic);
                    Log.d(TAG, "OneSignal App ID : " + settings.onesignal_app_id);
                }
            }

            // A failed request is only logged, so settings stays null, no FCM topic is subscribed
            // and no OneSignal app ID is set.
            public void onFailure(@NonNull Call<CallbackConfig> call, @NonNull Throwable th) {
                Log.e("onFailure", "" + th.getMessage());
            }
        });
    }
}
