/*
 * Stand-in for the ad service's AdListener, which is not here: the callbacks of an ad's life.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
