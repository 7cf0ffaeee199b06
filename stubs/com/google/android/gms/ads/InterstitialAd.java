/*
 * Stand-in for the ad service's full-screen ad, which is not here. With no ad network, no ad ever
 * loads: isLoaded stays false, show has nothing to show and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
