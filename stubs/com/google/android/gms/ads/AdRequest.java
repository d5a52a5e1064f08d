package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (stubs/): the app builds it, nothing is fetched.
 */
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
