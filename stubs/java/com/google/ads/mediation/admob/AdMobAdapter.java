package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter. Only its class is used, as the key of the network
 * extras passed to AdRequest.Builder.addNetworkExtrasBundle.
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
