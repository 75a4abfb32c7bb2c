/*
 * Robolectric tests of the app's entry points that work without its screens. They cover the
 * notification listener that logs other apps' notifications as rows, the ADD_NOTIFICATION
 * broadcast from other apps, FakeSmsReceiver posting the custom notification, and the boot
 * broadcast that sets alarms again. Each test feeds in one event, either a StatusBarNotification
 * or a broadcast, and idles the main looper. It then waits for the rows, copied files, alarms or
 * posted notification it expects, since saving happens in the background. Two apps with labels are
 * installed before each test, so that app names can be looked up.
 */
package com.alnera.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.view.View;

import com.alnera.app.common.TinyDB;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.FakeLockScreen;
import com.alnera.app.services.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The notification service; its shadow lets posted notifications be read back by id.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow of the alarm service, used to read the alarms that the receivers set.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() {
        // The signed-in state, plus two installed packages whose labels are used as row names.
        reset(true);
        installApp("com.example.mail", "Mail");
        installApp("com.example.chat", "Chat");
    }

    /** Job 12: a posted notification of an allowed app becomes a row. */
    @Test
    public void postedNotificationIsLogged() {
        // The service is only created, not bound; notifications are handed straight to
        // onNotificationPosted.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        listener.onNotificationPosted(posted("com.example.mail", "Ann", "See you at six", false));
        waitUntil(() -> rows().size() == 1);
        FakeNotification row = rows().get(0);
        // The row's name is the app label and its number the notification title, its message is
        // the text, its image an android.resource address for the package, and its date the start
        // of the row's day.
        assertEquals("Mail", row.getName());
        assertEquals("Ann", row.getNumber());
        assertEquals("See you at six", row.getSmsMsg());
        assertEquals("com.example.mail", row.getPckagename());
        assertEquals("android.resource://com.example.mail/1", row.getImage());
        assertEquals(dayStart(row.getTime()), row.getDate());

        // An app whose label is a SpannableString rather than a String must still give the plain
        // name News.
        installApp("com.example.news", new SpannableString("News"));
        listener.onNotificationPosted(posted("com.example.news", "Headline", "Read on", false));
        waitUntil(() -> rows().size() == 2);
        assertTrue(rows().stream().anyMatch(r -> "News".equals(r.getName())));
    }

    /** Ongoing ones, this app's own and apps left out of the apps to save are not logged. */
    @Test
    public void listenerSkipsOngoingOwnAndNotAllowed() {
        // Saving all apps is turned off and only com.example.mail is allowed.
        TinyDB.getTinyDB().putBoolean("PREF_ALL_APPS_SAVED", false);
        TinyDB.getTinyDB().putStringArray("PREF_APPS_TO_SAVE", new ArrayList<>(Collections.singletonList("com.example.mail")));
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        // Four posts: an ongoing one from the allowed app, one from this app's own package, one
        // from an app not in the list and a plain one from the allowed app; only the last may be
        // stored.
        listener.onNotificationPosted(posted("com.example.mail", "Ongoing", "call", true));
        listener.onNotificationPosted(posted("com.alnera.app", "Own", "fake", false));
        listener.onNotificationPosted(posted("com.example.chat", "Chat", "not allowed", false));
        listener.onNotificationPosted(posted("com.example.mail", "Kept", "allowed", false));
        // After the first row appears, idling once more gives any late insert time to land before
        // the count of one is checked.
        waitUntil(() -> rows().size() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows().size());
        assertEquals("Kept", rows().get(0).getNumber());
    }

    /** Job 13: another app's broadcast becomes a row with its image copied, and is acknowledged. */
    @Test
    public void broadcastFromAnotherAppBecomesARow() throws Exception {
        // A three-byte file whose length is checked again on the copy.
        File image = File.createTempFile("shared", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{9, 8, 7});
        }
        // The extras are keyed by getter names; with no getTime, the row's time is expected near
        // the moment of receipt, and acknowledge names the action broadcast back once the row is
        // saved.
        app.sendBroadcast(new Intent("com.alnera.app.ADD_NOTIFICATION").setPackage("com.alnera.app")
                .putExtra("getName", "Mail").putExtra("getNumber", "Ann").putExtra("getSmsMsg", "Hi")
                .putExtra("getImage", image.toURI().toString()).putExtra("packagename", "com.example.mail")
                .putExtra("isIsschedule", false).putExtra("acknowledge", "com.example.mail.ACK"));
        // The broadcast is delivered on the main looper, and the insert follows in the background,
        // hence the wait.
        ShadowLooper.idleMainLooper();
        waitUntil(() -> rows().size() == 1);
        FakeNotification row = rows().get(0);
        assertEquals("Ann", row.getNumber());
        assertFalse(row.isIsschedule());
        assertTrue(Math.abs(System.currentTimeMillis() - row.getTime()) < 60000);
        assertEquals(dayStart(row.getTime()), row.getDate());
        // The copy is named from the package, then the row's time, then .jpg, under appimages in
        // external files, and the row's image points to it instead of to the sender's file.
        File copy = new File(new File(app.getExternalFilesDir(null), "appimages"), "com.example.mail" + row.getTime() + ".jpg");
        assertEquals(copy.toURI().toString(), row.getImage());
        assertEquals(3, copy.length());
        // The acknowledgement goes out as a broadcast whose action is the value of the acknowledge
        // extra.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.example.mail.ACK".equals(i.getAction())));
    }

    /** A broadcast without an image is saved; one whose image cannot be read keeps its own address. */
    @Test
    public void broadcastImagesThatCannotBeCopied() {
        // A content address whose stream fails when read, registered with the shadow content
        // resolver.
        Uri unreadable = Uri.parse("content://com.example.mail.files/image/3");
        shadowOf(app.getContentResolver()).registerInputStream(unreadable, failingOnce());
        // An explicit time one minute back; the second broadcast uses a time one second later.
        long time = System.currentTimeMillis() - 60000;
        // The first broadcast has no image extra and is expected to be saved with an empty image.
        app.sendBroadcast(new Intent("com.alnera.app.ADD_NOTIFICATION").setPackage("com.alnera.app")
                .putExtra("getName", "Mail").putExtra("getNumber", "No image").putExtra("getTime", time)
                .putExtra("packagename", "com.example.mail").putExtra("isIsschedule", false));
        ShadowLooper.idleMainLooper();
        waitUntil(() -> rows().size() == 1);
        // The second names the unreadable address; the copy fails, so the row keeps that address
        // as its image.
        app.sendBroadcast(new Intent("com.alnera.app.ADD_NOTIFICATION").setPackage("com.alnera.app")
                .putExtra("getName", "Mail").putExtra("getNumber", "Unreadable").putExtra("getTime", time + 1000)
                .putExtra("getImage", unreadable.toString()).putExtra("packagename", "com.example.mail")
                .putExtra("isIsschedule", false));
        ShadowLooper.idleMainLooper();
        waitUntil(() -> rows().size() == 2);
        // Rows are matched by number, not by position, because their order is not asserted.
        assertTrue(rows().stream().anyMatch(r -> "No image".equals(r.getNumber()) && "".equals(r.getImage())));
        assertTrue(rows().stream().anyMatch(r -> "Unreadable".equals(r.getNumber()) && unreadable.toString().equals(r.getImage())));
    }

    /** A scheduled broadcast keeps its time and gets an alarm; an image resource is not copied. */
    @Test
    public void scheduledBroadcastGetsAnAlarm() {
        // One hour ahead, and no isIsschedule extra is sent; the row is expected to come out
        // scheduled.
        long time = System.currentTimeMillis() + 3600000;
        app.sendBroadcast(new Intent("com.alnera.app.ADD_NOTIFICATION").setPackage("com.alnera.app")
                .putExtra("getName", "Chat").putExtra("getNumber", "Bo").putExtra("getTime", time)
                .putExtra("getImage", "android.resource://com.example.chat/1").putExtra("packagename", "com.example.chat"));
        ShadowLooper.idleMainLooper();
        // Both the row and its alarm appear in the background, so the wait covers both.
        waitUntil(() -> rows().size() == 1 && alarms.peekNextScheduledAlarm() != null);
        assertTrue(rows().get(0).isIsschedule());
        // An android.resource image is kept as given, and no copy is made.
        assertEquals("android.resource://com.example.chat/1", rows().get(0).getImage());
        // The alarm fires at the row's own time.
        assertEquals(time, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    /** Job 14: the alarm's broadcast posts the custom notification, which opens the lock screen. */
    @Test
    public void fakeSmsBroadcastPostsTheNotification() {
        // An explicit intent to FakeSmsReceiver, as an alarm delivers it, with the NAME, NUMBER
        // and MESSAGE extras.
        Intent alarm = new Intent(app, com.alnera.app.receiver.FakeSmsReceiver.class)
                .putExtra("NAME", "Mail").putExtra("NUMBER", "Ann").putExtra("MESSAGE", "Hi there");
        app.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();
        // The receiver posts under notification id 2001 on channel 920514.
        Notification posted = shadowOf(notifications).getNotification(2001);
        assertEquals("920514", posted.getChannelId());
        // The custom content view is inflated so its texts can be read: app name, sender, message
        // and the time text now.
        View shown = posted.contentView.apply(app, null);
        assertEquals("Mail", CreateFormTest.findText(shown, R.id.app_name_text));
        assertEquals("Ann", CreateFormTest.findText(shown, R.id.sendername));
        assertEquals("Hi there", CreateFormTest.findText(shown, R.id.sendermsg));
        assertEquals("now", CreateFormTest.findText(shown, R.id.msgDate));
        // The content intent targets FakeLockScreen, so tapping the notification opens the lock
        // screen.
        assertEquals(FakeLockScreen.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Missing extras show "Unknown" and the placeholder message. */
    @Test
    public void fakeSmsWithoutExtrasShowsPlaceholders() {
        // With no extras at all, the name and sender become Unknown and the message becomes the
        // corrupted placeholder.
        app.sendBroadcast(new Intent(app, com.alnera.app.receiver.FakeSmsReceiver.class));
        ShadowLooper.idleMainLooper();
        View shown = shadowOf(notifications).getNotification(2001).contentView.apply(app, null);
        assertEquals("Unknown", CreateFormTest.findText(shown, R.id.app_name_text));
        assertEquals("Unknown", CreateFormTest.findText(shown, R.id.sendername));
        assertEquals("Received message was corrupted.", CreateFormTest.findText(shown, R.id.sendermsg));
    }

    /** Job 15: after reboot every pending scheduled row gets its alarm again. */
    @Test
    public void bootReschedulesPendingRows() {
        long now = System.currentTimeMillis();
        // Of three rows, only the future scheduled one should get an alarm; the past scheduled row
        // and the unscheduled row are skipped.
        insert(entry("com.example.mail", "pending", now + 3600000, true), entry("com.example.mail", "past", now - 3600000, true),
                entry("com.example.mail", "saved", now + 7200000, false));
        // Sent to this package only, in the way the system delivers BOOT_COMPLETED.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage("com.alnera.app"));
        ShadowLooper.idleMainLooper();
        waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The single alarm fires at the pending row's time.
        assertEquals(now + 3600000, scheduled.get(0).getTriggerAtMs());
    }

    /**
     * Wraps a notification with the given title and text, posted as the given package with id 1,
     * no tag, the current user and the current time; ongoing sets the flag that the listener skips
     * on, and channel any only satisfies the builder.
     */
    private StatusBarNotification posted(String pkg, String title, String text, boolean ongoing) {
        Notification notification = new Notification.Builder(app, "any").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setOngoing(ongoing).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }
}
