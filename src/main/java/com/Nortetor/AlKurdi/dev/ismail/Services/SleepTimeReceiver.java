/*
 * Ends a sleep timer: a stored sleep setting that is on gets cleared, and either way PlayerService
 * receives ACTION_STOP, which stops playback and the service.
 */
package com.Nortetor.AlKurdi.dev.ismail.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Nortetor.AlKurdi.dev.ismail.SharedSettings;

public class SleepTimeReceiver extends BroadcastReceiver {

    SharedSettings sharedPref;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPref = new SharedSettings(context);

        if(sharedPref.getIsSleepTimeOn()){
            sharedPref.setSleepTime(false, 0L, 0);
        }

        Intent stop = new Intent(context, PlayerService.class);
        stop.setAction(PlayerService.ACTION_STOP);
        context.startService(stop);
    }
}
