/*
 * Saves the remote config's audio links, website link and rating delay to the "setting"
 * preferences file in one edit. The privacy-policy and more-apps URLs are written by their own
 * setters. Only the rating delay has a getter here.
 */
package com.Nortetor.AlKurdi.dev.ismail.database.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The config's links and rating delay, in the "setting" preferences that Home reads back.
 */
public class SharedPref {

    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        this.sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void saveCredential(String quran_link, String link_siteweb, int ad_time_rate, String quran_link1, String quran_link2, String quran_link3, String quran_link4) {
        // Each call overwrites all seven keys together. Passing null for a link removes its key,
        // so a later read falls back to whatever default the reader supplies.
        sharedPreferences.edit()
                .putString("quran_link", quran_link)
                .putString("link_siteweb", link_siteweb)
                .putInt("ad_time_rate", ad_time_rate)
                .putString("quran_link1", quran_link1)
                .putString("quran_link2", quran_link2)
                .putString("quran_link3", quran_link3)
                .putString("quran_link4", quran_link4)
                .apply();
    }

    public void setPrivacyPolicyUrl(String privacy_policy_url) {
        sharedPreferences.edit().putString("privacy_policy_url", privacy_policy_url).apply();
    }

    public void setMoreAppsUrl(String more_apps_url) {
        sharedPreferences.edit().putString("more_apps_url", more_apps_url).apply();
    }

    /**
     * Seconds before the rating prompt; 0 until a config has been saved.
     */
    public int getrate() {
        return sharedPreferences.getInt("ad_time_rate", 0);
    }
}
