/*
 * Each broadcast recomputes connectivity with CalendarHelper.Internetconnection.checkConnection
 * and passes the answer to the static listener when one is set. isConnected runs the same check on
 * demand against the application.
 */
package com.alnera.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnera.app.app.MemeiApplication;

/**
 * Hears connectivity changes and tells the one listener that MemeiApplication holds.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * A single slot: setting it replaces any earlier listener, and while it is null broadcasts are
     * dropped.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(CalendarHelper.Internetconnection.checkConnection(context));
        }
    }

    public static boolean isConnected() {
        return CalendarHelper.Internetconnection.checkConnection(MemeiApplication.getInstance());
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
