/*
 * Wraps one BillingClient tied to an activity. The builder creates the client with the purchases
 * listener, starts its connection at build time and reports the outcome to the connection
 * listener. Callers then query in-app product details and launch purchases through it, and call
 * release to end the connection.
 */
package com.eldera.weatherback.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * One connection to the billing client: queries products and launches purchases.
 */
public class BillingFlow {

    /**
     * Needed by launchBillingFlow, which shows the purchase screen over this activity.
     */
    private final Activity activity;
    private final BillingClient billingClient;

    private BillingFlow(Activity activity, PurchasesUpdatedListener purchasesListener) {
        this.activity = activity;
        this.billingClient = BillingClient.newBuilder(activity).setListener(purchasesListener).build();
    }

    public static BillingFlowBuilder newBuilder(Activity activity, PurchasesUpdatedListener purchasesListener) {
        return new BillingFlowBuilder(activity, purchasesListener);
    }

    /**
     * Asynchronous: the details arrive on the listener. The query covers in-app products only.
     */
    public void querySkuDetails(List<String> skus, SkuDetailsResponseListener listener) {
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build(), listener);
    }

    /**
     * The outcome is not returned here; it arrives on the PurchasesUpdatedListener given to
     * newBuilder.
     */
    public void launchPurchase(String sku) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.INAPP).build());
    }

    /**
     * Nothing in this class reconnects the client, so build a new flow to use billing again.
     */
    public void release() {
        billingClient.endConnection();
    }

    public interface ConnectionListener {
        /**
         * ready is true only when responseCode is OK; for any other code ready is false and the
         * code can go to BillingErrors.toMessage.
         */
        void onConnection(boolean ready, int responseCode);
    }

    public static class BillingFlowBuilder {
        private final Activity activity;
        private final PurchasesUpdatedListener purchasesListener;
        /**
         * Must be set before build, because the connection callback started there calls it.
         */
        private ConnectionListener connectionListener;

        private BillingFlowBuilder(Activity activity, PurchasesUpdatedListener purchasesListener) {
            this.activity = activity;
            this.purchasesListener = purchasesListener;
        }

        public BillingFlowBuilder setConnectionListener(ConnectionListener connectionListener) {
            this.connectionListener = connectionListener;
            return this;
        }

        public BillingFlow build() {
            BillingFlow flow = new BillingFlow(activity, purchasesListener);
            // The connection starts as soon as the flow is built, so the setup result reaches the
            // listener that was set before build.
            flow.billingClient.startConnection(responseCode ->
                    connectionListener.onConnection(responseCode == BillingClient.BillingResponse.OK, responseCode));
            return flow;
        }
    }
}
