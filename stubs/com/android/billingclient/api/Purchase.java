package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing 1.x's Purchase (see BillingClient): an owned SKU and its token. */
public class Purchase {
    private final String sku;
    private final String purchaseToken;

    /**
     * Built from a SKU and token only; Play Billing's Purchase is built from the purchase JSON and
     * its signature.
     */
    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
