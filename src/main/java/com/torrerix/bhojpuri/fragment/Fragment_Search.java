/*
 * Searches a server for videos by keyword and shows the results in a full-screen dialog list,
 * loading further pages as the user scrolls to the end. The search icon or the keyboard search
 * action resets paging and sends page 1. Each response is parsed into list_search, and its Count
 * field sets TOTAL_PAGES at ten items per page. The scroll listener then calls pagenation, which
 * advances page_count and fetches the next page; isLoading and isLastPage keep requests from
 * overlapping or going past the end. Tapping a result opens Video_player, first showing an
 * interstitial ad when one is loaded.
 */
package com.torrerix.bhojpuri.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.activity.Video_player;
import com.torrerix.bhojpuri.adapter.Adapter_ArtistSinger_video;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.AppController;
import com.torrerix.bhojpuri.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Search extends DialogFragment implements View.OnClickListener, Adapter_ArtistSinger_video.ItemClickListener {
    ProgressBar progressBar;
    RecyclerView recyclerView;
    Adapter_ArtistSinger_video adapter_search;
    ImageView icon_back;
    ImageView icon_cross;

    /**
     * Cleared and appended to in place, not replaced. The adapter, the ad listener and
     * card_viewOnClick all read items from it by position.
     */
    private ArrayList<App_Model> list_search = new ArrayList<>();
    /**
     * Item count from the Count field of the last parsed response.
     */
    private int total = 0;
    /**
     * Page count derived from total by GettingCount; it stays 0 until the first response is
     * parsed.
     */
    private int TOTAL_PAGES;
    private String NextPageToken = "";
    /**
     * Number of the page most recently requested. It restarts at 1 for each search and is stepped
     * back by one when a page request fails.
     */
    private int page_count = 1;
    /**
     * True while a page request is in flight, so the scroll listener does not send a second
     * request for the same page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int last_page_count = 1;
    private int page_detach;
    private boolean detached = false;
    private int total_new;
    /**
     * Position tapped while an ad was showing, read when the ad closes.
     */
    int ad_position;
    String search_text;
    LinearLayoutManager mLayoutManager;
    TextView no_data;
    InterstitialAd mInterstitialAd;
    ImageView icon_search;
    EditText edit_search;
    // The last search or page request sent, cancelled when a new search starts.
    StringRequest last_request;

    public Fragment_Search() {
        search_text = "";
    }

    public static Fragment_Search newInstance() {
        return new Fragment_Search();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);

        /**
         * initializeviews
         */
        initializeviews(v);

        /*
         load interstitional ads
        */
        LoadAds();

        /*
        * Set recyclerview scroll listener
        * */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");

                // Paging is checked only when the scroll state changes, not on every onScrolled
                // call.
                if (SD.isInternetAvailable(getContext())) {
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // Asks for the next page once the last item is on screen. For example,
                        // with 10 items, first visible 6 and 4 visible, 6 + 4 >= 10. The
                        // totalItemCount >= 10 test keeps a result set shorter than one page from
                        // triggering paging.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0
                                && totalItemCount >= 10) {
                            pagenation();
                        }
                    }
                } else {
                    Log.w("t4", "hiiii");
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return v;
    }

    private void initializeviews(View v) {

        detached = false;
        progressBar = v.findViewById(R.id.progressBar);
        no_data = v.findViewById(R.id.no_data);

        recyclerView = v.findViewById(R.id.recycler_view);


        icon_back = v.findViewById(R.id.icon_back);
        icon_cross = v.findViewById(R.id.icon_cross);
        icon_search = v.findViewById(R.id.icon_search);
        edit_search = v.findViewById(R.id.edit_search);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given list_search itself, so notifyDataSetChanged after a change to the
        // list refreshes the view.
        adapter_search = new Adapter_ArtistSinger_video(AppController.getInstance(), list_search);
        recyclerView.setAdapter(adapter_search);
        adapter_search.setClickListener(this);

        //load banner ads
        AdView adView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        icon_search.setOnClickListener(this);
        icon_back.setOnClickListener(this);
        icon_cross.setOnClickListener(this);

        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    SD.hideKeyboard(getActivity());
                    // The text is escaped for the URL (a space becomes %20). Unlike the search
                    // icon, this path sends the query even when it is empty.
                    search_content(Uri.encode(edit_search.getText().toString().trim()));
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        // When the ad closes, the video tapped at ad_position is opened. Any exception, for
        // example if the list was cleared in the meantime, is swallowed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    super.onAdClosed();
                    App_Model item = list_search.get(ad_position);
                    Intent i = new Intent(AppController.getInstance(), Video_player.class);
                    i.putExtra("youtube_id", item.getVideo_id());
                    i.putExtra("title", item.getTitle());
                    startActivity(i);
                } catch (Exception e) {//Catch Exception
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the style in onCreate puts it in place before the dialog is built, so the dialog
        // takes the app theme.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:

                try {
                    // The results are cleared before the dialog is dismissed.
                    list_search.clear();
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.icon_cross:
                if (edit_search.getText().toString().trim().length() > 0) {
                    edit_search.setText("");
                }
                break;
            case R.id.icon_search:
                // Blank or whitespace-only text shows an error on the field instead of sending a
                // search.
                if (edit_search.getText().toString().trim().length() < 1) {
                    edit_search.setError("Enter Text To Search");
                } else {

                    SD.hideKeyboard(getActivity());
                    search_content(Uri.encode(edit_search.getText().toString().trim()));
                }
                break;
        }
    }


    /*
    * Geting Song Search
    * */
    private void search_content(String search) {

        no_data.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        search_text = search;
        // a new search starts again from the first page; a request of the previous one is dropped
        if (last_request != null) {
            last_request.cancel();
        }
        // Resetting these lets the scroll listener page through the new results from page 2
        // onward.
        isLoading = false;
        page_count = 1;
        isLastPage = false;

        // A new search always asks for page 1. The keyword arrives already URL-encoded.
        String search_url = SD.common1 + "VideoSearchAll&keywords=" + search + "&page=1";

        Log.w("category_artist_url", search_url);
        StringRequest string_request = new StringRequest(search_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {
                    // Old results are cleared only when the new response arrives, so they stay
                    // visible while the request is pending.
                    list_search.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // parseJsonFeed wraps a JSON error in IllegalStateException. The catch below
                    // turns that into the no-data message.
                    parseJsonFeed(response);
                    progressBar.setVisibility(View.GONE);
                    adapter_search.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    no_data.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AppController.getInstance(), "Some thing went wrong try again", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });


        last_request = string_request;
        AppController.getInstance().addToRequestQueue(string_request);

    }

    /*
           * Pagenation part
           * */
    private void pagenation() {
        // Moves to the next page and marks it as the last when it reaches TOTAL_PAGES. For
        // example, total 25 gives 3 pages: one scroll loads page 2, a further one loads page 3 and
        // sets isLastPage.
        page_count = page_count + 1;

        Log.w("newtotal", String.valueOf(total_new));
        Log.w("newtotal1", String.valueOf(page_count));
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
        progressBar.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    private void FetchPagenationJson() {
        // Set before the request is queued, so scroll events during the request do not page again.
        isLoading = true;

        // search_text holds the encoded keyword saved by search_content, so each page repeats the
        // same query.
        String search_url = SD.common1 + "VideoSearchAll&keywords=" + search_text + "&page=" + page_count;
        Log.w("FetchPagenationJson_url", search_url);
        StringRequest string_request = new StringRequest(search_url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The size before parsing marks where this page's items begin, so a partly parsed
                // page can be cut off.
                int size = list_search.size();
                try {

                    isLoading = false;
                    parseJsonFeed(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed page is dropped and asked for again, as after a failure.
                    list_search.subList(size, list_search.size()).clear();
                    isLastPage = false;
                    page_count--;
                }

                // Runs after both outcomes to hide the progress bar and refresh the list.
                setData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                isLoading = false;
                isLastPage = false;
                // step back so the failed page is requested again
                if (detached) {
                    page_detach = page_count - 1;
                    page_count = page_detach;
                } else {
                    page_count = page_count - 1;
                }


            }
        });
        last_request = string_request;
        AppController.getInstance().addToRequestQueue(string_request);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Records the paging state when the fragment leaves its activity. isLoading is cleared so
        // that paging can resume.
        detached = true;
        page_detach = page_count;
        isLoading = false;
        total_new = TOTAL_PAGES;
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
    }

    private void setData() {

        Log.w("setData", "hey");
        try {
            progressBar.setVisibility(View.GONE);


            adapter_search.notifyDataSetChanged();
            // The click listener is set again on each refresh.
            adapter_search.setClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the total field set by parseJsonFeed, not its argument. It marks the last page when
     * page_count already equals TOTAL_PAGES; for example, total 7 gives one page, so the first
     * search sets isLastPage at once.
     */
    private void GettingCount(String count) {

        // The remainder decides whether a partly filled final page adds one to the count.
        int res = total % 10;

        /* No remainder: total / 10 pages, e.g. 40 gives 4 */
        if (res == 0) {
            TOTAL_PAGES = (total / 10);
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        }
        /* Remainder: one extra page, e.g. 49 gives 5 */
        else {

            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = (total / 10 + 1);
            if (page_count == TOTAL_PAGES) {
                isLastPage = true;
            }
        }
        Log.e("dssdsd", String.valueOf(TOTAL_PAGES));

    }


    /**
     * Adds items to list_search without clearing it, so callers must clear for a new search. A
     * JSONException is thrown on to the caller, and items parsed before it stay in the list.
     */
    private void parseJsonFeed(String str) {


        Log.w("cacheresponse", str);
        try {
            JSONObject response = new JSONObject(str);
            String Count = response.getString("Count");
            // A non-numeric Count throws NumberFormatException, which is not a JSONException, so
            // it passes through without being wrapped.
            total = Integer.parseInt(Count);
            Log.w("count_page", String.valueOf(Count));

            JSONArray jsonArray = response.getJSONArray("VideoSearch");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);

                App_Model item = new App_Model();

                item.setTitle(jo.getString("vid_title"));
                item.setVideo_id(jo.getString("player_content"));
                // Items are added in the order the server returns them.
                list_search.add(item);

            }

            // Page totals are computed only after every item in the array has parsed.
            GettingCount(Count);
        } catch (JSONException e) {
            // Wrapped as unchecked so that callers can catch it as a plain Exception.
            throw new IllegalStateException(e);
        } finally {
            // Runs even when parsing fails, so the progress bar is hidden and any items added
            // before the failure are shown.
            setData();
        }

    }

    @Override
    public void card_viewOnClick(View view, int position) {
        // Saved so that onAdClosed can open the same item after the ad.
        ad_position = position;
        try {
            // A loaded ad is shown first and the video opens when it closes. Otherwise the video
            // opens at once, with its position and the whole result list passed as extras.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();

            } else {
                App_Model item = list_search.get(position);

                Intent i = new Intent(AppController.getInstance(), Video_player.class);
                i.putExtra("youtube_id", item.getVideo_id());
                i.putExtra("title", item.getTitle());
                i.putExtra("position", position);
                i.putExtra("video_list", list_search);

                startActivity(i);
            }
        } catch (Exception e) {//Catch Exception
            e.printStackTrace();
        }

    }

}
