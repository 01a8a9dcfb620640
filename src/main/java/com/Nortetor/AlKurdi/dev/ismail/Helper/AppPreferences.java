/*
 * Persists one flag, whether the privacy terms were accepted, in the app's default
 * SharedPreferences. The editor is created once in the constructor and reused for every write.
 */
package com.Nortetor.AlKurdi.dev.ismail.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor prefEditor;


    private final String AcceptPrivacy = "AcceptPrivacy";





    public AppPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefEditor = prefs.edit();
    }


    public void setAcceptPrivacy(boolean isAccepted){

        prefEditor.putBoolean(AcceptPrivacy,isAccepted);
        prefEditor.apply();

    }

    public boolean isAcceptPrivacy(){

        // Defaults to false, so nothing counts as accepted until setAcceptPrivacy has stored a
        // value.
        return prefs.getBoolean(AcceptPrivacy,false);
    }





}
