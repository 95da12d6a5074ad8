/*
 * Shows a paged list of artists fetched as JSON with Volley, requesting the next page when the
 * user scrolls to the end and reloading page one on pull-to-refresh. The artist list, the loading
 * and last-page flags, the saved page number and the page total live in static fields. A later
 * instance of the fragment therefore reuses artists already fetched instead of fetching again:
 * onDetach writes these statics and SetViews reads them. onCreateView must run initialize_views
 * before SetViews, because SetViews and every fetch callback use the views and adapter it sets up.
 * Tapping an artist opens Singer_video, with an interstitial ad shown first whenever one has
 * loaded.
 */
package com.torrerix.bhojpuri.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Singer_video;
import com.torrerix.bhojpuri.adapter.Adapter_all_category;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Artist extends Fragment implements SwipeRefreshLayout.OnRefreshListener , Adapter_all_category.ItemClickListener{
    private RecyclerView recycler_view;
    private ProgressBar progress_bar, progress_bar_pagination;
    private LinearLayout lin_btns, lin_main, lin_retry;
    private SwipeRefreshLayout refreshlayout;
    private Adapter_all_category adapter_all_category;
    /**
     * Static, so it outlives each fragment instance. FetchJson clears it, both fetches append to
     * it, and every adapter built here wraps this same list, so notifyDataSetChanged is enough to
     * show new rows.
     */
    private static ArrayList<App_Model> list_artist = new ArrayList<>();
    private int check_fav = 0;

    /**
     * Artist count from the last response's "Count" field; GettingCount turns it into TOTAL_PAGES.
     */
    private int total = 0;
    /**
     * TOTAL_PAGES copied at onDetach so SetViews can restore it in a new instance; it stays 0
     * until the first detach.
     */
    private static int total_new;

    private int TOTAL_PAGES;

    /**
     * Last page requested, starting at 1. pagenation raises it before its request is sent, and the
     * paging failure handlers lower it again.
     */
    private int page_count = 1;

    private static int page_detach;
    /**
     * page_count as it was just before onRefresh reset it to 1, so a failed refresh can put it
     * back.
     */
    private int last_page_count = 1;

    private InterstitialAd mInterstitialAd;
    /**
     * Row position of the last tap, read by onAdClosed to pick the artist to open once the ad is
     * dismissed.
     */
    private int ad_position = 0;
    /**
     * Static like the list, so a request still pending from an earlier instance can block paging
     * until onDetach clears it.
     */
    private static boolean isLoading = false;
    private static boolean isLastPage = false;
    private LinearLayoutManager mLayoutManager;
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    /**
     * True until the first successful FetchJson. While it is true, SetViews fetches page one
     * instead of reusing the static list.
     */
    private static boolean singer_first = true;
    /**
     * Set by onDetach and cleared by SetViews; the paging error paths read it to decide whether to
     * also update page_detach.
     */
    private static boolean detached = false;


    public static Fragment_Artist newInstance() {
        return new Fragment_Artist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_all_category, container, false);
        initialize_views(view);

        refreshlayout.setOnRefreshListener(this);
        SetViews();
        LoadAds();

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Positions are read on every scroll state change, so paging is checked when a
                // fling starts and again when it settles.
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1","hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2","hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10","hiiii");

                // Without a connection no page is requested; the check runs again on the next
                // scroll state change.
                if (!SD.isInternetAvailable(getContext())) {
                    Log.w("t4","hiiii");
                } else {
                    Log.w("t5","hiiii");
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2","hiiii2");
                        // load the next page once the end of the list is reached
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                            // With 10 items loaded and 4 visible from position 6, 6 + 4 = 10 >=
                            // 10, so page 2 is requested. The totalItemCount >= 10 test keeps a
                            // first page of fewer than ten rows from triggering paging.
                            pagenation();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return view;
    }

    /**
     * A new interstitial is built and loaded each time the view is created. Its close handler
     * opens the artist at ad_position, so card_viewOnClick must store the position before calling
     * show.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                App_Model item = list_artist.get(ad_position);
                Intent intent = new Intent(AppController.getInstance(), Singer_video.class);
                intent.putExtra("artist_id", item.getId());
                intent.putExtra("artist_name", item.getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * Saves the page reached and the page total in statics so the next instance resumes paging
     * from there. The detached flag tells a pending page request's error handler that this
     * instance is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
        page_detach = page_count;

        // Cleared so a new instance is not blocked from paging by a request this instance left
        // pending.
        isLoading = false;
        total_new = TOTAL_PAGES;
        // Marks the last page for the next instance when the final page was already requested.
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }

}

    /**
     * Restores the page total before anything else, since pagenation compares page_count with it.
     */
    private void SetViews() {
        TOTAL_PAGES=total_new;

        detached = false;

        // The list is reused only after a successful first fetch and while it holds more than one
        // artist; otherwise page one is fetched again.
        if (!singer_first && list_artist.size() > 1) {

            // Resumes from the page reached before detach, so scrolling requests page_detach + 1
            // next.
            page_count = page_detach;

            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);

            adapter_all_category.notifyDataSetChanged();
            // A fresh adapter over the same static list is bound to this instance's RecyclerView,
            // and this fragment is registered as its click listener.
            adapter_all_category = new Adapter_all_category(AppController.getInstance(), list_artist);
            recycler_view.setAdapter(adapter_all_category);
            adapter_all_category.setClickListener(this);

        } else {

            // The full-screen spinner stays visible until setData or the error handler hides it.
            progress_bar.setVisibility(View.VISIBLE);
            FetchJson();
        }
    }

    private void initialize_views(View view) {

        refreshlayout = view.findViewById(R.id.refreshlayout);
        recycler_view = view.findViewById(R.id.recycler_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        progress_bar_pagination = view.findViewById(R.id.progress_bar_pagination);
        lin_main = view.findViewById(R.id.lin_main);
        lin_retry = view.findViewById(R.id.lin_retry);
        lin_btns = view.findViewById(R.id.lin_btns);
        lin_btns.setVisibility(View.GONE);

        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(true);
        // A grid with a span count of 1 lays the artists out in a single column; the scroll
        // listener reads positions from this manager.
        mLayoutManager = new GridLayoutManager(getActivity(),1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // The adapter is created here, before SetViews runs, so every fetch callback can notify
        // it.
        adapter_all_category = new Adapter_all_category(AppController.getInstance(), list_artist);
        adapter_all_category.notifyDataSetChanged();

        recycler_view.setAdapter(adapter_all_category);
        adapter_all_category.setClickListener(this);

        Log.w("list_size", String.valueOf(list_artist.size()));
        recycler_view.setPadding(0,0,0,0);

        // Retry always reloads page one through FetchJson.
        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });

    }


    private void pagenation() {

        // Example: with TOTAL_PAGES 3 and page_count 2, this makes it 3 and sets isLastPage, so no
        // request is sent after this one.
        page_count = page_count+1;

        if (page_count == TOTAL_PAGES) {
            isLastPage = true;

        }

        // The bottom spinner is hidden by setData on success and by both failure paths.
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();

    }

    /**
     * Always requests page one and replaces the whole list, for the first load, retry and refresh
     * alike.
     */
    private void FetchJson() {

        lin_retry.setVisibility(View.GONE);

        String category_artist_url= SD.common1+"HotTabs&page=1";
        Log.w("category_singer_url", category_artist_url);

        StringRequest string_request = new StringRequest(category_artist_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        lin_main.setVisibility(View.VISIBLE);
                        lin_retry.setVisibility(View.GONE);

                        try {
                            refreshlayout.setRefreshing(false);
                            // The list is cleared only once the reply arrives, so the old rows
                            // stay on screen while a refresh is in flight.
                            list_artist.clear();
                            isLoading = false;
                            singer_first = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String Count = jsonObject.getString("Count");
                            total = Integer.parseInt(Count);
                            Log.w("count_page", Count);

                            JSONArray arr = jsonObject.getJSONArray("HotTabs");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                App_Model item = new App_Model();

                                item.setId(object.getString("id"));
                                item.setTitle(object.getString("name"));
                                // Each row is tagged "Artist", and the tags and video count are
                                // kept in the song name and URL fields of the shared model.
                                item.setSong_id("Artist");
                                item.setSong_name(object.getString("tags"));
                                item.setSong_url_path(object.getString("vidCount"));
                                item.setThumbnail(SD.image_url_hot + object.getString("banner"));
                                list_artist.add(item);
                            }
                            setData();
                            // Runs after the rows are added; page_count is 1 here, so a total of
                            // ten or fewer artists marks the last page at once.
                            GettingCount(Count);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                refreshlayout.setRefreshing(false);
                // Restores the page that was current before a refresh reset it to 1, and whether it
                // was the last. With artists still shown, the old list stays and only a toast
                // appears.
                page_count = last_page_count;
                isLastPage = page_count == TOTAL_PAGES;
                isLoading = false;
                progress_bar.setVisibility(View.GONE);
                // Forces the next SetViews to fetch again rather than reuse the list.
                singer_first = true;
                try {

                    // Also writes the restored page into page_detach, so an instance created later
                    // resumes from the page shown before the refresh.
                    if (list_artist.size() > 0) {
                        page_count = last_page_count;
                        page_detach = last_page_count;
                        Toast.makeText(AppController.getInstance(), "error", Toast.LENGTH_SHORT).show();
                    } else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();
                    }
                } catch (Exception e) {

                }


            }
        });

        AppController.getInstance().addToRequestQueue(string_request);
    }

    /**
     * Anchored to MainActivity's static coordinate view; the eight-digit colour string carries
     * alpha before the RGB digits.
     */
    private void ShowSnackbar() {

        Snackbar snackbar = Snackbar.make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#aaff404d"));
        snackbar.show();
    }

    private void FetchPagenationJson() {
        // Set before the request is queued, so later scroll events cannot request the same page
        // twice.
        isLoading = true;
        String category_artist_url = SD.common1 + "HotTabs&page=" + page_count;
        Log.w("category_artist_url", category_artist_url);
        StringRequest string_request = new StringRequest(category_artist_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // List size before this page, so rows from a malformed page can be cut off
                        // again.
                        int size = list_artist.size();
                        try {
                            // Cleared before parsing, so a malformed reply still lets paging go
                            // on.
                            isLoading = false;
                            JSONObject jsonObject = new JSONObject(response);
                            String Count = jsonObject.getString("Count");
                            total = Integer.parseInt(Count);
                            Log.w("count_page", Count);

                            JSONArray arr = jsonObject.getJSONArray("HotTabs");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = arr.getJSONObject(i);
                                App_Model item = new App_Model();

                                item.setId(object.getString("id"));
                                item.setTitle(object.getString("name"));
                                item.setSong_id("Artist");
                                item.setSong_name(object.getString("tags"));
                                item.setSong_url_path(object.getString("vidCount"));
                                item.setThumbnail(SD.image_url_hot + object.getString("banner"));
                                list_artist.add(item);
                            }
                            // Appends without refreshing TOTAL_PAGES; only FetchJson's reply
                            // updates the page total.
                            setData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed page is dropped and asked for again, as after a failure.
                            list_artist.subList(size, list_artist.size()).clear();
                            progress_bar_pagination.setVisibility(View.GONE);
                            isLastPage = false;
                            page_count--;
                            if (detached) {
                                page_detach = page_count;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar_pagination.setVisibility(View.GONE);
                isLoading = false;
                isLastPage = false;

                if (detached) {
                    // onDetach has already copied the old page_count, so the lowered value goes to
                    // page_detach as well. Example: detached while page 3 was loading, a failure
                    // makes both 2, so the next instance asks for page 3 again.
                    page_detach = --page_count;
                } else {
                    // Steps back so the next scroll to the end requests the same page again.
                    page_count--;
                }

            }
        });
        AppController.getInstance().addToRequestQueue(string_request);
    }

    /**
     * Hides both spinners, redraws every row from the shared list and registers the click listener
     * again.
     */
    private void setData() {
        Log.w("setData", "hey");
        progress_bar_pagination.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter_all_category.notifyDataSetChanged();
        adapter_all_category.setClickListener(this);

    }

    /**
     * Rounds the total up at ten artists per page: 25 gives 25 % 10 = 5, so 2 + 1 = 3 pages, and
     * 30 gives exactly 3. A total of 0 gives 0 pages, which page_count 1 never equals, so
     * isLastPage stays false.
     */
    private void GettingCount(String count) {
        int res = total % 10;
        if (res == 0) {
            TOTAL_PAGES = total / 10;
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        } else {
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = (total / 10) + 1;
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;

            }
        }
    }


    @Override
    public void onRefresh() {
        // Offline, the pull only stops the spinner, and the paging state is left untouched.
        if (!SD.isInternetAvailable(getContext())) {
            try {
                refreshlayout.setRefreshing(false);

            } catch (Exception e) {
            }
        } else {
            refreshlayout.setRefreshing(true);
            // Posted so the reset and the fetch run after the refresh indicator is shown. The old
            // page is saved first, so FetchJson's error handler can restore it.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;

                    FetchJson();
                }
            });

        }
    }

    @Override
    public void card_viewOnClick(View view, int position) {

        try {
            // Stored before show, because the ad's close handler reads it to pick the artist.
            ad_position = position;
            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);

            // When no ad has loaded yet, the artist opens straight away with the same two extras
            // that onAdClosed sends.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                App_Model item = list_artist.get(position);
                Intent intent = new Intent(AppController.getInstance(), Singer_video.class);
                intent.putExtra("artist_id", item.getId());
                intent.putExtra("artist_name", item.getTitle());
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
