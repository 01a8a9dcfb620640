package com.Nortetor.AlKurdi.dev.ismail;

/**
 * Shared settings. Fields without final can be reassigned at run time; the final ones are
 * compile-time constants.
 */
public class Config {

    // Play Store links and contact info
    public static String GG_DEV = "https://play.google.com/store/apps/developer?id=";
    /**
     * The app package id is appended after the trailing "=" to form a store page link.
     */
    public static String GG_APPS = "https://play.google.com/store/apps/details?id=";
    public static String contactMail = "contact@developer.example";
    public static String NotAvailableMessage = "There is no app available";
    public static String status_app = "";


    public static String AUDIO_FORMAT = ".amr";

    // remote code config
    public static String JSON_URLL = "https://config.example/Ads/remote.json";

    // use a remote json config
    public static final boolean ENABLE_REMOTE_JSON = true;

    // Splash
    public static final int SPLASH_DURATION = 2000;

    // extension of audio files
    public static final String AUDIO = ".mp3";

    // show app open ad when resuming the app
    public static final int APP_OPEN_AD_ON_RESUME = 1;

    // show native ad in the exit dialog
    public static final int NATIVE_AD_EXIT_DIALOG = 1;

    // native ad style on the radio list
    public static final String NATIVE_AD_STYLE_ON_RADIO_LIST = "radio";

    // use legacy GDPR EU consent
    public static final boolean USE_LEGACY_GDPR_EU_CONSENT = true;

    // banner on home
        public static final int BANNER_HOME = 1;
}
