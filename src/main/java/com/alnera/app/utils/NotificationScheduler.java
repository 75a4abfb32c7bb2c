/*
 * Schedules a notification described by a FakeNotification. Its fields are packed into an Intent
 * for FakeSmsReceiver, which is registered as an alarm-clock alarm, or the notification is shown
 * at once when its time is not more than ten seconds away. Each alarm is keyed by the
 * notification's index, used as the PendingIntent request code. cancelReminder relies on that same
 * code to find the alarm and cancel it.
 */
package com.alnera.app.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alnera.app.model.FakeNotification;
import com.alnera.app.receiver.FakeSmsReceiver;

import java.util.Calendar;
import java.util.Date;

public class NotificationScheduler {

    public static void scheduleNotification(FakeNotification fakeNotification, Context context) {

        Intent fakeNotificationIntent = new Intent(context, FakeSmsReceiver.class);
        createFakeNotificationIntent(fakeNotificationIntent, fakeNotification);

        long futureInMillis = fakeNotification.getTime();
        // Times in the past, or no more than ten seconds from now, fire immediately instead of
        // being scheduled.
        if (!isValidScheduleTime(futureInMillis)) {
            FakeSmsReceiver.createNShowNotification(context, fakeNotificationIntent);
            return;
        }
        AlarmManager notificationAlaramManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT drops any pending intent already registered for this index, so
        // scheduling the same index again replaces the old extras.
        PendingIntent pendingFakeNotificationIntent = PendingIntent.getBroadcast(context, fakeNotification.getIndex(), fakeNotificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // setAlarmClock fires at the exact time even in idle mode. The same intent also serves as
        // the alarm's show intent.
        notificationAlaramManager.setAlarmClock(new AlarmManager.AlarmClockInfo(futureInMillis, pendingFakeNotificationIntent), pendingFakeNotificationIntent);
    }

    /**
     * Null fields are left out, so the receiver sees an absent extra, not a null one; the time is
     * always set.
     */
    private static void createFakeNotificationIntent(Intent fakeNotificationIntent, FakeNotification fakeNotification) {
        if (fakeNotification.getName() != null)
            fakeNotificationIntent.putExtra("NAME", fakeNotification.getName());
        if (fakeNotification.getNumber() != null)
            fakeNotificationIntent.putExtra("NUMBER", fakeNotification.getNumber());
        if (fakeNotification.getSmsMsg() != null)
            fakeNotificationIntent.putExtra("MESSAGE", fakeNotification.getSmsMsg());

        if (fakeNotification.getImage() != null)
            fakeNotificationIntent.putExtra("IMAGE", fakeNotification.getImage());

        if (fakeNotification.getSmsType() != null)
            fakeNotificationIntent.putExtra("SMS_TYPE", fakeNotification.getSmsType());

        fakeNotificationIntent.putExtra("TIME", fakeNotification.getTime());

    }

    public static void cancelReminder(int notificationIndex, Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent fakeNotificationIntent = new Intent(context, FakeSmsReceiver.class);
        // Intent extras play no part in PendingIntent matching. A component-only Intent with the
        // same request code therefore finds the alarm, so the index alone identifies it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationIndex, fakeNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

    }

    public static boolean isValidScheduleTime(Long time) {
        Calendar date = Calendar.getInstance();
        // The threshold is now plus ten seconds: if now is 0 ms, a time of 10000 fails and 10001
        // passes.
        date.add(Calendar.SECOND, 10);
        Date afterAddingTime = date.getTime();

        // time is a boxed Long, so a null value throws on unboxing.
        return (time > afterAddingTime.getTime());
    }

}
