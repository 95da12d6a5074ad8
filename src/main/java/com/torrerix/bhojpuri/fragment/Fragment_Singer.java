/*
 * Shows the favourite videos stored in ViaMusic_Database, and lets the user open one in
 * Video_player or delete it. The list is read from the database once in onCreateView. Opening a
 * video shows an interstitial ad first when one is loaded. Deleting removes the row from the
 * database and the same position from fav_list, so the two stay in step. The empty message appears
 * once the database count reaches zero.
 */
package com.torrerix.bhojpuri.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.adapter.Adapter_recent;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.ViaMusic_Database;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Fragment_Singer extends Fragment implements Adapter_recent.ItemClickListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced by the database list in onCreateView. Its indices match the adapter positions used
     * by the click callbacks.
     */
    private ArrayList<App_Model> fav_list = new ArrayList<>();
    private Adapter_recent adapter_recent;
    private ViaMusic_Database db;
    private ProgressBar progressBar;
    private TextView no_recent_data;
    /**
     * Position tapped while an ad was showing, read when the ad closes.
     */
    private int ad_position;
    private InterstitialAd mInterstitialAd;

    public Fragment_Singer() {

    }

    public static Fragment_Singer newInstance() {
        return new Fragment_Singer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_fav, container, false);
        db = new ViaMusic_Database(getActivity());
        progressBar = v.findViewById(R.id.progressBar);
        no_recent_data = v.findViewById(R.id.no_recent_data);
        recyclerView = v.findViewById(R.id.recycler_view);


        progressBar.setVisibility(View.VISIBLE);

        //load banner ads
        AdView adView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //load interstitional ads
        LoadAds();

        //getting fav_list
        if (db.getSongsCount_in_Fav() > 0) {
            //getting fav_list if it was greater than 0
            fav_list = db.get_all_FavouriteVideos();

            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter_recent = new Adapter_recent(getActivity(), fav_list);
            recyclerView.setAdapter(adapter_recent);
            adapter_recent.setClickListener(this);
            progressBar.setVisibility(View.GONE);
        } else {

            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            no_recent_data.setText(getString(R.string.nodatafound));
            no_recent_data.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    super.onAdClosed();
                    // Opens the saved position with the same extras as the direct path in
                    // card_viewOnClick: the song URL path as youtube_id, the position and the
                    // whole list. Exceptions are swallowed.
                    App_Model item = fav_list.get(ad_position);
                    Intent i = new Intent(AppController.getInstance(), Video_player.class);
                    i.putExtra("youtube_id", item.getSong_url_path());
                    i.putExtra("title", item.getSong_name());
                    i.putExtra("position", ad_position);
                    i.putExtra("video_list", fav_list);
                    startActivity(i);
                } catch (Exception e) {//Catch Exception
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void card_viewOnClick(View view, int position) {
        ad_position = position;
        try {
            // A loaded ad is shown first and the video opens in onAdClosed. Otherwise the video
            // opens at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            } else {
                App_Model item = fav_list.get(position);

                Intent i = new Intent(AppController.getInstance(), Video_player.class);
                i.putExtra("youtube_id", item.getSong_url_path());
                i.putExtra("title", item.getSong_name());
                i.putExtra("position", position);
                i.putExtra("video_list", fav_list);

                startActivity(i);
            }
        } catch (Exception e) {//Catch Exception
            e.printStackTrace();
        }

    }

    @Override
    public void img_deleteOnClick(View view, int position) {
        Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
        try {
            App_Model item = fav_list.get(position);
            // The favourite row is found by its song URL path. It is deleted before the list entry
            // at the same position is removed.
            db.deletFavitem(item.getSong_url_path());
            fav_list.remove(position);
            adapter_recent.notifyDataSetChanged();


            // Checks the database count rather than the list size to decide whether to show the
            // empty message.
            if (db.getSongsCount_in_Fav() < 1) {
                no_recent_data.setText("No Favourite Videos Found");
                no_recent_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
