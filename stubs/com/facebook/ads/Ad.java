/*
 * Stand-in for the ad library's Ad type (an ad service is not rebuilt here): it only lets the
 * activity's listener be called with an ad.
 */
package com.facebook.ads;

public interface Ad {
}
