/*
 * Immutable value holding a purchase's product id, user id and purchase token, each set once by
 * the constructor and only read back afterwards.
 */
package com.alnera.app.model;

/**
 * A store purchase as the subscription backend records it.
 */
public class MemeiSubscription {
    private final String productId;
    private final String uid;
    private final String purchaseToken;

    public MemeiSubscription(String productId, String uid, String purchaseToken) {
        this.productId = productId;
        this.uid = uid;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getUid() {
        return uid;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
