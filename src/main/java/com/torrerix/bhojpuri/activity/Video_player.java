/*
 * Plays one video by loading YouTube's embed page for the given id in a WebView with autoplay, and
 * lets the user save it as a favourite. The favourite state comes from the database: ceckFav
 * counts the stored rows for the id. That count tints the button when the screen opens and decides
 * on each tap whether a new row is added. The id and title read from the intent in onCreate are
 * kept in fields because the click listener needs them later.
 */
package com.torrerix.bhojpuri.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

/**
 * Plays one video (extras youtube_id and title) in YouTube's embedded player, with a button that
 * adds it to the favourites.
 */
public class Video_player extends AppCompatActivity {
    private ImageButton img_fav;
    private ViaMusic_Database db;
    private String youtube_id;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        youtube_id = getIntent().getStringExtra("youtube_id");
        title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.text_title)).setText(title);

        WebView web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // The autoplay flag in the address can only start playback without a tap because
        // gesture-free media playback is allowed here.
        web_view.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Setting a plain WebViewClient keeps page loads inside this WebView instead of handing
        // them to another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl("https://www.youtube.com/embed/" + youtube_id + "?autoplay=1");

        db = new ViaMusic_Database(this);
        img_fav = findViewById(R.id.img_fav);
        if (db.ceckFav(youtube_id) > 0) {
            img_fav.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is checked again on each tap, so a second tap adds no duplicate
                // row.
                if (db.ceckFav(youtube_id) < 1) {
                    // Stored the way Fragment_Singer reads favourites back; SONG_ID is left to
                    // the database, as a YouTube id is no integer.
                    App_Model item = new App_Model();
                    item.setSong_name(title);
                    item.setSong_url_path(youtube_id);
                    db.add_VideoToFav(item);
                    img_fav.setColorFilter(ContextCompat.getColor(Video_player.this, R.color.colorPrimary));
                    Toast.makeText(Video_player.this, "This is Added To Favourite..", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Video_player.this, "This is already added To Favourite..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
