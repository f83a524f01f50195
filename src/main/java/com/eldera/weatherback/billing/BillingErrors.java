package com.eldera.weatherback.billing;

import com.android.billingclient.api.BillingClient.BillingResponse;

public final class BillingErrors {

    private BillingErrors() {
    }

    /**
     * The three listed codes get fixed texts; any other code gets a generic text with the raw
     * number, e.g. 6 gives "Billing error 6".
     */
    public static String toMessage(int responseCode) {
        switch (responseCode) {
            case BillingResponse.USER_CANCELED:
                return "Purchase cancelled";
            case BillingResponse.SERVICE_UNAVAILABLE:
                return "Billing service unavailable";
            case BillingResponse.BILLING_UNAVAILABLE:
                return "Billing is not available on this device";
            default:
                return "Billing error " + responseCode;
        }
    }
}
