/*
 * Runs the SubscriptionController singleton's communal subscription state check from an AsyncTask
 * and reports only failures, as a red message on the activity passed in.
 */
package com.alnera.app.services;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alnera.app.controller.SubscriptionController;

public class CommunalSubscriptionCheckTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private SubscriptionController subscriptionController = null;

    /**
     * The context must be an Activity, because the failure callback casts it.
     */
    public CommunalSubscriptionCheckTask(Context context) {
        this.context = context;
        subscriptionController = SubscriptionController.getInstance();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The success callback does nothing, and the task returns null whatever the check's
        // outcome, so onPostExecute receives no result.
        subscriptionController.checkCommunalSubscriptionState(new SubscriptionController.CommunalSubscriptionStateCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String message) {
                Notifier.showMessage("Failed to load your subscriptions", false, (Activity) context);
            }
        });
        return null;
    }

    @Override
    protected void onPostExecute(String aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
