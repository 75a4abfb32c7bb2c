/*
 * Robolectric tests that drive the create form the way a user would. pickApp goes through the
 * installed-app picker and pickDateTime through the date and time dialogs. The save button then
 * writes a row, which AppFixture.rows checks. Scheduled rows are followed to their alarm and to
 * the notification it posts, and NotificationScheduler is checked directly at its ten-second
 * boundary.
 */
package com.alnera.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.adapter.InstalledAppsAdapter;
import com.alnera.app.fragments.ScheduleFragment;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.InstalledAppList;
import com.alnera.app.screens.MainActivity;
import com.alnera.app.utils.NotificationScheduler;
import com.alnera.app.utils.U;
import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.List;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateFormTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Signed in, so MainActivity keeps the form instead of redirecting; the two installed apps
        // are what the picker lists.
        reset(true);
        installApp("com.example.mail", "Mail");
        installApp("com.example.chat", "Chat");
    }

    /** Job 3: pick an app, sender, message, date then time, and save: a row with those values. */
    @Test
    public void savedFormBecomesOneRow() {
        MainActivity main = start(MainActivity.class);
        pickApp(main, "Mail");
        ((EditText) main.findViewById(R.id.sendername)).setText("Ann");
        ((EditText) main.findViewById(R.id.smsMsg)).setText("Lunch at one?");
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, -1);
        // Yesterday at 14:05:09, a time in the past, with scheduling off.
        long time = pickDateTime(main, when, 14, 5, 9);

        main.findViewById(R.id.main_save).performClick();
        // Waits until the save has landed in the database.
        waitUntil(() -> rows().size() == 1);
        FakeNotification row = rows().get(0);
        // name holds the picked app's label, while the text typed into sendername is stored as
        // number.
        assertEquals("Mail", row.getName());
        assertEquals("com.example.mail", row.getPckagename());
        assertEquals("Ann", row.getNumber());
        assertEquals("Lunch at one?", row.getSmsMsg());
        assertEquals(time, row.getTime());
        assertEquals(dayStart(time), row.getDate());
        // The key is derived from the chosen time, not from the moment of saving.
        assertEquals(U.currentTimeInteger(time), row.getIndex());
        assertEquals("SMS (RECEIVE)", row.getDatabaseType());
        assertTrue(row.getImage().startsWith("android.resource://com.example.mail/"));
        assertFalse(row.isIsschedule());
        // An unscheduled entry sets no alarm.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Saving starts a fresh MainActivity, and the test continues on it using the intent that
        // save started.
        MainActivity next = start(MainActivity.class, shadowOf(main).getNextStartedActivity());
        pickApp(next, "Chat");
        next.findViewById(R.id.imageicon).performClick();
        ShadowActivity.IntentForResult document = shadowOf(next).getNextStartedActivityForResult();
        // The icon is picked through the system document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.intent.getAction());
        Uri icon = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // Registers two bytes as the URI's content so that reads of it succeed.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(icon, () -> new ByteArrayInputStream(new byte[]{1, 2}));
        // The persistable grant flag lets the form keep access, and the next assertion checks that
        // it took a persisted permission.
        shadowOf(next).receiveResult(document.intent, Activity.RESULT_OK, new Intent().setData(icon)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertEquals(icon, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        long other = pickDateTime(next, when, 15, 0, 0);
        next.findViewById(R.id.main_save).performClick();
        waitUntil(() -> rows().size() == 2);
        // An empty message field is stored as an empty string, and the image keeps the content URI
        // as text.
        FakeNotification empty = rows().stream().filter(r -> r.getTime() == other).findFirst().get();
        assertEquals("", empty.getSmsMsg());
        assertEquals("com.example.chat", empty.getPckagename());
        assertEquals(icon.toString(), empty.getImage());
    }

    /** Job 4: with "schedule" on, the row gets an alarm and is listed until the alarm posts it. */
    @Test
    public void scheduledEntryGetsAnAlarmThatPostsIt() {
        MainActivity main = start(MainActivity.class);
        pickApp(main, "Chat");
        ((EditText) main.findViewById(R.id.sendername)).setText("Bob");
        // Turns scheduling on before choosing a future time, tomorrow at 09:30:00.
        main.findViewById(R.id.schedulenotifiction).performClick();
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DATE, 1);
        long time = pickDateTime(main, when, 9, 30, 0);
        main.findViewById(R.id.main_save).performClick();
        waitUntil(() -> rows().size() == 1);
        assertTrue(rows().get(0).isIsschedule());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm may appear later than the row, so the test waits for it.
        waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm fires exactly at the picked time.
        assertEquals(time, alarm.getTriggerAtMs());

        // Index 2 is the scheduled page, whose list fills only after the pending rows change.
        MainActivity.mViewPager.setCurrentItem(2);
        waitUntil(() -> ScheduleFragment.adapter != null && ScheduleFragment.adapter.getItemCount() == 1);
        assertEquals("Bob", ScheduleFragment.adapter.getItem(0).getNumber());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Sends the alarm's PendingIntent by hand to run what it would do when due.
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        // The scheduler posts under notification id 2001 on channel 920514. The sender is read
        // back by applying the custom content view.
        Notification posted = shadowOf(notifications).getNotification(2001);
        assertEquals("920514", posted.getChannelId());
        assertEquals("Bob", findText(posted.contentView.apply(app, null), R.id.sendername));
    }

    /** Not more than 10 s ahead posts at once; later gets an alarm instead. */
    @Test
    public void scheduleTimeWithinTenSecondsPostsAtOnce() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();

        // Five seconds ahead is within the limit, so it posts at once and sets no alarm.
        NotificationScheduler.scheduleNotification(entry("com.example.mail", "soon", now + 5000, true), app);
        assertEquals(1, shadowOf(notifications).size());
        assertNull(alarms.getNextScheduledAlarm());

        // A minute ahead sets an alarm at that time and posts nothing new, keeping the count at 1.
        NotificationScheduler.scheduleNotification(entry("com.example.mail", "later", now + 60000, true), app);
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(now + 60000, alarms.getNextScheduledAlarm().getTriggerAtMs());
        // Exactly ten seconds ahead still counts as too soon.
        assertFalse(NotificationScheduler.isValidScheduleTime(System.currentTimeMillis() + 10000));
    }

    private void pickApp(MainActivity main, String label) {
        // Opens the picker for a result, then runs InstalledAppList with that same intent, since
        // the test starts it itself.
        main.findViewById(R.id.Applicationname).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        InstalledAppList list = start(InstalledAppList.class, pick.intent);
        RecyclerView rc = list.findViewById(R.id.rc);
        // Apps load after the list starts, so the test waits for more than one row.
        waitUntil(() -> rc.getAdapter().getItemCount() > 1);
        ((InstalledAppsAdapter) rc.getAdapter()).updatefilter(label.substring(0, 3).toLowerCase());
        assertEquals(1, rc.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create child views that can be clicked.
        rc.measure(0, 0);
        rc.layout(0, 0, 400, 800);
        rc.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        // Only the result code goes back, with null data, so the choice must reach the form by
        // some other route. The app name field then shows the label.
        shadowOf(main).receiveResult(pick.intent, shadowOf(list).getResultCode(), null);
        assertEquals(label, ((EditText) main.findViewById(R.id.appname)).getText().toString());
    }

    /** Picks the day of when, then the time, as the form's two dialogs ask; returns that time. */
    static long pickDateTime(MainActivity main, Calendar when, int hour, int minute, int second) {
        // Pressing OK on the date dialog opens the time dialog, a MyTimePickerDialog that includes
        // seconds.
        main.findViewById(R.id.dateBtn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyTimePickerDialog);
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        picker.setCurrentSecond(second);
        ((MyTimePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The expected time is built separately from a copy of when, with milliseconds set to 0.
        // Yesterday with 14, 5, 9 gives yesterday at 14:05:09.000.
        Calendar picked = (Calendar) when.clone();
        picked.set(Calendar.HOUR_OF_DAY, hour);
        picked.set(Calendar.MINUTE, minute);
        picked.set(Calendar.SECOND, second);
        picked.set(Calendar.MILLISECOND, 0);
        return picked.getTimeInMillis();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that returns the first view of the type, or null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String findText(View root, int id) {
        // Throws NullPointerException when no view with that id exists under root, and
        // ClassCastException when the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
