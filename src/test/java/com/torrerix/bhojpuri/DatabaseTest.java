/*
 * Exercises the database helper on a Robolectric application. One test covers the recent-songs
 * table, with its cap of fifty rows and one row per URL. The other covers the favourites and
 * following tables with their count, check and delete calls. Rows are built with song(), and
 * urls() reduces a query result to its URLs so that order and membership can be asserted.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * The assertions on exact counts rely on each test starting with empty tables.
     */
    private final ViaMusic_Database db = new ViaMusic_Database(RuntimeEnvironment.getApplication());

    private static App_Model song(String id, String name, String url, String mode) {
        App_Model song = new App_Model();
        song.setSong_id(id);
        song.setSong_name(name);
        song.setSong_url_path(url);
        song.setSong_mode(mode);
        return song;
    }

    private static List<String> urls(List<App_Model> songs) {
        List<String> urls = new ArrayList<>();
        for (App_Model song : songs) {
            urls.add(song.getSong_url_path());
        }
        return urls;
    }

    @Test
    public void recentKeepsOneRowPerUrlAndAtMostFifty() {
        // 49 rows, one below the cap.
        for (int i = 1; i <= 49; i++) {
            db.insert_SONG_IN_RECENT(song(String.valueOf(i), "Song " + i, "url" + i, null));
        }
        // Below the cap, a song played again replaces its row.
        assertFalse(db.insert_SONG_IN_RECENT(song("50", "Song 5", "url5", null)));
        assertEquals(49, db.getSongsCount_in_RECENT());
        // The replaced row is listed first, so the newest insert heads the list.
        assertEquals("url5", db.get_all_RECENT_songs().get(0).getSong_url_path());

        db.insert_SONG_IN_RECENT(song("51", "Song 51", "url51", null));
        // Song 51 is new, so the table reaches the cap of 50.
        assertEquals(50, db.getSongsCount_in_RECENT());
        // At the cap, a song already there (its URL in any case) is moved, and the method says so.
        assertTrue(db.insert_SONG_IN_RECENT(song("52", "Song 7", "URL7", null)));
        assertEquals(50, db.getSongsCount_in_RECENT());
        // The lowercase row is gone, so the match ignored case and the old row was replaced rather
        // than kept beside the new one.
        assertFalse(urls(db.get_all_RECENT_songs()).contains("url7"));
        // A new song at the cap pushes out the first row.
        assertFalse(db.insert_SONG_IN_RECENT(song("53", "Song 53", "url53", null)));
        assertEquals(50, db.getSongsCount_in_RECENT());
        List<String> recent = urls(db.get_all_RECENT_songs());
        assertEquals("url53", recent.get(0));
        assertFalse(recent.contains("url1"));

        // deletitem removes a row from the recent table by its URL.
        db.deletitem("url53");
        assertEquals(49, db.getSongsCount_in_RECENT());
    }

    @Test
    public void favouritesAndFollowingAreCheckedAndDeleted() {
        db.add_VideoToFav(song(null, "Holi Song", "vidA", null));
        db.add_VideoToFav(song(null, "Kajri", "vidB", null));
        assertEquals(2, db.getSongsCount_in_Fav());
        assertEquals(1, db.ceckFav("vidA"));
        // Listed newest first, because vidB was added after vidA.
        assertEquals("[vidB, vidA]", urls(db.get_all_FavouriteVideos()).toString());
        db.deletFavitem("vidA");
        // ceckFav returns a count of matching rows, which is 0 after the delete.
        assertEquals(0, db.ceckFav("vidA"));
        assertEquals(1, db.getSongsCount_in_Fav());

        db.add_VideoToFol(song("101", "Ramesh Lal", "http://banner", "Artist"));
        // Following is checked and deleted by id, not by URL.
        assertEquals(1, db.ceckFol("101"));
        assertEquals(0, db.ceckFol("http://banner"));
        // The kind stored in song_mode comes back unchanged.
        assertEquals("Artist", db.get_all_FollowingVideos().get(0).getSong_mode());
        db.deletFolitem("101");
        assertEquals(0, db.getSongsCount_in_Fol());
    }
}
