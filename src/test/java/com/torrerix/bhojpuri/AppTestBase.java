package com.torrerix.bhojpuri;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.fragment.Fragment_Artist;
import com.torrerix.bhojpuri.util.SD;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubapi.ApiServer;

/**
 * Starts the stub web API for each test and points the app at it, as a fresh start of the app
 * would find it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        restartServer();
        // Fragment_Artist keeps its list and paging in statics, which a new process starts without.
        setStatic("list_artist", null);
        setStatic("singer_first", true);
        setStatic("isLoading", false);
        setStatic("isLastPage", false);
        setStatic("detached", false);
        setStatic("total_new", 0);
        setStatic("page_detach", 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the server on a free port (again, after a test stopped it) and points the app at it. */
    protected void restartServer() throws Exception {
        server = new ApiServer(new File("stubs/api"), 0);
        SD.common1 = "http://localhost:" + server.port() + "/?action=";
        SD.image_url_hot = "http://localhost:" + server.port() + "/banners/";
    }

    /** Lets the main looper run, as the device does, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Opens the player on one video, as the lists do. */
    protected static Video_player openPlayer(String youtubeId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video_player.class)
                .putExtra("youtube_id", youtubeId)
                .putExtra("title", title);
        return Robolectric.buildActivity(Video_player.class, intent).setup().get();
    }

    /** Shows the end of the list, then drags it up there, as a user reaching the end does. */
    protected static void dragToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        // Held still before lifting, so the list does not fling on.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
        waitFor("the list to settle", () -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = Fragment_Artist.class.getDeclaredField(name);
        field.setAccessible(true);
        if (value == null) {
            ((List<?>) field.get(null)).clear();
        } else {
            field.set(null, value);
        }
    }
}
