package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing 1.x's SkuDetailsParams (see BillingClient). */
public class SkuDetailsParams {
    private List<String> skusList;
    /**
     * Stored but not readable here, unlike Play Billing's getSkuType.
     */
    private String skuType;

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
