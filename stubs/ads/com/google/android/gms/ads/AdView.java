/*
 * Stand-in for Google's ads (com.google.android.gms.ads), which no registry here serves: a banner
 * that never loads, so it stays empty and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // There is no ad service here: nothing loads.
    }
}
