/*
 * Stand-in for the ad service's AdRequest, which is not here. With no ad network, a request
 * carries nothing that is used.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
