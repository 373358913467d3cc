package com.android.billingclient.api;

/** Stand-in for Play Billing 1.x's BillingFlowParams (see BillingClient). */
public class BillingFlowParams {
    private String sku;
    /**
     * Stored but never read here; Play Billing returns it from getSkuType.
     */
    private String skuType;

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
