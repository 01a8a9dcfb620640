// Stand-in for the OneSignal push SDK (com.onesignal 4.x), whose dependencies do not resolve here:
// a push service, so it only keeps the settings it is given.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    static String appId;
    static boolean locationShared = true;

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
    }

    /**
     * Does nothing in this stub; OneSignal's own call sets up its SDK with the given context.
     */
    public static void initWithContext(Context context) {
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
    }

    public static void pauseInAppMessages(boolean pause) {
    }

    public static void setLocationShared(boolean enable) {
        locationShared = enable;
    }

    public static boolean isLocationShared() {
        return locationShared;
    }
}
