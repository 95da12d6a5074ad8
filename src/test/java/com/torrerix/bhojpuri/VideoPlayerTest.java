/*
 * Opens Video_player through openPlayer with a video id and title. It checks the title text, the
 * YouTube embed URL with autoplay that the web view loads, and the img_fav button. A first tap
 * stores the video in ViaMusic_Database, shows a toast and tints the button; a second tap only
 * shows an "already added" toast. A player opened again for the same id starts tinted.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VideoPlayerTest extends AppTestBase {

    @Test
    public void playsTheVideoAndAddsItToFavouritesOnce() {
        Video_player player = openPlayer("pTyGJMuHbEL", "Holi Song 1 - Ramesh Lal");
        assertEquals("Holi Song 1 - Ramesh Lal", ((TextView) player.findViewById(R.id.text_title)).getText().toString());
        WebView web = player.findViewById(R.id.web_view);
        assertEquals("https://www.youtube.com/embed/pTyGJMuHbEL?autoplay=1", shadowOf(web).getLastLoadedUrl());

        ImageButton favourite = player.findViewById(R.id.img_fav);
        // No colour filter marks a video not yet in favourites; the tap sets one.
        assertNull(favourite.getColorFilter());
        favourite.performClick();
        assertEquals("This is Added To Favourite..", ShadowToast.getTextOfLatestToast());
        assertNotNull(favourite.getColorFilter());
        ViaMusic_Database db = new ViaMusic_Database(player);
        App_Model stored = db.get_all_FavouriteVideos().get(0);
        assertEquals("Holi Song 1 - Ramesh Lal", stored.getSong_name());
        assertEquals("pTyGJMuHbEL", stored.getSong_url_path());

        favourite.performClick();
        assertEquals("This is already added To Favourite..", ShadowToast.getTextOfLatestToast());
        // The count stays 1, so the second tap stored no duplicate row.
        assertEquals(1, db.getSongsCount_in_Fav());
        // Opened again, the player shows the video as a favourite.
        assertNotNull(((ImageButton) openPlayer("pTyGJMuHbEL", "Holi Song 1 - Ramesh Lal").findViewById(R.id.img_fav)).getColorFilter());
    }
}
