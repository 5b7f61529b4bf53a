package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing PurchasesResponseListener.
 */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
