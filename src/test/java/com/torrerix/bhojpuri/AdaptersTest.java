/*
 * Checks four list adapters against the same two items. Each adapter is bound inside a real
 * RecyclerView on a bare Robolectric activity, one row's text or image is compared, and tapping
 * the row's views must reach the listener with that row's position. Every listener appends a
 * tagged entry to one shared list, so the single final assertion checks both which taps arrived
 * and in what order.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerix.bhojpuri.adapter.Adapter_home_video;
import com.torrerix.bhojpuri.adapter.Adapter_movies;
import com.torrerix.bhojpuri.adapter.adop_foll;
import com.torrerix.bhojpuri.adapter.home_adop;
import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Each test gets a fresh activity, created and resumed by setup, since JUnit makes a new test
     * instance for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> taps = new ArrayList<>();

    /**
     * Setting the list as the content view gives it a size, and idling the main looper lets the
     * layout pass create view holders; without that step findViewHolderForAdapterPosition would
     * return null.
     */
    private View row(RecyclerView.Adapter<?> adapter, int position) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.text_title)).getText().toString();
    }

    /**
     * Fills every field an adapter might read, deriving the video id and the URL from the inputs,
     * so one item list serves all four adapters.
     */
    private static App_Model item(String title, String songName, int drawable) {
        App_Model item = new App_Model();
        item.setTitle(title);
        item.setVideo_id("id-" + title);
        item.setSong_name(songName);
        item.setSong_url_path("http://localhost/" + songName);
        item.setDrawable(drawable);
        return item;
    }

    @Test
    public void adaptersBindRowsAndHandOnTaps() {
        ArrayList<App_Model> items = new ArrayList<>(Arrays.asList(
                item("Holi Song", "Ramesh Lal", R.drawable.lot), item("Kajri", "Sunita Mishra", R.drawable.ic_fav)));

        Adapter_home_video home = new Adapter_home_video(activity, items);
        home.setClickListener((v, position) -> taps.add("home " + position));
        View row = row(home, 1);
        assertEquals("Kajri", title(row));
        row.findViewById(R.id.card_view).performClick();

        home_adop tiles = new home_adop(activity, items);
        tiles.setClickListener((v, position) -> taps.add("tile " + position));
        row = row(tiles, 1);
        ImageView tile = row.findViewById(R.id.thumbnail);
        // Robolectric records which resource a drawable was created from, so this proves the tile
        // shows the item's drawable field.
        assertEquals(R.drawable.ic_fav, shadowOf(tile.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.card_view).performClick();

        Adapter_movies movies = new Adapter_movies(activity, items);
        movies.setClickListener(new Adapter_movies.ItemClickListener() {
            public void card_viewOnClick(View v, int position) {
                taps.add("movie " + position);
            }

            public void btn_short_filmOnClick(View v, int position) {
            }

            public void btn_filmOnClick(View v, int position) {
            }
        });
        row = row(movies, 0);
        assertEquals("Holi Song", title(row));
        row.findViewById(R.id.card_view).performClick();

        adop_foll following = new adop_foll(activity, items);
        following.setClickListener(new adop_foll.ItemClickListener() {
            public void card_viewOnClick(View v, int position) {
                taps.add("artist " + position);
            }

            public void img_deleteOnClick(View v, int position) {
                taps.add("delete " + position);
            }
        });
        row = row(following, 1);
        // This adapter puts the song name in the title view, unlike the two adapters above, which
        // show the title.
        assertEquals("Sunita Mishra", title(row));
        row.findViewById(R.id.card_view).performClick();
        row.findViewById(R.id.img_delete).performClick();

        // The order matches the clicks above, so an adapter that passes a wrong position or never
        // calls its listener changes this string.
        assertEquals("[home 1, tile 1, movie 0, artist 1, delete 1]", taps.toString());
    }
}
