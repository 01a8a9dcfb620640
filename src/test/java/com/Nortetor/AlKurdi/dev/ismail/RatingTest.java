/*
 * Tests the Player's rating prompt. prompt() opens a Player on the first surah, waits for the
 * latest AlertDialog and asserts that at least 20000 ms of uptime passed first. Three stars must
 * close the prompt, start an activity with the app's store page and store "go" under "hi"; after
 * that, a second Player must show no prompt for 25000 ms. Two stars must only close the prompt.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.widget.RatingBar;

import com.Nortetor.AlKurdi.dev.ismail.activities.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Rule
    public final Device device = new Device();

    /**
     * Opens a Player and waits for the rating prompt, which comes once the 20 seconds that the
     * config gives have passed.
     */
    private AlertDialog prompt() throws Exception {
        device.launch();
        // Clears the dialog kept from earlier steps, so the dialog awaited below can only come
        // from this Player.
        ShadowAlertDialog.reset();
        // The time is taken before start, so the check below counts from the Player's creation. If
        // a dialog turns up before 20000 ms, that check fails.
        long created = SystemClock.uptimeMillis();
        device.start(Player.class, PlayerTest.surah(0));
        assertTrue(device.runUntil(30000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertTrue(SystemClock.uptimeMillis() - created >= 20000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String hi() {
        return Device.app().getSharedPreferences(Player.MyPREFERENCES, Context.MODE_PRIVATE).getString("hi", "no");
    }

    @Test
    public void threeStarsOpenTheStoreAndStopThePrompt() throws Exception {
        AlertDialog prompt = prompt();
        ((RatingBar) prompt.findViewById(R.id.ratingbar)).setRating(3);
        assertFalse(prompt.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=com.Nortetor.AlKurdi.dev.ismail",
                shadowOf(Device.app()).getNextStartedActivity().getDataString());
        assertEquals("go", hi());

        // This reset is needed, or the first prompt would still be returned as the latest dialog.
        // Since 25000 ms is past the 20000 ms delay, null means the second Player never asked.
        ShadowAlertDialog.reset();
        device.start(Player.class, PlayerTest.surah(1));
        device.run(25000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fewerStarsOnlyCloseThePrompt() throws Exception {
        AlertDialog prompt = prompt();
        ((RatingBar) prompt.findViewById(R.id.ratingbar)).setRating(2);
        assertFalse(prompt.isShowing());
        // Null means no activity was started at all, so the two-star path sends the user nowhere.
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
        assertEquals("no", hi());
    }
}
