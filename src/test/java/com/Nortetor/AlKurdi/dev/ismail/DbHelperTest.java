/*
 * Checks the three playlist helpers' add, delete and list operations against their joined keys, on
 * the app Robolectric provides for the test.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void bookmarksAreFoundAndDeletedByTheirWholeKey() {
        DB_Helper bundled = new DB_Helper(Device.app());
        // The two rows differ only in position, so their keys differ only in the last character.
        bundled.addChansonToPlaylist("a", "b", "c", "d", "e", "audio/001.amr", 0);
        bundled.addChansonToPlaylist("a", "b", "c", "d", "e", "audio/001.amr", 1);
        // Deleting with position 1 removes just that row and returns 1. Changing name4 to "x"
        // below matches nothing and returns 0, so the position-0 row remains.
        assertEquals(1, (int) bundled.deleteChanson("a", "b", "c", "d", "e", "audio/001.amr", 1));
        assertEquals(0, (int) bundled.deleteChanson("a", "b", "c", "d", "x", "audio/001.amr", 0));
        assertEquals("abcdeaudio/001.amr0", bundled.getAllPlaylistRows().get(0).getNamePosition());

        DB_HelperFv streamed = new DB_HelperFv(Device.app());
        streamed.addChansonToPlaylist1("a", "b", "c", "d", "e", "u/002.mp3", 1);
        streamed.addChansonToPlaylist1("f", "b", "c", "d", "e", "u/003.mp3", 2);
        assertEquals(1, (int) streamed.deleteChanson1("a", "b", "c", "d", "e", "u/002.mp3", 1));
        assertEquals("fbcdeu/003.mp32", streamed.getAllPlaylistRows1().get(0).getNamePosition1());

        // DB_HelperAd3iya rows have three parts, so the key is "dua"+"link"+"5", and deleting it
        // leaves the table empty.
        DB_HelperAd3iya duas = new DB_HelperAd3iya(Device.app());
        duas.addChansonToPlaylist("dua", "link", 5);
        assertEquals("dualink5", duas.getAllPlaylistRows4().get(0).getNamePosition());
        assertEquals(1, (int) duas.deleteChanson("dua", "link", 5));
        assertEquals(0, duas.numberOfRows());
    }
}
