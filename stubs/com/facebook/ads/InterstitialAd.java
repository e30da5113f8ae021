/*
 * Stand-in for the ad library's interstitial ad. An ad service is not rebuilt and there is no ad
 * network here: a() (load) always reports a load error to the listener, b() (loaded?) answers
 * false and c() (show) shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        if (listener != null)
            listener.onError(this, new AdError(1000, "No ad network here"));
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
