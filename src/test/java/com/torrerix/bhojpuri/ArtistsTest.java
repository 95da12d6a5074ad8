/*
 * Drives the whole artists tab against the stub API that AppTestBase starts. MainActivity is
 * launched, the test waits for the adapter count to reach each expected size, and
 * server.requests() shows which actions were asked for. The tests cover the first page and its
 * banner, paging by dragging to the end, pull-to-refresh, failures with and without rows on
 * screen, following an artist into the database, and opening an artist's videos and then the
 * player. Stopping the server and calling restartServer stand for a connection lost and regained
 * in the middle of a test.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Singer_video;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.fragment.Fragment_Artist;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.SD;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ArtistsTest extends AppTestBase {
    private MainActivity activity;
    private RecyclerView list;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    /**
     * Waiting on an exact count means a test fails by timeout if a page loads twice or not at all.
     */
    private void waitForArtists(int count) {
        waitFor(count + " artists", () -> list.getAdapter().getItemCount() == count);
    }

    /**
     * Scrolling first makes the row's holder exist, and waiting lets the layout pass run before
     * the holder is read.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void firstPageShowsEachArtistWithBanner() {
        start();
        waitForArtists(10);
        View row = row(0);
        assertEquals("Ramesh Lal", text(row, R.id.textView13));
        assertEquals("Folk, Sohar", text(row, R.id.text_title));
        assertEquals("1", text(row, R.id.textView4));
        ImageView banner = row.findViewById(R.id.thumbnail);
        // Glide fades from the placeholder to the banner once the image has come.
        waitFor("the banner", () -> banner.getDrawable() instanceof TransitionDrawable);
        // Exactly one request: showing the first page must not also trigger a load of page 2.
        assertEquals("[action=HotTabs&page=1]", server.requests().toString());
    }

    @Test
    public void scrollingToTheEndLoadsEachPageOnceUntilTheLast() {
        start();
        waitForArtists(10);
        dragToEnd(list);
        waitForArtists(20);
        assertEquals("[action=HotTabs&page=1, action=HotTabs&page=2]", server.requests().toString());
        // Row 10 is the first row of page 2, so its name proves the new page was appended after
        // the first ten.
        assertEquals("Vikas Dubey", text(row(10), R.id.textView13));

        dragToEnd(list);
        // The third page brings only 5 rows, giving 10 + 10 + 5.
        waitForArtists(25);
        dragToEnd(list);
        // Two more drags at the end check that reaching the end again asks for nothing.
        dragToEnd(list);
        // Count is 25: page 3 is the last, so no page 4 is asked for.
        assertEquals(3, server.requests().size());
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshLoadsPageOneAgain() {
        start();
        waitForArtists(10);
        dragToEnd(list);
        waitForArtists(20);
        Fragment_Artist fragment = (Fragment_Artist) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Called directly, as the swipe gesture would call it; the list drops back to the first
        // page's 10 rows.
        fragment.onRefresh();
        waitForArtists(10);
        assertEquals("action=HotTabs&page=1", server.requests().get(2));
        // Paging starts again from page 2.
        dragToEnd(list);
        waitForArtists(20);
        assertEquals("action=HotTabs&page=2", server.requests().get(3));
    }

    @Test
    public void failedLoadShowsRetryUntilTheServerAnswers() throws Exception {
        // Stopping the server before the activity starts makes the very first load fail.
        server.stop();
        start();
        waitFor("the retry view", () -> view(R.id.lin_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.lin_main).getVisibility());
        // The snackbar is attached to the static coordinator that MainActivity exposes, so the
        // test looks for it there.
        TextView snackbar = MainActivity.coordinate.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Lost Internet Connection", snackbar.getText().toString());

        // A new server on a new port, with SD pointed at it, lets the retry succeed.
        restartServer();
        view(R.id.lin_retry).performClick();
        waitForArtists(10);
        assertEquals(View.GONE, view(R.id.lin_retry).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.lin_main).getVisibility());
    }

    @Test
    public void failedRefreshKeepsTheArtistsShown() {
        start();
        waitForArtists(10);
        server.stop();
        ((Fragment_Artist) activity.getSupportFragmentManager().findFragmentById(R.id.frame)).onRefresh();
        // With rows already shown, a failed refresh is reported only by a toast, and the list
        // stays as it was.
        waitFor("the toast", () -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.lin_retry).getVisibility());
    }

    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        start();
        waitForArtists(10);
        server.stop();
        dragToEnd(list);
        // The pagination spinner hiding again marks the end of the failed page-2 request.
        waitFor("the failure", () -> view(R.id.progress_bar_pagination).getVisibility() == View.GONE);

        restartServer();
        dragToEnd(list);
        waitForArtists(20);
        // The restarted server's log starts empty, so this shows page 2 was asked for again rather
        // than skipped in favour of page 3.
        assertEquals("[action=HotTabs&page=2]", server.requests().toString());
        assertEquals("Vikas Dubey", text(row(10), R.id.textView13));
    }

    @Test
    public void followStoresTheArtistOnce() {
        start();
        waitForArtists(10);
        ImageButton follow = row(0).findViewById(R.id.img_fav7);
        follow.performClick();
        assertEquals("This is Added To Favourite..", ShadowToast.getTextOfLatestToast());
        assertNotNull(follow.getColorFilter());

        // A separate database helper on the same context reads what the adapter wrote.
        ViaMusic_Database db = new ViaMusic_Database(activity);
        App_Model stored = db.get_all_FollowingVideos().get(0);
        // The artist's id, name, banner URL and the kind Artist are stored in the song fields of
        // the following table.
        assertEquals("101", stored.getSong_id());
        assertEquals("Ramesh Lal", stored.getSong_name());
        assertEquals(SD.image_url_hot + "banner1.png", stored.getSong_url_path());
        assertEquals("Artist", stored.getSong_mode());

        follow.performClick();
        assertEquals("This is already added To Favourite..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getSongsCount_in_Fol());
        // Rows of other artists, which reuse the followed row's views, are not tinted.
        for (int position = 1; position < 10; position++) {
            assertNull(((ImageButton) row(position).findViewById(R.id.img_fav7)).getColorFilter());
        }
    }

    @Test
    public void tappingAnArtistOpensTheirVideos() {
        start();
        waitForArtists(10);
        // Row 2 belongs to the artist with id 103 in the stub data.
        row(2).findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Singer_video.class.getName(), intent.getComponent().getClassName());
        assertEquals("103", intent.getStringExtra("artist_id"));

        // The captured intent is launched by hand, since Robolectric does not start the next
        // activity itself.
        Singer_video artist = Robolectric.buildActivity(Singer_video.class, intent).setup().get();
        assertEquals("Arvind Gupta", artist.getTitle().toString());
        RecyclerView videos = artist.findViewById(R.id.recycler_view);
        // The stub answers this artist with three videos.
        waitFor("the videos", () -> videos.getAdapter().getItemCount() == 3);
        waitFor("the rows", () -> videos.findViewHolderForAdapterPosition(1) != null);
        View video = videos.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bhakti Song 2 - Arvind Gupta", text(video, R.id.text_title));

        video.findViewById(R.id.card_view).performClick();
        Intent play = shadowOf(artist).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        assertEquals("umfXfKm-r5k", play.getStringExtra("youtube_id"));
        assertEquals("Bhakti Song 2 - Arvind Gupta", play.getStringExtra("title"));
    }
}
