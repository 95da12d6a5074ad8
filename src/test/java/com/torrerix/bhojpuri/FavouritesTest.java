/*
 * Drives the favourites tab of MainActivity under Robolectric. Videos are marked as favourites
 * with the player's img_fav button, and the tab is opened from the bottom navigation. The list is
 * then checked for newest-first order, for the intent a tapped row starts, and for deletes that
 * empty both ViaMusic_Database and the list. openFavourites must come first in each test, because
 * it sets the activity field that the intent check reads.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.fragment.Fragment_Singer;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavouritesTest extends AppTestBase {
    /**
     * Null until openFavourites builds it; shadowOf(activity) later reads the intents this
     * activity started.
     */
    private MainActivity activity;

    private View openFavourites() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.nav_favourites);
        // The fragment swap from setSelectedItemId is not awaited here, so this waits until the
        // frame holds Fragment_Singer; without the wait the return line could call getView on
        // null.
        waitFor("the favourites", () -> activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Fragment_Singer);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position not yet laid out, so this
        // waits rather than dereferencing null on the next line.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void favouritesAreListedNewestFirstPlayedAndDeleted() {
        // Holi is favourited before Chaita, so newest first puts Chaita at position 0 and Holi at
        // 1.
        openPlayer("pTyGJMuHbEL", "Holi Song 1 - Ramesh Lal").findViewById(R.id.img_fav).performClick();
        openPlayer("31IeL2HPcHy", "Chaita Geet 1 - Sunita Mishra").findViewById(R.id.img_fav).performClick();
        View tab = openFavourites();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        assertEquals("Chaita Geet 1 - Sunita Mishra", title(row(list, 0)));
        assertEquals("Holi Song 1 - Ramesh Lal", title(row(list, 1)));

        // The card of row 0 (Chaita) should start Video_player, with that row's id and title as
        // the youtube_id and title extras.
        row(list, 0).findViewById(R.id.card_view).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        assertEquals("31IeL2HPcHy", play.getStringExtra("youtube_id"));
        assertEquals("Chaita Geet 1 - Sunita Mishra", play.getStringExtra("title"));

        // Deleting row 0 removes Chaita from the database (ceckFav gives 0), and Holi moves up to
        // position 0, leaving one item.
        row(list, 0).findViewById(R.id.img_delete).performClick();
        ViaMusic_Database db = new ViaMusic_Database(activity);
        assertEquals(0, db.ceckFav("31IeL2HPcHy"));
        assertEquals("Holi Song 1 - Ramesh Lal", title(row(list, 0)));
        assertEquals(1, list.getAdapter().getItemCount());

        // The last delete empties the table, and the message then reads "No Favourite Videos
        // Found", unlike the "No Data Found" of a tab opened with none.
        row(list, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(0, db.getSongsCount_in_Fav());
        TextView empty = tab.findViewById(R.id.no_recent_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Favourite Videos Found", empty.getText().toString());
    }

    @Test
    public void noFavouritesShowsNoData() {
        // No favourite is added first, so the list is GONE and the empty text shows "No Data
        // Found".
        View tab = openFavourites();
        TextView empty = tab.findViewById(R.id.no_recent_data);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Data Found", empty.getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.recycler_view).getVisibility());
    }
}
