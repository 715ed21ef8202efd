// Stand-in for Google Play Billing's PurchasesResponseListener.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Play Billing declares this listener in com.android.billingclient.api, not in package billing.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
