/*
 * On any broadcast it receives, reads stored fake notifications from the Room database on a new
 * single-thread executor and passes each one to NotificationScheduler to be scheduled again.
 */
package com.alnera.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnera.app.app.MemeiApplication;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.utils.NotificationScheduler;

import java.util.concurrent.Executors;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //re initiate the scheduled Alarms

        // Room refuses queries on the main thread, where receivers run.
        Executors.newSingleThreadExecutor().execute(() -> {
            // The query runs inside the executor task, so onReceive returns before any alarm has
            // been scheduled; it passes true and the current time in milliseconds.
            for (FakeNotification fakeNotification : MemeiApplication.getDB().fakeContactDao()
                    .getAllEntries(true, System.currentTimeMillis())) {
                NotificationScheduler.scheduleNotification(fakeNotification, context);
            }
        });
    }
}
