/*
 * Holds a settings list and an ads list, each starting empty rather than null.
 */
package com.Nortetor.AlKurdi.dev.ismail.callbacks;

import com.Nortetor.AlKurdi.dev.ismail.models.Ads;
import com.Nortetor.AlKurdi.dev.ismail.models.Settings;

import java.util.ArrayList;

public class CallbackConfig {
    public ArrayList<Settings> settings = new ArrayList<>();

    public ArrayList<Ads> ads = new ArrayList<>();

}
