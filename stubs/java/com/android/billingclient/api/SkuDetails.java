package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing product details: just the product id asked for.
 */
public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
