/*
 * Stores a sleep-timer flag and its wall-clock deadline in the "sleep_time" preferences file.
 * setSleepTime writes both values together. The getters default to off and 0. setCheckSleepTime
 * clears the pair once the deadline has passed.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sleep-timer state shared by the players and SleepTimeReceiver, kept in the app's preferences so
 * it outlives the screen that set it.
 */
public class SharedSettings {

    private final SharedPreferences prefs;

    private final String IsSleepTimeOn = "IsSleepTimeOn";
    private final String SleepTime = "SleepTime";

    public SharedSettings(Context context) {
        this.prefs = context.getSharedPreferences("sleep_time", Context.MODE_PRIVATE);
    }

    /**
     * The id the players pass is not read anywhere, so it is not kept.
     */
    public void setSleepTime(boolean isOn, long timeMillis, int id) {
        // Both values go into one edit so they are committed together, and apply writes them to
        // disk in the background.
        prefs.edit().putBoolean(IsSleepTimeOn, isOn).putLong(SleepTime, timeMillis).apply();
    }

    public boolean getIsSleepTimeOn() {
        return prefs.getBoolean(IsSleepTimeOn, false);
    }

    public long getSleepTime() {
        return prefs.getLong(SleepTime, 0L);
    }

    /**
     * Turns off a timer whose time has already passed.
     */
    public void setCheckSleepTime() {
        // A deadline equal to the current time counts as passed. With the timer off, nothing
        // changes even if an old time is still stored.
        if (getIsSleepTimeOn() && getSleepTime() <= System.currentTimeMillis()) {
            setSleepTime(false, 0L, 0);
        }
    }
}
