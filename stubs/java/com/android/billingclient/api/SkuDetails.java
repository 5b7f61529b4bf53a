package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing product details. The stand-in knows no product details,
 * so none is ever created.
 */
public class SkuDetails {

    private final String sku;

    private SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
