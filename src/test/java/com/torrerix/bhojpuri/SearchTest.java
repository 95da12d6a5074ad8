/*
 * Tests the search dialog that the search navigation item opens, typing into its field and reading
 * its result list while the inherited server answers. open must run first, since it sets the
 * activity, search, field and list fields the helpers use. searches keeps only VideoSearchAll
 * queries, so the artists tab's own requests are not counted. waitForResults needs both the item
 * count and a hidden progress bar. The tests cover the search icon, the keyboard search action,
 * paging on scroll to the last page, re-asking a failed page, and the blank-field, cross and back
 * controls.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.fragment.Fragment_Search;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestBase {
    private MainActivity activity;
    private Fragment_Search search;
    private EditText field;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.bottomNavigationView.setSelectedItemId(R.id.nav_search);
        // The dialog lives in the framework fragment manager under the tag "search"; its view must
        // exist before view() can find the field and list.
        waitFor("the search dialog", () -> activity.getFragmentManager().findFragmentByTag("search") != null);
        search = (Fragment_Search) activity.getFragmentManager().findFragmentByTag("search");
        field = view(R.id.edit_search);
        list = view(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked: the caller's target type decides T, so a mismatched id fails with
        // ClassCastException at the caller's assignment.
        return (T) search.getView().findViewById(id);
    }

    private void waitForResults(int count) {
        // Both must hold; for example, waitForResults(20) after a drag passes only once page 2's
        // ten items follow the first ten and the bar is GONE.
        waitFor(count + " results", () -> list.getAdapter().getItemCount() == count
                && view(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** The search requests the server has answered (the artists tab behind asks for its own). */
    private String searches() {
        StringBuilder found = new StringBuilder();
        for (String request : server.requests()) {
            if (request.contains("VideoSearchAll")) {
                // For example, "action=VideoSearchAll&keywords=holi%20song&page=1" becomes
                // "holi%20song&page=1"; the raw query keeps its %20.
                found.append(request.replace("action=VideoSearchAll&keywords=", "")).append(' ');
            }
        }
        // Queries are joined by spaces and trimmed, so no search request gives "".
        return found.toString().trim();
    }

    private String title(int position) {
        // The row may be off screen and unbound, so the list is scrolled to it before waiting for
        // its holder.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void searchIconListsMatchingVideosAndATapPlaysOne() {
        open();
        field.setText("holi song");
        view(R.id.icon_search).performClick();
        // "holi song" matches 9 videos, so one page holds them all.
        waitForResults(9);
        assertEquals("holi%20song&page=1", searches());
        assertEquals("Holi Song 1 - Ramesh Lal", title(0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        assertEquals("pTyGJMuHbEL", play.getStringExtra("youtube_id"));
        assertEquals("Holi Song 1 - Ramesh Lal", play.getStringExtra("title"));
    }

    @Test
    public void scrollingPagesToTheLastAndANewSearchStartsAgain() {
        open();
        field.setText("song");
        // The keyboard's search action starts the same search as the icon.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults(10);
        dragToEnd(list);
        waitForResults(20);
        dragToEnd(list);
        waitForResults(30);
        dragToEnd(list);
        // 33 matches come as pages of 10, 10, 10 and 3.
        waitForResults(33);
        // This drag passes the last item; searches still lists four pages, so no page 5 is asked
        // for.
        dragToEnd(list);
        // Count is 33: page 4 is the last.
        assertEquals("song&page=1 song&page=2 song&page=3 song&page=4", searches());

        field.setText("kajri");
        view(R.id.icon_search).performClick();
        waitForResults(8);
        // A new keyword starts again at page 1, after the last page of the old one.
        assertTrue(searches().endsWith("song&page=4 kajri&page=1"));
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        open();
        field.setText("song");
        view(R.id.icon_search).performClick();
        waitForResults(10);
        // With the server stopped, the page 2 request fails, and the test waits only for the
        // progress bar to hide.
        server.stop();
        dragToEnd(list);
        waitFor("the failure", () -> view(R.id.progressBar).getVisibility() == View.GONE);

        restartServer();
        dragToEnd(list);
        waitForResults(20);
        // Only page 2 is listed, so the drag after restartServer asks again for the failed page
        // rather than page 3.
        assertEquals("song&page=2", searches());
    }

    @Test
    public void blankFieldCrossAndBack() {
        open();
        field.setText("   ");
        view(R.id.icon_search).performClick();
        // A field of spaces counts as blank: the field shows an error and no request is listed.
        assertEquals("Enter Text To Search", field.getError().toString());
        // The condition always holds; the call gives any request the tap might send a turn before
        // searches is read.
        waitFor("nothing", () -> true);
        assertEquals("", searches());

        field.setText("song");
        view(R.id.icon_cross).performClick();
        assertEquals("", field.getText().toString());

        field.setText("song");
        view(R.id.icon_search).performClick();
        waitForResults(10);
        view(R.id.icon_back).performClick();
        // Back clears the adapter at once; removing the dialog is awaited after.
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor("the dialog to close", () -> activity.getFragmentManager().findFragmentByTag("search") == null);
        assertFalse(search.isAdded());
    }
}
