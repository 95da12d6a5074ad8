package com.torrerix.bhojpuri;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.util.SD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubapi.ApiServer;

/**
 * The start, not a test: serves the stub web API (stubs/api) where SD points, launches MainActivity
 * under Robolectric, lets the artists tab load, prints the artists the screen shows and writes a
 * picture of the screen to target/screen.png. README: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/api"), Uri.parse(SD.common1).getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            AppTestBase.waitFor("the artists", () -> list.getChildCount() > 0);
            // Time for the banner images to come.
            long end = System.currentTimeMillis() + 2000;
            AppTestBase.waitFor("the banners", () -> System.currentTimeMillis() > end);

            System.out.println("Screen: " + activity.getTitle() + ", artists tab ("
                    + list.getAdapter().getItemCount() + " artists loaded)");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + text(row, R.id.textView13) + " | " + text(row, R.id.text_title)
                        + " | videos: " + text(row, R.id.textView4));
            }

            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // The first drawing starts Glide's fade from the placeholder to each banner.
            screen.draw(new Canvas(picture));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(new Canvas(picture));
            File file = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
