package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing BillingClientStateListener.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
