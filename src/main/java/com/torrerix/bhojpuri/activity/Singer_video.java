/*
 * Shows the videos of one artist. onCreate binds an empty list to the adapter, then sends one
 * Volley request built from the artist_id extra. On reply it parses the VideoSearch array into
 * that same list and tells the adapter to redraw. The list is shared between the response callback
 * and the click handler, so a tap reads the row at its adapter position and hands that row's video
 * id and title to the player. A failed request only shows a toast and leaves the list empty.
 */
package com.torrerix.bhojpuri.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.adapter.Adapter_ArtistSinger_video;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One artist's videos (extras artist_id and artist_name); a tap plays the video.
 */
public class Singer_video extends AppCompatActivity implements Adapter_ArtistSinger_video.ItemClickListener {
    /**
     * Shared by reference with the adapter, so it is filled in place and must never be replaced by
     * a new list.
     */
    private ArrayList<App_Model> video_list = new ArrayList<>();
    private Adapter_ArtistSinger_video adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_video);
        setTitle(getIntent().getStringExtra("artist_name"));

        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter_ArtistSinger_video(this, video_list);
        recycler_view.setAdapter(adapter);
        adapter.setClickListener(this);

        // For example, an artist_id of 103 gives the action ArtistVideos&artist_id=103 appended to
        // SD.common1.
        String artist_url = SD.common1 + "ArtistVideos&artist_id=" + getIntent().getStringExtra("artist_id");
        StringRequest string_request = new StringRequest(artist_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray arr = new JSONObject(response).getJSONArray("VideoSearch");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.getJSONObject(i);
                        App_Model item = new App_Model();
                        item.setTitle(jo.getString("vid_title"));
                        // player_content holds the id that Video_player puts into the embed
                        // address.
                        item.setVideo_id(jo.getString("player_content"));
                        video_list.add(item);
                    }
                } catch (JSONException e) {
                    // A malformed entry stops the loop, but the rows parsed before it are kept and
                    // are still shown by the redraw below.
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AppController.getInstance(), "Some thing went wrong try again", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(string_request);
    }

    @Override
    public void card_viewOnClick(View v, int position) {
        App_Model item = video_list.get(position);
        Intent i = new Intent(this, Video_player.class);
        i.putExtra("youtube_id", item.getVideo_id());
        i.putExtra("title", item.getTitle());
        startActivity(i);
    }
}
