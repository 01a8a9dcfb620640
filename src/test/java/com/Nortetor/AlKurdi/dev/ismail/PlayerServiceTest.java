/*
 * Tests PlayerService through the bundled Player screen. Playback starts with the first surah, and
 * the test waits for the service's static isPlaying flag. The foreground notification's actions
 * are fired by sending their pending intents, and the result is read back from PlayerService's
 * statics and the Player's views after the looper runs. The other tests cover muting after a stop,
 * audio focus loss and gain, and seeking and repeat around the end of a track.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static com.Nortetor.AlKurdi.dev.ismail.ListsTest.imageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Nortetor.AlKurdi.dev.ismail.Services.PlayerService;
import com.Nortetor.AlKurdi.dev.ismail.activities.Player;
import com.Nortetor.AlKurdi.dev.ismail.database.Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    @Rule
    public final Device device = new Device();

    /**
     * Home is launched first, since surah(0) reads Database arrays that are filled once a Home has
     * run. Returns once the service reports playing, waiting up to 3000 ms.
     */
    private Player playing() throws Exception {
        device.launch();
        Player player = device.start(Player.class, PlayerTest.surah(0));
        assertTrue(device.runUntil(3000, () -> PlayerService.isPlaying));
        return player;
    }

    /**
     * Finds an action in the last foreground notification by its exact title, and fails the test
     * when none matches.
     */
    private Notification.Action action(String title) {
        for (Notification.Action action : shadowOf(device.service()).getLastForegroundNotification().actions) {
            if (action.title.equals(title)) return action;
        }
        throw new AssertionError("no " + title + " action");
    }

    @Test
    public void notificationActionsControlPlayback() throws Exception {
        Player player = playing();
        assertEquals(4, shadowOf(device.service()).getLastForegroundNotification().actions.length);

        action("Pause").actionIntent.send();
        device.run(100);
        assertTrue(PlayerService.isPaused);
        // Pausing swaps the player's play button to the ic_play icon.
        assertEquals(R.drawable.ic_play, imageOf(player.getWindow().getDecorView(), R.id.playe_btn));
        action("Play").actionIntent.send();
        device.run(100);
        assertFalse(PlayerService.isPaused);

        action("Next").actionIntent.send();
        assertTrue(device.runUntil(2000, () -> PlayerService.setPathsServices.equals("audio/002.amr")));
        device.run(100);
        Notification shown = shadowOf(device.service()).getLastForegroundNotification();
        // The content intent's saved intent carries the current title under key "1", so after Next
        // it holds the second surah's title.
        assertEquals(Database.surahTitlesArb[1], shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("1"));
        action("Stop").actionIntent.send();
        device.run(100);
        // Stop ends the service, so device.service() gives null and isPlaying is cleared.
        assertNull(device.service());
        assertFalse(PlayerService.isPlaying);
    }

    @Test
    public void muteAfterPlaybackStoppedMutesTheStream() throws Exception {
        Player player = playing();
        // startAction with "stop" and nulls for every other argument stops the service the same
        // way the notification does.
        PlayerService.startAction(player, "stop", null, null, null, null, null, null);
        device.run(100);
        assertNull(device.service());
        // The unmute button mutes the music stream even with no service running.
        player.findViewById(R.id.unmute).performClick();
        device.run(50);
        assertTrue(Device.app().getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void audioFocusLossPausesAndItsReturnResumes() throws Exception {
        playing();
        // The listener comes from the last focus request made during playback. Calling it directly
        // plays the part of the system: transient loss pauses and gain resumes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(Device.app().getSystemService(AudioManager.class))
                .getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        device.run(100);
        assertTrue(PlayerService.isPaused);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        device.run(100);
        assertFalse(PlayerService.isPaused);
    }

    @Test
    public void seekBarDraggedSeeksAndTrackEndRepeatsOrMovesOn() throws Exception {
        Player player = playing();
        TextView position = player.findViewById(R.id.reduce_time);
        // Positions are zero-padded "mm:ss", so string order matches time order:
        // "00:01".compareTo("00:03") is below zero. Setting progress 1 as if from the user seeks
        // back from about 4 s.
        assertTrue(device.runUntil(6000, () -> position.getText().toString().equals("00:04")));
        SeekBar seekBar = player.findViewById(R.id.player_seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1, true);
        assertTrue(device.runUntil(1500, () -> position.getText().toString().compareTo("00:03") < 0));

        // With repeat on, the end of the track goes back to the start of the same file. Turned off
        // again, the end moves on to "audio/002.amr".
        player.findViewById(R.id.repeat_btn).performClick();
        assertTrue(device.runUntil(8000, () -> position.getText().toString().equals("00:05")));
        assertTrue(device.runUntil(3000, () -> position.getText().toString().compareTo("00:03") < 0));
        assertEquals("audio/001.amr", PlayerService.setPathsServices);
        player.findViewById(R.id.repeat_btn).performClick();
        assertTrue(device.runUntil(8000, () -> PlayerService.setPathsServices.equals("audio/002.amr")));
    }
}
