/*
 * Tests the bundled Player screen, along with behaviour common to Player, PlayerActivity and
 * PlayerAd3iya. The tests cover moving through surahs, letting go of resources when a screen is
 * left by its back button, the option button's permission and settings flow, the bounds at the
 * first and last surah, position broadcasts and time formatting. surah() builds the same intent
 * MenuList gives Player, so most tests start Player directly after launching Home. State is read
 * from PlayerService's statics, from the views and from the shadows of media players, permissions
 * and started intents.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static com.Nortetor.AlKurdi.dev.ismail.ListsTest.imageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.Services.PlayerService;
import com.Nortetor.AlKurdi.dev.ismail.activities.MenuList;
import com.Nortetor.AlKurdi.dev.ismail.activities.Player;
import com.Nortetor.AlKurdi.dev.ismail.activities.PlayerActivity;
import com.Nortetor.AlKurdi.dev.ismail.activities.PlayerAd3iya;
import com.Nortetor.AlKurdi.dev.ismail.database.Ad3iya;
import com.Nortetor.AlKurdi.dev.ismail.database.Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Rule
    public final Device device = new Device();

    /**
     * The intent MenuList gives Player for the surah at this index. Database keeps the surah
     * links of the first Home that ran, so the app is launched before it is read.
     */
    static Intent surah(int index) {
        // The index goes in as mPosition, and next and previous count from it.
        return new Intent(Device.app(), Player.class)
                .putExtra(Player.mItemsNames, Database.surahTitlesArb[index])
                .putExtra(Player.mItemsNames1, Database.surahAyatCounts[index])
                .putExtra(Player.mItemsNames2, Database.surahNamesEng[index])
                .putExtra(Player.mItemsNames3, Database.surahMeccaMedina[index])
                .putExtra(Player.mItemsNames4, Database.surahNamesArb[index])
                .putExtra(Player.mItemsPaths, Database.QURANMP3AUDIO[index])
                .putExtra(Player.mPosition, index);
    }

    @Test
    public void playsTheBundledSurahThenTheNextOne() throws Exception {
        // This one starts from the list so that Player gets the intent MenuList itself builds.
        device.launch().findViewById(R.id.startButton).performClick();
        RecyclerView rows = device.open(MenuList.class).findViewById(R.id.recyclerView);
        device.run(50);
        rows.getChildAt(0).findViewById(R.id.cardView).performClick();
        Player player = device.open(Player.class);
        assertTrue(device.runUntil(3000, () -> PlayerService.isPlaying));
        assertEquals("audio/001.amr", PlayerService.setPathsServices);
        // While playing, the play button shows the pause icon and the service has posted a
        // foreground notification.
        assertEquals(R.drawable.ic_pause, imageOf(player.getWindow().getDecorView(), R.id.playe_btn));
        assertNotNull(shadowOf(device.service()).getLastForegroundNotification());

        player.findViewById(R.id.next_btn).performClick();
        // One wait covers both the new path and isPlaying, so the title checks below run against
        // the second surah playing.
        assertTrue(device.runUntil(3000, () -> PlayerService.setPathsServices.equals("audio/002.amr") && PlayerService.isPlaying));
        device.run(600);
        assertEquals(Database.surahTitlesArb[1], ((TextView) player.findViewById(R.id.title_playing)).getText().toString());
        assertEquals(Database.surahMeccaMedina[1], ((TextView) player.findViewById(R.id.title_playing3)).getText().toString());

        // The first tap mutes the music stream and switches the button to the mute icon.
        player.findViewById(R.id.unmute).performClick();
        device.run(50);
        assertTrue(Device.app().getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.mute, imageOf(player.getWindow().getDecorView(), R.id.unmute));
    }

    /**
     * Gets the shadow of every MediaPlayer made after the create listener is set. leaveByBack
     * clears it for each screen and expects exactly one after two taps.
     */
    private final List<ShadowMediaPlayer> clickSounds = new ArrayList<>();

    /**
     * Opens the player screen, taps a control twice and leaves by its back button: the screen
     * had one click sound, now released, and a "next" from the service no longer moves it on.
     */
    private <T extends Activity> void leaveByBack(Class<T> type, Intent intent) throws Exception {
        clickSounds.clear();
        T player = device.start(type, intent);
        device.run(600);
        player.findViewById(R.id.repeat_btn).performClick();
        player.findViewById(R.id.repeat_btn).performClick();
        assertEquals(1, clickSounds.size());
        // Kept to check that a later next broadcast does not move the service on.
        String path = PlayerService.setPathsServices;

        player.findViewById(R.id.back).performClick();
        device.run(50);
        assertTrue(player.isDestroyed());
        assertEquals(ShadowMediaPlayer.State.END, clickSounds.get(0).getState());
        // Sent to the destroyed screen's context; after a full second the service's path must be
        // unchanged.
        LocalBroadcastManager.getInstance(player).sendBroadcast(new Intent("next"));
        device.run(1000);
        assertEquals(path, PlayerService.setPathsServices);
    }

    @Test
    public void playersLeftByTheirBackButtonLetGoOfTheServiceTheRatingAndTheClickSound() throws Exception {
        device.launch();
        // Clears earlier dialogs so the final null check sees only what these three screens might
        // show.
        ShadowAlertDialog.reset();
        // Each MediaPlayer's shadow is recorded as it is made, so its state can still be read
        // after its screen is gone.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clickSounds.add(shadow));
        leaveByBack(Player.class, surah(0));
        leaveByBack(PlayerActivity.class, new Intent(Device.app(), PlayerActivity.class)
                .putExtra(PlayerActivity.mItemsNames, Database.surahTitlesArb[1])
                .putExtra(PlayerActivity.mItemsPaths, Database.QURANMP3AUDIO1[1])
                .putExtra(PlayerActivity.mPosition, 1));
        leaveByBack(PlayerAd3iya.class, new Intent(Device.app(), PlayerAd3iya.class)
                .putExtra(PlayerAd3iya.mItemsNames, Ad3iya.listad3iya[0])
                .putExtra(PlayerAd3iya.mItemsPaths, Ad3iya.linkad3iya[0]));
        // Past the 20 seconds after which the rating prompt would show
        device.run(21000);
        // Null means none of the three screens left a rating prompt behind.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void optionAsksForStorageThenOpensWriteSettings() throws Exception {
        device.launch();
        Player player = device.start(Player.class, surah(0));
        player.findViewById(R.id.option).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        // The first tap asks for both storage permissions with request code 3. Robolectric also
        // records the permission request activity, which is taken off the queue, and nothing else
        // is started.
        assertEquals(3, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(Device.app()).getNextStartedActivity().getAction());
        assertNull(shadowOf(Device.app()).getNextStartedActivity());

        // With both permissions granted and the write-settings op at its default mode, the same
        // tap opens the write-settings screen for the app's own package.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As after an install: the app has not been let write system settings yet.
        shadowOf(player.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), player.getPackageName(), AppOpsManager.MODE_DEFAULT);
        player.findViewById(R.id.option).performClick();
        Intent opened = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
        assertEquals("package:com.Nortetor.AlKurdi.dev.ismail", opened.getDataString());
    }

    @Test
    public void nextOnTheLastSurahAndPreviousOnTheFirstStay() throws Exception {
        device.launch();
        // Index 113 is the last of the 114 surahs, so next stays on "audio/114.amr".
        Player last = device.start(Player.class, surah(113));
        assertTrue(device.runUntil(3000, () -> PlayerService.isPlaying));
        last.findViewById(R.id.next_btn).performClick();
        device.run(1000);
        assertEquals("audio/114.amr", PlayerService.setPathsServices);
        // Back leaves this screen so a new Player can start at index 0, where previous stays on
        // "audio/001.amr".
        last.onBackPressed();

        Player first = device.start(Player.class, surah(0));
        assertTrue(device.runUntil(3000, () -> PlayerService.setPathsServices.equals("audio/001.amr") && PlayerService.isPlaying));
        first.findViewById(R.id.previous_btn).performClick();
        device.run(1000);
        assertEquals("audio/001.amr", PlayerService.setPathsServices);
    }

    @Test
    public void positionBroadcastsMoveTheSeekBarAndTimes() throws Exception {
        device.launch();
        Player player = device.start(Player.class, surah(0));
        SeekBar seekBar = player.findViewById(R.id.player_seekbar);
        // The first bundled surah lasts 6 seconds, so the bar's max is 6 and the full time reads
        // "00:06".
        assertTrue(device.runUntil(3000, () -> seekBar.getMax() == 6));
        assertEquals("00:06", ((TextView) player.findViewById(R.id.full_time)).getText().toString());

        // The service is stopped so that the only position broadcasts are the ones sent here.
        PlayerService.startAction(player, "stop", null, null, null, null, null, null);
        device.run(1000);
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(player);
        // payload and total are seconds given as strings: 3725 s is 1 h 2 min 5 s, so "01:02:05",
        // and payload 30 gives progress 30 and "00:30".
        local.sendBroadcast(new Intent("current_pos").putExtra("payload", "30").putExtra("total", "3725"));
        device.run(50);
        assertEquals(30, seekBar.getProgress());
        assertEquals("01:02:05", ((TextView) player.findViewById(R.id.full_time)).getText().toString());
        assertEquals("00:30", ((TextView) player.findViewById(R.id.reduce_time)).getText().toString());

        // A negative total is ignored and progress stays at 30; a broadcast with no extras hides
        // the bar.
        local.sendBroadcast(new Intent("current_pos").putExtra("payload", "0").putExtra("total", "-100"));
        device.run(50);
        assertEquals(30, seekBar.getProgress());
        local.sendBroadcast(new Intent("current_pos"));
        device.run(50);
        assertEquals(View.GONE, seekBar.getVisibility());
    }

    @Test
    public void sleepTimesAreReadAsHoursAndMinutes() throws Exception {
        device.launch();
        Player player = device.start(Player.class, surah(0));
        // timeToMillis reads "hh:mm": "01:35" is 95 minutes, 5,700,000 ms, and text it cannot read
        // gives 0. getTimeFromSec(125) is 2 min 5 s, so "02:05".
        assertEquals(5700000L, player.timeToMillis("01:35"));
        assertEquals(0L, player.timeToMillis("soon"));
        assertEquals("02:05", player.getTimeFromSec(125));
    }
}
