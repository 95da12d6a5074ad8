/*
 * Stand-in for Google's ads (com.google.android.gms.ads), which no registry here serves: the
 * callbacks of an ad, which nothing here calls as no ad ever loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
