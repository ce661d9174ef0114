/*
 * Stand-in for Google's ad SDK (not rebuilt here): only the members the picker calls. No ad ever
 * loads, so InterstitialAd reports onAdFailedToLoad to this listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
