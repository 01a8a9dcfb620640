/*
 * Persists the remote config's ad settings in the "ads_setting" preferences file for AdNetwork to
 * read. The getters read the file on every call rather than caching, so the next read sees a new
 * save. Callers compare the results as plain strings.
 */
package com.Nortetor.AlKurdi.dev.ismail.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The config's ad settings. Until one is saved, ads are off and every unit id is "0".
 */
public class AdsPref {

    private final SharedPreferences sharedPreferences;

    public AdsPref(Context context) {
        this.sharedPreferences = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
    }

    /**
     * Takes the thirty values in the config's order; the networks this app has no SDK for
     * (startapp, fan, applovin, ironsource) and the native ad placement are not kept.
     */
    public void saveAds(String ad_status, String ad_type, String backup_ads, String admob_publisher_id, String admob_app_id,
                        String admob_banner_unit_id, String admob_interstitial_unit_id,
                        String admob_native_unit_id, String admob_app_open_ad_unit_id,
                        String ad_manager_banner_unit_id, String ad_manager_interstitial_unit_id,
                        String ad_manager_native_unit_id, String ad_manager_app_open_ad_unit_id,
                        String startapp_app_id,
                        String fan_banner_unit_id, String fan_interstitial_unit_id, String fan_native_unit_id,
                        String applovin_banner_ad_unit_id, String applovin_interstitial_ad_unit_id,
                        String applovin_native_ad_manual_unit_id, String applovin_banner_zone_id,
                        String applovin_interstitial_zone_id,
                        String ironsource_app_key, String ironsource_banner_id, String ironsource_interstitial_id,
                        int interstitial_ad_interval, int native_ad_interval, int native_ad_index, int ad_time,
                        String link_one) {
        // All kept values go into one editor and are applied together, so a reader sees either the
        // previous config or this one. Passing null to putString removes that key, so a null
        // admob_banner_unit_id, for example, reads back as the default "0". Of the four ints, only
        // interstitial_ad_interval is stored; native_ad_interval, native_ad_index and ad_time are
        // dropped.
        sharedPreferences.edit()
                .putString("ad_status", ad_status)
                .putString("ad_type", ad_type)
                .putString("admob_banner_unit_id", admob_banner_unit_id)
                .putString("admob_interstitial_unit_id", admob_interstitial_unit_id)
                .putString("admob_native_unit_id", admob_native_unit_id)
                .putString("admob_app_open_ad_unit_id", admob_app_open_ad_unit_id)
                .putString("ad_manager_banner_unit_id", ad_manager_banner_unit_id)
                .putString("ad_manager_interstitial_unit_id", ad_manager_interstitial_unit_id)
                .putString("ad_manager_native_unit_id", ad_manager_native_unit_id)
                .putString("ad_manager_app_open_ad_unit_id", ad_manager_app_open_ad_unit_id)
                .putInt("interstitial_ad_interval", interstitial_ad_interval)
                .apply();
    }

    public String getAdStatus() {
        // AdNetwork treats ads as on only when this is exactly "on", so the default and any other
        // spelling such as "On" leave every ad off.
        return sharedPreferences.getString("ad_status", "off");
    }

    public String getAdType() {
        // AdNetwork recognises only "admob" and "google". The default "0", like any other value,
        // selects no unit id at all.
        return sharedPreferences.getString("ad_type", "0");
    }

    public String getAdMobBannerId() {
        // This and the other unit-id getters return "0" until saved, and AdNetwork skips the load
        // for that placement when it sees "0".
        return sharedPreferences.getString("admob_banner_unit_id", "0");
    }

    public String getAdMobInterstitialId() {
        return sharedPreferences.getString("admob_interstitial_unit_id", "0");
    }

    public String getAdMobNativeId() {
        return sharedPreferences.getString("admob_native_unit_id", "0");
    }

    public String getAdMobAppOpenAdId() {
        return sharedPreferences.getString("admob_app_open_ad_unit_id", "0");
    }

    public String getAdManagerBannerId() {
        return sharedPreferences.getString("ad_manager_banner_unit_id", "0");
    }

    public String getAdManagerInterstitialId() {
        return sharedPreferences.getString("ad_manager_interstitial_unit_id", "0");
    }

    public String getAdManagerNativeId() {
        return sharedPreferences.getString("ad_manager_native_unit_id", "0");
    }

    public String getAdManagerAppOpenAdId() {
        return sharedPreferences.getString("ad_manager_app_open_ad_unit_id", "0");
    }

    public int getInterstitialAdInterval() {
        // Returns 0 before any save. ConfigTest expects 3 here after the remote config has been
        // saved, which shows the value came from that config.
        return sharedPreferences.getInt("interstitial_ad_interval", 0);
    }
}
