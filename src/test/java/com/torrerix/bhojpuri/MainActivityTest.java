/*
 * Checks MainActivity's three-item bottom navigation. At start the artists fragment is shown, the
 * favourites item swaps Fragment_Singer into the frame, and the search item opens Fragment_Search
 * as a dialog under the tag "search" while the selection stays on favourites.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.fragment.Fragment_Artist;
import com.torrerix.bhojpuri.fragment.Fragment_Search;
import com.torrerix.bhojpuri.fragment.Fragment_Singer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnArtistsAndNavigatesToFavouritesAndSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, MainActivity.bottomNavigationView.getMenu().size());
        assertTrue(shown(activity) instanceof Fragment_Artist);

        MainActivity.bottomNavigationView.setSelectedItemId(R.id.nav_favourites);
        waitFor("favourites", () -> shown(activity) instanceof Fragment_Singer);

        MainActivity.bottomNavigationView.setSelectedItemId(R.id.nav_search);
        // The search dialog is looked for through the framework getFragmentManager, not the
        // support manager that shown uses for the frame.
        waitFor("search dialog", () -> activity.getFragmentManager().findFragmentByTag("search") instanceof Fragment_Search);
        Fragment_Search search = (Fragment_Search) activity.getFragmentManager().findFragmentByTag("search");
        assertTrue(search.getDialog().isShowing());
        // Choosing search leaves the selected item on favourites, the last tab shown in the frame.
        assertEquals(R.id.nav_favourites, MainActivity.bottomNavigationView.getSelectedItemId());
    }

    /**
     * Reads only the support fragment manager's R.id.frame, so it never sees the search dialog.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
