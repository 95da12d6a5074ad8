/*
 * Stand-in for Google's ads (com.google.android.gms.ads), which no registry here serves: a request
 * that carries nothing, as there is no ad service to send it to.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
