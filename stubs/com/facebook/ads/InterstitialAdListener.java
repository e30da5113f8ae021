/*
 * Stand-in for the ad library's interstitial listener (an ad service is not rebuilt here): a(ad)
 * reports a loaded ad, onError a failed load; b to e are the library's other ad events.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
