package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads FullScreenContentCallback. Never called, since no
 * full-screen ad is ever loaded.
 */
public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
