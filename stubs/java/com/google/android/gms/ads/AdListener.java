package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdListener, old and new failure callbacks side by side.
 * The stand-in loaders only call onAdFailedToLoad(LoadAdError), which passes the code on to the
 * old onAdFailedToLoad(int).
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdClosed() {
    }
}
