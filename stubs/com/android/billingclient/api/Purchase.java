// Stand-in for the Play Billing client, which is not served; it sells nothing and answers unpaid.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
