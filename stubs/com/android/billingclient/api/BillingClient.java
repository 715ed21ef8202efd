// Stand-in for Google Play Billing's BillingClient: connects at once and finds nothing bought.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;

import billing.BillingClientStateListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;

/**
 * Unlike Play Billing, the stub connects and reports an empty purchase list at once and
 * synchronously, and its builder drops the purchases listener.
 */
public class BillingClient {

    /** Response codes as Play Billing numbers them. */
    static final int OK = 0;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(OK));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(OK), new ArrayList<Purchase>());
    }

    public static class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
