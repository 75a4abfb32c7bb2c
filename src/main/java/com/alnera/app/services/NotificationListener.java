package com.alnera.app.services;

import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.TinyDB;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.model.NotificationDTO;
import com.alnera.app.utils.U;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;

/**
 * {@link NotificationListener} listens to all incoming notifications
 * from various apps and stores them on variuos models, preparing them to be saved in
 * the database.
 */

public class NotificationListener extends NotificationListenerService {

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // if notification is ongoing or is from Memei, then do nothing
        if (sbn.isOngoing()) {
            return;
        }
        String packageName = sbn.getPackageName();

        if (packageName.equals("com.alnera.app")) {
            return;
        }

        // we use the tiny db that will retrieve info about which app is allowed
        // for this app to save notifications for.
        // if array does not contain this app, then exit this method immediately
        TinyDB tinyDb = TinyDB.getTinyDB();
        ArrayList<String> apps = tinyDb.getStringArray("PREF_APPS_TO_SAVE");
        Boolean saveAllApps = tinyDb.getBoolean(
                "PREF_ALL_APPS_SAVED", true);
        if (!saveAllApps) {
            if (!apps.contains(packageName)) {
                return;
            }
        }

        // create a notificationDTO to handle every notification from external apps
        NotificationDTO note = new NotificationDTO(getApplicationContext(), sbn);
        // if notification is not valid, exit immediately
        if (!note.isValidNotification()) return;
        // else proceed to extract notification data
        FakeNotification fN = new FakeNotification();
        // initialise notification object
        fN.setName(note.getAppName());
        fN.setCallType(1);
        fN.setNumber(note.getTitle());
        fN.setImage(note.getAppIcon());
        // save silent ringtone
        fN.setRingtone("");
        fN.setIsschedule(false);
        // NotificationDTO.getBody is the text extracted from notification
        fN.setSmsMsg(note.getBody());
        // package name of the app that posted the notification
        fN.setPckagename(packageName);
        // for all external apps received, we initialise date to today's date
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MILLISECOND, 0);
        fN.setDate(c.getTimeInMillis());
        // and time is essential for locating these messages
        fN.setTime(System.currentTimeMillis());

        // once object is initialised and saved with data, log the notification to memei database
        logNotification(fN);
    }

    // this method logs a notification simply by adding to database
    public void logNotification(final FakeNotification fakeNotification) {
        Executors.newSingleThreadExecutor().execute(() -> {
            AppDatabase db = MemeiApplication.getDB();
            fakeNotification.setIndex(U.currentTimeInteger(fakeNotification.getTime()));
            fakeNotification.setDatabaseType("SMS (RECEIVE)");
            db.fakeNotificationDao().insert(fakeNotification);
        });

    }

}
