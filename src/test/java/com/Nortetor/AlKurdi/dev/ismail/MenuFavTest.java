/*
 * Checks the favourites screen and its two tabs: bundled favourites from DB_Helper and streamed
 * favourites from DB_HelperFv. Rows are written straight into both tables before the screen opens.
 * Each tab's card is then tapped to see which player it starts and with which extras. The trash
 * button is checked to delete only after the dialog's yes, and the empty view to show only when
 * both tables have no rows.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.activities.MenuFav;
import com.Nortetor.AlKurdi.dev.ismail.activities.Player;
import com.Nortetor.AlKurdi.dev.ismail.activities.PlayerActivity;
import com.Nortetor.AlKurdi.dev.ismail.database.Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuFavTest {

    @Rule
    public final Device device = new Device();

    private Intent nextStarted() {
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    @Test
    public void bothTabsOpenTheirPlayersAndDeleteOnlyAfterYes() throws Exception {
        // Home is launched before seeding, because the Database arrays read below are filled by
        // the first Home that runs.
        View myfav = device.launch().findViewById(R.id.myfav);
        // The rows MenuList and mList save for the first and the second surah.
        new DB_Helper(Device.app()).addChansonToPlaylist(Database.surahTitlesArb[0], Database.surahAyatCounts[0], Database.surahNamesEng[0],
                Database.surahMeccaMedina[0], Database.surahNamesArb[0], Database.QURANMP3AUDIO[0], 0);
        DB_HelperFv streamed = new DB_HelperFv(Device.app());
        streamed.addChansonToPlaylist1(Database.surahTitlesArb[1], Database.surahAyatCounts[1], Database.surahNamesEng[1],
                Database.surahMeccaMedina[1], Database.surahNamesArb[1], Database.QURANMP3AUDIO1[1], 1);
        myfav.performClick();
        MenuFav fav = device.open(MenuFav.class);
        RecyclerView bundled = fav.findViewById(R.id.recyclerview_fav);
        RecyclerView online = fav.findViewById(R.id.recyclerview_fav1);
        assertEquals(View.GONE, fav.findViewById(R.id.relative_empty).getVisibility());
        // The bundled tab shows first; the online list starts gone.
        assertEquals(View.GONE, online.getVisibility());

        device.run(50);
        bundled.getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent player = nextStarted();
        assertEquals(Player.class.getName(), player.getComponent().getClassName());
        assertEquals("audio/001.amr", player.getStringExtra(Player.mItemsPaths));
        // The stored index reaches Player as its mPosition extra.
        assertEquals(0, player.getIntExtra(Player.mPosition, -1));

        // button_qorae switches tabs: the bundled list is hidden and the online list shown.
        fav.findViewById(R.id.button_qorae).performClick();
        assertEquals(View.GONE, bundled.getVisibility());
        assertEquals(View.VISIBLE, online.getVisibility());
        device.run(50);
        online.getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent playerActivity = nextStarted();
        assertEquals(PlayerActivity.class.getName(), playerActivity.getComponent().getClassName());
        assertEquals(Database.QURANMP3AUDIO1[1], playerActivity.getStringExtra(PlayerActivity.mItemsPaths));
        assertEquals(1, playerActivity.getIntExtra(PlayerActivity.mPosition, -1));

        online.getChildAt(0).findViewById(R.id.trash).performClick();
        // No closes the dialog without touching the row.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(1, streamed.numberOfRows());
        online.getChildAt(0).findViewById(R.id.trash).performClick();
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        // The runs give posted work time to finish. Yes removes the stored row at once, but the
        // RecyclerView drops its child only after the next run.
        device.run(50);
        delete.findViewById(R.id.btn_yes).performClick();
        assertEquals(0, streamed.numberOfRows());
        device.run(50);
        assertEquals(0, online.getChildCount());
        // Deleting a streamed favourite leaves the bundled table untouched.
        assertEquals(1, new DB_Helper(Device.app()).numberOfRows());

        // button_list returns to the bundled tab, whose remaining row is deleted the same way.
        fav.findViewById(R.id.button_list).performClick();
        device.run(50);
        bundled.getChildAt(0).findViewById(R.id.trash).performClick();
        device.run(50);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_yes).performClick();
        device.run(50);
        assertEquals(0, bundled.getChildCount());
    }

    @Test
    public void emptyViewShowsWhenBothListsAreEmpty() throws Exception {
        device.launch().findViewById(R.id.myfav).performClick();
        assertEquals(View.VISIBLE, device.open(MenuFav.class).findViewById(R.id.relative_empty).getVisibility());
    }
}
