/*
 * Hosts the app's tabs in one frame: the bottom navigation swaps the artists fragment or the
 * fragment for the favourites item into R.id.frame through the support fragment manager. Its
 * search item opens a dialog fragment instead of a tab. The first artists fragment is added only
 * on a fresh start, and after recreation the fragment manager restores whichever fragment was
 * shown. The two static view fields are overwritten on each onCreate, so they point at the views
 * of the most recently created activity.
 */
package com.torrerix.bhojpuri.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.torrerix.bhojpuri.R;
import com.torrerix.bhojpuri.fragment.Fragment_Artist;
import com.torrerix.bhojpuri.fragment.Fragment_Search;
import com.torrerix.bhojpuri.fragment.Fragment_Singer;

/**
 * The start: the artists tab, with a bottom navigation to the favourites and the search dialog.
 * The coordinator and the navigation are static because the fragments reach them from here.
 */
public class MainActivity extends AppCompatActivity {
    public static CoordinatorLayout coordinate;
    public static BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        coordinate = findViewById(R.id.coordinate);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_artists:
                        showFragment(Fragment_Artist.newInstance());
                        return true;
                    case R.id.nav_favourites:
                        showFragment(Fragment_Singer.newInstance());
                        return true;
                    case R.id.nav_search:
                        // A dialog over the current tab, which stays selected.
                        Fragment_Search.newInstance().show(getFragmentManager(), "search");
                        return false;
                }
                // Any other item id is refused, so it does not become selected.
                return false;
            }
        });

        // A non-null bundle means recreation, where adding a new fragment would replace the one
        // just restored.
        if (savedInstanceState == null) {
            showFragment(Fragment_Artist.newInstance());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in the frame, so only one tab's fragment is
        // attached there at a time, and commit schedules the swap rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }
}
