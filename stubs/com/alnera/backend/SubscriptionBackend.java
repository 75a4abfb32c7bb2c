// Stand-in for the subscription server that the app's sign-in accounts share. It answers only
// while the device has a network connection, knows of no subscription, verifies no purchase
// token and so grants nobody a subscription or a referral reward. Answers arrive on the main
// thread.
package com.alnera.backend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionBackend {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SubscriptionBackend(Context context) {
        this.context = context;
    }

    /** The user's subscriptions across the apps. */
    public void fetchSubscriptions(String uid, Callback<List<Subscription>> callback) {
        answer(callback, null, new ArrayList<>());
    }

    /** Records a store purchase; a token this server cannot verify is refused. */
    public void createSubscription(String productId, String uid, String purchaseToken, Callback<Void> callback) {
        answer(callback, "The purchase could not be verified", null);
    }

    /** Rewards the user's referrer; only a verified subscription earns a reward. */
    public void rewardReferrer(String uid, String referrerUid, Callback<Void> callback) {
        answer(callback, "No verified subscription to reward", null);
    }

    private <T> void answer(Callback<T> callback, String failure, T result) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        String message = network == null || !network.isConnected() ? "The subscription server can't be reached" : failure;
        mainHandler.post(() -> {
            if (message != null) callback.onFailure(message);
            else callback.onSuccess(result);
        });
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(String message);
    }

    public static class Subscription {
        public String packageName;
        public String state;
        public long expiryTimeMillis;
    }
}
