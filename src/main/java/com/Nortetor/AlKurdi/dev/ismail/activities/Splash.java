/*
 * Runs the launch screen: it animates the logo container and two text views, decides from stored
 * ad settings whether to go through an app open ad, and then opens Home. onSplashFinished makes
 * that decision before requestConfig is even started, so configuration fetched during this launch
 * only shapes the next launch. requestConfig fetches the remote configuration through Retrofit and
 * writes it into SharedPref and AdsPref. When that call fails or returns an unusable body,
 * requestConfigFromAssets reads the same fields from a bundled JSON asset and writes them the same
 * way.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Nortetor.AlKurdi.dev.ismail.Config;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.callbacks.CallbackConfig;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.SharedPref;
import com.Nortetor.AlKurdi.dev.ismail.models.Ads;
import com.Nortetor.AlKurdi.dev.ismail.models.Settings;
import com.Nortetor.AlKurdi.dev.ismail.rests.RestAdapter;
import com.Nortetor.AlKurdi.dev.ismail.utils.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends AppCompatActivity {

    public static final String TAG = "Splash";

    /**
     * Length in milliseconds of the countdown createTimer runs after the app open ad step.
     * launchMainScreen then adds its own delay on top of it.
     */
    private static final long COUNTER_TIME = 2000;
    /**
     * Whole seconds left on that countdown, rounded up while it runs and set to 0 when it
     * finishes. Only createTimer writes it.
     */
    long secondsRemaining;
    private RelativeLayout img1;
    AdsPref adsPref;
    /**
     * Holds the Retrofit call that requestConfig starts. It is null until onCreate reaches
     * requestConfig.
     */
    private Call<CallbackConfig> callbackCall = null;

    Settings settings;
    Ads ads;
    SharedPref sharedPref;

    Animation top,bottom;
    TextView textView1,textView2;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // This runs first, so it reads the ad status, type and app open ids that AdsPref saved on
        // an earlier run. The values requestConfig fetches below are written later, from its
        // asynchronous callback. launchMainScreen only posts a delayed task, so the view setup
        // after this line still runs before Home opens.
        onSplashFinished();
        img1 = findViewById(R.id.img1);
        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);



        // The top animation goes on the image container and the bottom animation on both text
        // views.
        top= AnimationUtils.loadAnimation(this, R.anim.top);
        bottom= AnimationUtils.loadAnimation(this,R.anim.bottom);

        textView1.setAnimation(bottom);
        textView2.setAnimation(bottom);
        img1.setAnimation(top);

        adsPref = new AdsPref(this);
        // Starts the asynchronous config fetch. onCreate returns without waiting for it.
        requestConfig();
    }

    /**
     * Fallback reader: parses the bundled JSON asset, takes element 0 of its "settings" and "ads"
     * arrays, and saves the same fields the network path saves. Every value is read before
     * anything is saved. A missing key, a non-numeric int field or an empty array therefore throws
     * JSONException before any write and leaves both preference stores as they were.
     */
    private void requestConfigFromAssets() {
        try {
            JSONObject jsonRootObject = new JSONObject(Objects.requireNonNull(Tools.loadJSONFromAsset(this,"soufian.json")));

            JSONArray jsonArray = jsonRootObject.getJSONArray("settings");
            JSONArray jsonArray1 = jsonRootObject.getJSONArray("ads");

            JSONObject settingsObj = jsonArray.getJSONObject(0);
            JSONObject adsObj = jsonArray1.getJSONObject(0);

            // get settings value
            String onesignal_app_id = settingsObj.getString("onesignal_app_id");
            String fcm_notification_topic = settingsObj.getString("fcm_notification_topic");
            String privacy_policy_url = settingsObj.getString("privacy_policy_url");
            String more_apps_url = settingsObj.getString("more_apps_url");

            // get ads value
            String ad_status = adsObj.getString("ad_status");
            String ad_type = adsObj.getString("ad_type");
            String backup_ads = adsObj.getString("backup_ads");
            String admob_publisher_id = adsObj.getString("admob_publisher_id");
            String admob_banner_unit_id = adsObj.getString("admob_banner_unit_id");
            String admob_interstitial_unit_id = adsObj.getString("admob_interstitial_unit_id");
            String admob_native_unit_id = adsObj.getString("admob_native_unit_id");
            String admob_app_open_unit_id = adsObj.getString("admob_app_open_unit_id");
            String startapp_app_id = adsObj.getString("startapp_app_id");
            String applovin_banner_ad_unit_id = adsObj.getString("applovin_banner_ad_unit_id");
            String applovin_interstitial_ad_unit_id = adsObj.getString("applovin_interstitial_ad_unit_id");
            String applovin_native_ad_manual_unit_id = adsObj.getString("applovin_native_ad_manual_unit_id");
            String applovin_banner_zone_id = adsObj.getString("applovin_banner_zone_id");
            String applovin_interstitial_zone_id = adsObj.getString("applovin_interstitial_zone_id");
            int interstitial_ad_interval = adsObj.getInt("interstitial_ad_interval");
            // ad_time and ad_time_rate come from the settings object. ad_time is later stored
            // through adsPref.saveAds, and ad_time_rate through sharedPref.saveCredential.
            int ad_time=  settingsObj.getInt("ad_time");
            String quran_link = settingsObj.getString("quran_link");
            String linkSiteweb = settingsObj.getString("link_siteweb");
            int ad_time_rate=  settingsObj.getInt("ad_time_rate");
            String quran_link1 = settingsObj.getString("quran_link1");
            String quran_link2 = settingsObj.getString("quran_link2");
            String quran_link3 = settingsObj.getString("quran_link3");
            String quran_link4 = settingsObj.getString("quran_link4");
            String fan_banner_unit_id = adsObj.getString("fan_banner_unit_id");
            String fan_interstitial_unit_id = adsObj.getString("fan_interstitial_unit_id");
            String fan_native_unit_id = adsObj.getString("fan_native_unit_id");
            String admob_app_id = adsObj.getString("admob_app_id");
            String admob_app_open_ad_unit_id = adsObj.getString("admob_app_open_ad_unit_id");
            String ironsource_app_key = adsObj.getString("ironsource_app_key");
            String ironsource_banner_id = adsObj.getString("ironsource_banner_id");
            String ironsource_interstitial_id = adsObj.getString("ironsource_interstitial_id");
            int native_ad_interval = adsObj.getInt("native_ad_interval");
            int native_ad_index = adsObj.getInt("native_ad_index");
            String ad_manager_banner_unit_id = adsObj.getString("ad_manager_banner_unit_id");
            String ad_manager_interstitial_unit_id = adsObj.getString("ad_manager_interstitial_unit_id");
            String ad_manager_native_unit_id = adsObj.getString("ad_manager_native_unit_id");
            String ad_manager_app_open_ad_unit_id = adsObj.getString("ad_manager_app_open_ad_unit_id");
            String link_one = adsObj.getString("link_one");

            // save settings value
            // onesignal_app_id and fcm_notification_topic not used
            sharedPref.setPrivacyPolicyUrl(privacy_policy_url);
            sharedPref.setMoreAppsUrl(more_apps_url);

            // saveCredential and the saveAds call after it take their arguments by position. The
            // order here must match their parameter lists exactly. It must also match the network
            // path in requestConfig, which passes the same values in the same order.
            sharedPref.saveCredential(quran_link, linkSiteweb, ad_time_rate, quran_link1,quran_link2,quran_link3, quran_link4);

            // save ads value
            adsPref.saveAds(ad_status, ad_type, backup_ads, admob_publisher_id, admob_app_id,
                    admob_banner_unit_id, admob_interstitial_unit_id,
                    admob_native_unit_id, admob_app_open_ad_unit_id,
                    ad_manager_banner_unit_id, ad_manager_interstitial_unit_id,
                    ad_manager_native_unit_id, ad_manager_app_open_ad_unit_id,
                    startapp_app_id,
                    fan_banner_unit_id, fan_interstitial_unit_id, fan_native_unit_id,
                    applovin_banner_ad_unit_id, applovin_interstitial_ad_unit_id,
                    applovin_native_ad_manual_unit_id, applovin_banner_zone_id,
                    applovin_interstitial_zone_id,
                    ironsource_app_key, ironsource_banner_id, ironsource_interstitial_id,
                    interstitial_ad_interval, native_ad_interval, native_ad_index,ad_time,
                    link_one);

            Log.d(TAG, "success");
        } catch (JSONException e) {
            // Reached on a parse error. Preferences keep whatever an earlier run stored, and the
            // splash flow carries on, because onSplashFinished never waits on this result.
            e.printStackTrace();
            Log.d(TAG, "failed");
        }
    }

    /**
     * Fetches the remote configuration from Config.JSON_URLL and stores element 0 of its settings
     * and ads lists. A null body, an empty list or a failed call hands the work to
     * requestConfigFromAssets.
     */
    private void requestConfig() {
        callbackCall = RestAdapter.createAPI().getConfig(Config.JSON_URLL);
        callbackCall.enqueue(new Callback<CallbackConfig>() {
            @Override
            public void onResponse(Call<CallbackConfig> call, Response<CallbackConfig> response) {
                CallbackConfig resp = response.body();

                // Retrofit returns a null body for non-2xx responses, so HTTP errors also fall
                // back to the bundled asset, as does a body with an empty settings or ads list.
                if (resp != null && !resp.settings.isEmpty() && !resp.ads.isEmpty()) {
                    // Only the first settings entry, and below it the first ads entry, are used.
                    // Any further entries are ignored.
                    settings = resp.settings.get(0);
                    sharedPref.setPrivacyPolicyUrl(settings.privacy_policy_url);
                    sharedPref.setMoreAppsUrl(settings.more_apps_url);
                    sharedPref.saveCredential(settings.quran_link, settings.link_siteweb, settings.ad_time_rate, settings.quran_link1,settings.quran_link2,settings.quran_link3, settings.quran_link4);

                    ads = resp.ads.get(0);
                    // Arguments are positional and mirror the saveAds call in
                    // requestConfigFromAssets field for field.
                    adsPref.saveAds(ads.ad_status, ads.ad_type, ads.backup_ads, ads.admob_publisher_id,
                            ads.admob_app_id, ads.admob_banner_unit_id, ads.admob_interstitial_unit_id,
                            ads.admob_native_unit_id, ads.admob_app_open_ad_unit_id,
                            ads.ad_manager_banner_unit_id, ads.ad_manager_interstitial_unit_id,
                            ads.ad_manager_native_unit_id, ads.ad_manager_app_open_ad_unit_id,
                            ads.startapp_app_id,
                            ads.fan_banner_unit_id, ads.fan_interstitial_unit_id, ads.fan_native_unit_id,
                            ads.applovin_banner_ad_unit_id, ads.applovin_interstitial_ad_unit_id,
                            ads.applovin_native_ad_manual_unit_id, ads.applovin_banner_zone_id,
                            ads.applovin_interstitial_zone_id,
                            ads.ironsource_app_key, ads.ironsource_banner_id, ads.ironsource_interstitial_id,
                            ads.interstitial_ad_interval, ads.native_ad_interval, ads.native_ad_index,ads.ad_time,
                            ads.link_one);

                    Log.d(TAG, "success load config");
                } else {
                    requestConfigFromAssets();
                }

            }

            @Override
            public void onFailure(Call<CallbackConfig> call, Throwable t) {

                // Network failures and failures to convert the response also fall back to the
                // bundled asset.
                requestConfigFromAssets();
            }

        });
    }

    /**
     * Chooses between the app open ad path and opening Home directly. The ad path needs ad status
     * "on", ad type "admob" or "google", and the matching app open id set to something other than
     * "0". For example, status "on", type "admob" and app open id "0" skip the ad and call
     * launchMainScreen. Any other type or status does the same.
     */
    private void onSplashFinished() {
        adsPref = new AdsPref(this);
        if (adsPref.getAdStatus().equals("on")) {
            // The cast below needs the application object to be a MyApplication; any other class
            // throws ClassCastException.
            Application application = this.getApplication();
            if (adsPref.getAdType().equals("admob")) {
                // createTimer is passed to showAdIfAvailable as a method reference. On this branch
                // the timer, and so Home, starts only when that call invokes it.
                if (!adsPref.getAdMobAppOpenAdId().equals("0")) {
                    // Show the app open ad.
                    ((MyApplication) application).showAdIfAvailable(
                            this,
                            this::createTimer);
                } else {
                    launchMainScreen();
                }
            } else if (adsPref.getAdType().equals("google")) {
                // Same flow as the "admob" branch, keyed on the ad manager app open id instead.
                if (!adsPref.getAdManagerAppOpenAdId().equals("0")) {
                    // Show the app open ad.
                    ((MyApplication) application).showAdIfAvailable(
                            this,
                            this::createTimer);
                } else {
                    launchMainScreen();
                }
            } else {
                launchMainScreen();
            }
        } else {
            launchMainScreen();
        }
    }

    /**
     * Waits COUNTER_TIME ms, then calls launchMainScreen, which adds Config.SPLASH_DURATION. On
     * the ad path, Home therefore opens about 2000 ms plus SPLASH_DURATION after the callback.
     */
    private void createTimer() {
        CountDownTimer countDownTimer =
                new CountDownTimer(COUNTER_TIME, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Integer division drops the fraction, so adding 1 counts a partial second
                        // as a whole one. 1500 ms left gives 1500 / 1000 + 1 = 2, and 400 ms gives
                        // 1.
                        secondsRemaining = millisUntilFinished / 1000 + 1;

                    }

                    @Override
                    public void onFinish() {
                        secondsRemaining = 0;
                        launchMainScreen();
                    }
                };
        countDownTimer.start();
    }

    /**
     * Posts the switch to Home after Config.SPLASH_DURATION ms. finish() then removes the splash
     * so that Back from Home does not return to it.
     */
    private void launchMainScreen() {
        new Handler().postDelayed(() -> {
            // Home does not open once the user has left the splash or it has been destroyed.
            if (isFinishing() || isDestroyed()) return;
            startActivity(new Intent(getApplicationContext(), Home.class));
            finish();
        }, Config.SPLASH_DURATION);
    }

    /**
     * Reads the bundled JSON asset into a UTF-8 string and returns null when opening or reading
     * throws IOException.
     */
    public String readJSON() {
        String json = null;
        try {
            InputStream is = getAssets().open("soufian.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
