/*
 * Walks the three lists reached from Home: the bundled surahs in MenuList, the streamed surahs in
 * mList and the duas in mListAd3iya. Each list's row count and bookmark toggles are checked, with
 * bookmarks stored in DB_Helper or DB_HelperFv, along with the extras a tapped row puts into the
 * intent for its player. The streamed and dua players are then run until PlayerService reports the
 * path it plays, and a current_pos broadcast without extras is checked to hide the seek bar. The
 * last test starts the streaming player on a path that fails and uses the loading dialog's refresh
 * and close buttons, first with a network and then without one.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.Services.PlayerService;
import com.Nortetor.AlKurdi.dev.ismail.activities.Home;
import com.Nortetor.AlKurdi.dev.ismail.activities.HomeNit;
import com.Nortetor.AlKurdi.dev.ismail.activities.MenuList;
import com.Nortetor.AlKurdi.dev.ismail.activities.Player;
import com.Nortetor.AlKurdi.dev.ismail.activities.PlayerActivity;
import com.Nortetor.AlKurdi.dev.ismail.activities.PlayerAd3iya;
import com.Nortetor.AlKurdi.dev.ismail.activities.mList;
import com.Nortetor.AlKurdi.dev.ismail.activities.mListAd3iya;
import com.Nortetor.AlKurdi.dev.ismail.database.Ad3iya;
import com.Nortetor.AlKurdi.dev.ismail.database.Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Rule
    public final Device device = new Device();

    /**
     * Returns the resource id the ImageView's drawable was created from, so a test can tell which
     * icon is shown. It is static so that PlayerTest and PlayerServiceTest can use it on the
     * player's buttons.
     */
    static int imageOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A position broadcast without its payload hides the seek bar.
     */
    private void hidesTheSeekBarWithoutAPosition(Activity player) throws InterruptedException {
        LocalBroadcastManager.getInstance(player).sendBroadcast(new Intent("current_pos"));
        // LocalBroadcastManager delivers through the main looper, so time is run before the
        // visibility is read.
        device.run(50);
        assertEquals(View.GONE, player.findViewById(R.id.player_seekbar).getVisibility());
    }

    /**
     * Runs 50 ms first so the RecyclerView has laid out its children. Rows are looked up again
     * after every click rather than kept, since a toggle can rebind the row.
     */
    private View row(RecyclerView rows, int index) throws InterruptedException {
        device.run(50);
        return rows.getChildAt(index);
    }

    @Test
    public void bundledListTogglesBookmarksAndOpensPlayer() throws Exception {
        device.launch().findViewById(R.id.startButton).performClick();
        RecyclerView rows = device.open(MenuList.class).findViewById(R.id.recyclerView);
        // One row for each of the 114 surahs.
        assertEquals(114, rows.getAdapter().getItemCount());
        // DB_Helper holds the bundled list's bookmarks; the streamed list uses DB_HelperFv below.
        DB_Helper bookmarks = new DB_Helper(Device.app());

        row(rows, 0).findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.ic_bookmarked, imageOf(row(rows, 0), R.id.fav));
        // The stored string joins the first surah's five text fields, its path "audio/001.amr" and
        // its index 0, with no separators between them.
        assertEquals(Database.surahTitlesArb[0] + Database.surahAyatCounts[0] + Database.surahNamesEng[0] + Database.surahMeccaMedina[0]
                + Database.surahNamesArb[0] + "audio/001.amr0", bookmarks.getAllPlaylistRows().get(0).getNamePosition());
        // A second click on the same row removes the bookmark, leaving the table empty.
        row(rows, 0).findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.ic_bookmark, imageOf(row(rows, 0), R.id.fav));
        assertEquals(0, bookmarks.numberOfRows());

        // Tapping the card of row 1 starts Player with the second surah: its title, its Arabic
        // name, path "audio/002.amr" and position 1.
        row(rows, 1).findViewById(R.id.cardView).performClick();
        Intent player = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Player.class.getName(), player.getComponent().getClassName());
        assertEquals(Database.surahTitlesArb[1], player.getStringExtra(Player.mItemsNames));
        assertEquals(Database.surahNamesArb[1], player.getStringExtra(Player.mItemsNames4));
        assertEquals("audio/002.amr", player.getStringExtra(Player.mItemsPaths));
        assertEquals(1, player.getIntExtra(Player.mPosition, -1));
        assertEquals("سورة الـنجـم", Database.surahTitlesArb[52]);
        assertEquals(Database.surahTitlesArb[52], Database.surahNamesArb[52]);
    }

    @Test
    public void streamedListTogglesBookmarksAndStreamsFromTheServer() throws Exception {
        Home home = device.launch();
        // The streamed list is reached through HomeNit's start button, not straight from Home.
        home.findViewById(R.id.startNetButton).performClick();
        device.open(HomeNit.class).findViewById(R.id.start).performClick();
        RecyclerView rows = device.open(mList.class).findViewById(R.id.recyclerView);
        assertEquals(114, rows.getAdapter().getItemCount());

        row(rows, 0).findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.ic_bookmarked, imageOf(row(rows, 0), R.id.fav));
        // A new DB_HelperFv is made for each count, so the number is read from storage each time.
        assertEquals(1, new DB_HelperFv(Device.app()).numberOfRows());
        row(rows, 0).findViewById(R.id.fav).performClick();
        assertEquals(0, new DB_HelperFv(Device.app()).numberOfRows());

        row(rows, 0).findViewById(R.id.cardView).performClick();
        PlayerActivity player = device.open(PlayerActivity.class);
        // The expected link is the audioUrl base followed by 001.mp3 for the first row.
        String url = Device.standIn().audioUrl() + "001.mp3";
        assertEquals(url, player.getIntent().getStringExtra(PlayerActivity.mItemsPaths));
        assertEquals(Database.surahMeccaMedina[0], text(player, R.id.title_playing3));
        // Streaming starts asynchronously, so the test waits up to 5000 ms for isPlaying before it
        // reads setPathsServices.
        assertTrue(device.runUntil(5000, () -> PlayerService.isPlaying));
        assertEquals(url, PlayerService.setPathsServices);
        hidesTheSeekBarWithoutAPosition(player);
    }

    @Test
    public void duaListOpensPlayerAd3iyaWithItsLink() throws Exception {
        device.launch().findViewById(R.id.ad3iyaButton).performClick();
        RecyclerView rows = device.open(mListAd3iya.class).findViewById(R.id.recyclerView);
        // One row per dua: 53 rows.
        assertEquals(53, rows.getAdapter().getItemCount());

        row(rows, 2).findViewById(R.id.cardView).performClick();
        PlayerAd3iya player = device.open(PlayerAd3iya.class);
        assertEquals(Ad3iya.listad3iya[2], player.getIntent().getStringExtra(PlayerAd3iya.mItemsNames));
        // The service is given the dua's link only after the screen has run for a while, so 600 ms
        // are run first.
        device.run(600);
        assertEquals(Ad3iya.linkad3iya[2], PlayerService.setPathsServices);
        hidesTheSeekBarWithoutAPosition(player);
        // Next moves the service to the link at index 3. After that, the third title view shows
        // the Database entry with that same index.
        player.findViewById(R.id.next_btn).performClick();
        assertTrue(device.runUntil(2000, () -> PlayerService.setPathsServices.equals(Ad3iya.linkad3iya[3])));
        device.run(600);
        assertEquals(Database.surahMeccaMedina[3], text(player, R.id.title_playing3));
    }

    @Test
    public void streamThatFailsShowsTheLoadingDialog() throws Exception {
        // The path names surah 115, past the 114 in the lists; the test expects this stream to
        // fail and the loading dialog to appear.
        Intent intent = new Intent(Device.app(), PlayerActivity.class)
                .putExtra(PlayerActivity.mItemsNames, Database.surahTitlesArb[0])
                .putExtra(PlayerActivity.mItemsPaths, Device.standIn().audioUrl() + "115.mp3");
        PlayerActivity player = device.start(PlayerActivity.class, intent);
        assertTrue(device.runUntil(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        Dialog loading = ShadowDialog.getLatestDialog();
        // With a network, refresh shows the progress bar, dismisses the dialog and asks for the
        // stream again. The retry's failure brings up a new dialog instance, not the old one.
        loading.findViewById(R.id.refresh).performClick();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(loading.isShowing());
        // The stream is asked for again, and fails again.
        assertTrue(device.runUntil(5000, () -> ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing()));

        Dialog again = ShadowDialog.getLatestDialog();
        // Once the active network is cleared, refresh keeps the dialog open and leaves the
        // progress bar hidden, and close then finishes the player.
        shadowOf(player.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        again.findViewById(R.id.refresh).performClick();
        assertTrue(again.isShowing());
        assertEquals(View.GONE, again.findViewById(R.id.progress_bar).getVisibility());
        again.findViewById(R.id.colos_btn).performClick();
        assertTrue(player.isFinishing());
    }
}
