/*
 * Stand-in for Google's ad SDK (not rebuilt here): an ad request carries nothing, since no ad
 * server exists.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
