package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads reward item. No reward is ever given by the stand-in.
 */
public interface RewardItem {
}
