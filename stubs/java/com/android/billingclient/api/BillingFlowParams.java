/*
 * Keeps no product details, unlike the library's params.
 */
package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing purchase flow parameters.
 */
public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
