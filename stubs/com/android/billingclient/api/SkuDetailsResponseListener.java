package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing 1.x's SKU details listener (see BillingClient). */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
