/*
 * Keeps one shared controller that links the store billing client, the subscription backend and
 * the signed-in user. checkCommunalSubscriptionState asks the backend for the user's
 * subscriptions, builds a premium or free state from them, and publishes that state on the
 * application before it tells the caller. fetchLocalSubscriptions reads this app's store
 * subscriptions and sends each one to the backend through createSubscription. Every call keys on
 * AuthController's current uid, which is "" when nobody is signed in. rewardReferrer also uses the
 * referrer uid stored there at sign-in.
 */
package com.alnera.app.controller;

import com.alnera.app.app.MemeiApplication;
import com.alnera.app.constants.Subscriptions;
import com.alnera.app.model.MemeiSubscription;
import com.alnera.backend.SubscriptionBackend;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

/**
 * Reads and records the signed-in user's subscriptions: those shared across the apps through the
 * subscription backend, and this app's own store purchases through the billing client.
 */
public class SubscriptionController {
    private static SubscriptionController instance;

    public static synchronized SubscriptionController getInstance() {
        if (instance == null) instance = new SubscriptionController();
        return instance;
    }

    /**
     * Builds a new backend object on every call, always with the application instance.
     */
    private SubscriptionBackend backend() {
        return new SubscriptionBackend(MemeiApplication.getInstance());
    }

    /**
     * Publishes the user's state on the application: premium while an active subscription has
     * not expired, free otherwise.
     */
    public void checkCommunalSubscriptionState(CommunalSubscriptionStateCallBack callBack) {
        // The uid is read when the call is made, and the results arrive later on the backend's
        // callback.
        backend().fetchSubscriptions(AuthController.getInstance().getUID(), new SubscriptionBackend.Callback<List<SubscriptionBackend.Subscription>>() {
            @Override
            public void onSuccess(List<SubscriptionBackend.Subscription> subscriptions) {
                CommunalSubscriptionState state = new CommunalSubscriptionState();
                for (SubscriptionBackend.Subscription subscription : subscriptions) {
                    // A subscription counts only when its state equals the active constant and its
                    // expiry is now or later. For example, an active subscription that expired a
                    // minute ago leaves the user free.
                    if (Subscriptions.SUBSCRIPTION_STATE_ACTIVE.equals(subscription.state)
                            && subscription.expiryTimeMillis >= System.currentTimeMillis()) {
                        GooglePLAYSubscription playSubscription = new GooglePLAYSubscription();
                        playSubscription.setPackageName(subscription.packageName);
                        playSubscription.setExpiryTimeMillis(subscription.expiryTimeMillis);
                        // When several subscriptions qualify, each one overwrites the last, so the
                        // state keeps the final qualifying entry in list order.
                        state.setSubscription(playSubscription);
                        state.setPremiumUser(true);
                    }
                }
                // The state is published even when nothing qualified, so a fresh free state
                // replaces any earlier premium one before the caller hears success.
                MemeiApplication.getInstance().setAppUserCommunalSubscriptionState(state);
                callBack.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                // On failure the application's published state is left as it was.
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Records each of this app's store subscriptions with the backend().
     */
    public void fetchLocalSubscriptions(BillingClient billingClient, LocalGooglePlaySubscription callBack) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    // A failed query and an empty result both end in onNothingFound, and the
                    // billing response code is not passed on.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases.isEmpty()) {
                        callBack.onNothingFound();
                        return;
                    }
                    for (Purchase purchase : purchases) {
                        // Records only the first product id of each purchase. The null write
                        // callback means the result of each write is dropped.
                        createSubscription(new MemeiSubscription(purchase.getProducts().get(0),
                                AuthController.getInstance().getUID(), purchase.getPurchaseToken()), null);
                    }
                    // Fires as soon as the writes have been started, before any of them finishes,
                    // and does not say whether they succeeded.
                    callBack.onComplete();
                });
    }

    public void createSubscription(MemeiSubscription subscription, SubscriptionWriteCallBack callBack) {
        backend().createSubscription(subscription.getProductId(), subscription.getUid(), subscription.getPurchaseToken(),
                new SubscriptionBackend.Callback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // callBack may be null, as it is when fetchLocalSubscriptions calls this,
                        // so both branches check it.
                        if (callBack != null) callBack.onSuccess();
                    }

                    @Override
                    public void onFailure(String message) {
                        if (callBack != null) callBack.onFailure(message);
                    }
                });
    }

    public void rewardReferrer(SubscriptionRewardCallBack callBack) {
        AuthController auth = AuthController.getInstance();
        // Sends the current uid together with the referrer uid kept from sign-in. If no sign-in
        // has run in this process, the referrer is "".
        backend().rewardReferrer(auth.getUID(), auth.getReferrerUID(), new SubscriptionBackend.Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                callBack.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                callBack.onFailure(message);
            }
        });
    }

    public interface CommunalSubscriptionStateCallBack {
        void onSuccess();

        void onFailure(String message);
    }

    public interface LocalGooglePlaySubscription {
        void onComplete();

        void onNothingFound();
    }

    public interface SubscriptionWriteCallBack {
        void onSuccess();

        void onFailure(String message);
    }

    public interface SubscriptionRewardCallBack {
        void onSuccess();

        void onFailure(String failureMSG);
    }

    /**
     * Starts as not premium with no subscription, until checkCommunalSubscriptionState fills it
     * in.
     */
    public static class CommunalSubscriptionState {
        private boolean premiumUser;
        private GooglePLAYSubscription subscription;

        public boolean isPremiumUser() {
            return premiumUser;
        }

        public void setPremiumUser(boolean premiumUser) {
            this.premiumUser = premiumUser;
        }

        public GooglePLAYSubscription getSubscription() {
            return subscription;
        }

        public void setSubscription(GooglePLAYSubscription subscription) {
            this.subscription = subscription;
        }
    }

    /**
     * Keeps only the package name and expiry time of a qualifying backend subscription.
     */
    public static class GooglePLAYSubscription {
        private String packageName;
        private long expiryTimeMillis;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public long getExpiryTimeMillis() {
            return expiryTimeMillis;
        }

        public void setExpiryTimeMillis(long expiryTimeMillis) {
            this.expiryTimeMillis = expiryTimeMillis;
        }
    }
}
