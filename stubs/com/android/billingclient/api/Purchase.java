// Stand-in for Google Play Billing's Purchase: the product ids that one purchase holds.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final List<String> products;

    public Purchase(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
