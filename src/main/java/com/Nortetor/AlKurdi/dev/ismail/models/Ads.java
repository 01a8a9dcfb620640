/*
 * Public fields with no constructor or logic, so a JSON converter can fill them by matching each
 * field name to a key. A key missing from the object leaves its String field null and its int
 * field 0. AdsPref keeps only some of these values, and among the ints only
 * interstitial_ad_interval.
 */
package com.Nortetor.AlKurdi.dev.ismail.models;

/**
 * One entry of the config's "ads" array; the fields are named as its JSON keys.
 */
public class Ads {
    public String ad_status;
    public String ad_type;
    public String backup_ads;
    public String admob_publisher_id;
    public String admob_app_id;
    public String admob_banner_unit_id;
    public String admob_interstitial_unit_id;
    public String admob_native_unit_id;
    public String admob_app_open_ad_unit_id;
    public String ad_manager_banner_unit_id;
    public String ad_manager_interstitial_unit_id;
    public String ad_manager_native_unit_id;
    public String ad_manager_app_open_ad_unit_id;
    public String startapp_app_id;
    public String fan_banner_unit_id;
    public String fan_interstitial_unit_id;
    public String fan_native_unit_id;
    public String applovin_banner_ad_unit_id;
    public String applovin_interstitial_ad_unit_id;
    public String applovin_native_ad_manual_unit_id;
    public String applovin_banner_zone_id;
    public String applovin_interstitial_zone_id;
    public String ironsource_app_key;
    public String ironsource_banner_id;
    public String ironsource_interstitial_id;
    public int interstitial_ad_interval;
    public int native_ad_interval;
    public int native_ad_index;
    public int ad_time;
    public String link_one;
}
