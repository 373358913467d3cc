package com.android.billingclient.api;

/** Stand-in for Play Billing 1.x's consume listener (see BillingClient). */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
