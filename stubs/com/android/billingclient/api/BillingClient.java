package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Play Billing 1.x's BillingClient (not served by any registry here), with only the
 * members PurchaseManager calls. It answers unpaid: it connects, lists each SKU asked for with the
 * store's price, and a purchase flow ends with no purchase (USER_CANCELED). Only a test's own call,
 * approveNextPurchase, makes the next flow end with a purchase; that purchase is owned (listed by
 * queryPurchases) until it is consumed. Answers reach their listeners on the main thread.
 */
public class BillingClient {

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** The price the store lists for every in-app SKU. */
    static final String PRICE = "€ 1,99";

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean approveNext;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's own call: the next purchase flow ends with the purchase paid. */
    public static synchronized void approveNextPurchase() {
        approveNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) details.add(new SkuDetails(sku, PRICE));
        final int response = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        main.post(() -> detailsListener.onSkuDetailsResponse(response, ready ? details : null));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return BillingResponse.SERVICE_DISCONNECTED;
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            if (approveNext) {
                approveNext = false;
                Purchase purchase = new Purchase(params.getSku(), UUID.randomUUID().toString());
                owned.add(purchase);
                purchases = new ArrayList<>(Collections.singletonList(purchase));
            } else {
                purchases = null;
            }
        }
        main.post(() -> listener.onPurchasesUpdated(purchases != null ? BillingResponse.OK : BillingResponse.USER_CANCELED, purchases));
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        boolean consumed = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    consumed = owned.remove(purchase);
                    break;
                }
            }
        }
        final int response = consumed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        main.post(() -> consumeListener.onConsumeResponse(response, purchaseToken));
    }
}
