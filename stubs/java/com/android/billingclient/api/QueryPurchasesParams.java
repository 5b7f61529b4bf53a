/*
 * Keeps no product type, unlike the library's params.
 */
package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing purchases query.
 */
public class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
