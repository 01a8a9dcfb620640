/*
 * Tests the Player's sleep timer. playerWithTimer opens a Player, waits until the service reports
 * playing, taps the alarm button, moves the picker's seek bar to a number of minutes and confirms.
 * One test expects an alarm that many minutes ahead, the sleep flag on and the alarm-on icon. It
 * then expects that firing the alarm clears the flag, ends the service and stops playback. The
 * other test taps the button again to get a countdown, and expects cancelling to drop the alarm
 * and restore the off state while playback goes on.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static com.Nortetor.AlKurdi.dev.ismail.ListsTest.imageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Nortetor.AlKurdi.dev.ismail.Services.PlayerService;
import com.Nortetor.AlKurdi.dev.ismail.activities.Player;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Rule
    public final Device device = new Device();

    /**
     * Robolectric's shadow of the alarm service, through which the alarms the app set can be read
     * back.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf(Device.app().getSystemService(AlarmManager.class));
    }

    /**
     * Opens a playing Player and sets its sleep timer to the minutes picked on the seek bar.
     */
    private Player playerWithTimer(int minutes) throws Exception {
        device.launch();
        Player player = device.start(Player.class, PlayerTest.surah(0));
        assertTrue(device.runUntil(3000, () -> PlayerService.isPlaying));
        player.findViewById(R.id.selping).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The seek bar has no id of its own here; it is reached as child 0 of R.id.frameLayout.
        IndicatorSeekBar seekBar = (IndicatorSeekBar) ((FrameLayout) picker.findViewById(R.id.frameLayout)).getChildAt(0);
        seekBar.setProgress(minutes);
        // The label must follow the bar: 30 gives "30 min" and 90 gives "90 min".
        assertEquals(minutes + " min", ((TextView) picker.findViewById(R.id.txt_minutes)).getText().toString());
        picker.findViewById(R.id.btn_yes).performClick();
        return player;
    }

    @Test
    public void timerSetForThePickedMinutesStopsPlaybackWhenItFires() throws Exception {
        // Wall-clock readings around the setup bound the alarm. For 30 minutes, it must fall
        // between before + 1800000 and after + 1800000 ms.
        long before = System.currentTimeMillis();
        Player player = playerWithTimer(30);
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 30 * 60000 && alarm.triggerAtTime <= after + 30 * 60000);
        assertTrue(new SharedSettings(Device.app()).getIsSleepTimeOn());
        assertEquals(R.drawable.ic_alarm_on, imageOf(player.getWindow().getDecorView(), R.id.selping));

        // The alarm's own trigger time is passed, then 200 ms are run before the flag, the service
        // and isPlaying are all checked.
        device.fireAlarmsDueBy(alarm.triggerAtTime);
        device.run(200);
        assertFalse(new SharedSettings(Device.app()).getIsSleepTimeOn());
        assertNull(device.service());
        assertFalse(PlayerService.isPlaying);
    }

    @Test
    public void countdownDialogCancelsTheTimer() throws Exception {
        Player player = playerWithTimer(90);
        player.findViewById(R.id.selping).performClick();
        AlertDialog countdown = ShadowAlertDialog.getLatestAlertDialog();
        // 90 minutes less the few seconds since the timer was set reads 01:29:ss, so only the
        // hours and minutes are compared.
        assertTrue(((TextView) countdown.findViewById(R.id.countdown)).getText().toString().startsWith("01:29:"));

        countdown.findViewById(R.id.btn_yes).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(new SharedSettings(Device.app()).getIsSleepTimeOn());
        assertEquals(R.drawable.ic_alarm_off, imageOf(player.getWindow().getDecorView(), R.id.selping));
        // Cancelling the timer must leave the audio playing.
        assertTrue(PlayerService.isPlaying);
    }
}
