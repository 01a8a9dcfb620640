/*
 * Public fields only, so a converter fills them by key. Absent keys stay null, and ad_time_rate
 * stays 0, the same value SharedPref.getrate returns before any save.
 */
package com.Nortetor.AlKurdi.dev.ismail.models;

/**
 * One entry of the config's "settings" array; the fields are named as its JSON keys.
 */
public class Settings {
    public String onesignal_app_id;
    public String fcm_notification_topic;
    public String privacy_policy_url;
    public String more_apps_url;
    public String quran_link;
    public String link_siteweb;
    public int ad_time_rate;
    public String quran_link1;
    public String quran_link2;
    public String quran_link3;
    public String quran_link4;
}
