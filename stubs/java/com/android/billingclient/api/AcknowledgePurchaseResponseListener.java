package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing AcknowledgePurchaseResponseListener.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
