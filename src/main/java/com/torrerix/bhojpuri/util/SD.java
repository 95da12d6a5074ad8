package com.torrerix.bhojpuri.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Server addresses and small helpers shared by the screens.
 */
public class SD {

    /**
     * The web API that every request starts with, followed by its action; by default the stub
     * server of stubs/api on this machine.
     */
    public static String common1 = "http://localhost:8725/?action=";
    // Where the artists' banner images are served.
    public static String image_url_hot = "http://localhost:8725/banners/";

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
