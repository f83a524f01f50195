// Stand-in for the Play Billing client, which is not served; it sells nothing and answers unpaid.
// Like the real client, it answers later on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final Set<String> testPurchases = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next launch for this SKU is paid. */
    public static void setTestPurchase(String sku) {
        testPurchases.add(sku);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK without contacting Play, so setup never fails here, unlike the real client.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    /**
     * Does nothing; the real client releases its service connection.
     */
    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        // Every SKU gets the fixed price "$4.99" rather than the price Play reports.
        for (String sku : params.getSkusList()) details.add(new SkuDetails(sku, "$4.99"));
        main.post(() -> responseListener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchases.remove(params.getSku())) purchases.add(new Purchase(params.getSku()));
        int code = purchases.isEmpty() ? BillingResponse.USER_CANCELED : BillingResponse.OK;
        main.post(() -> listener.onPurchasesUpdated(code, purchases.isEmpty() ? null : purchases));
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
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
}
