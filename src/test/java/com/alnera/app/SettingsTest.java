/*
 * Robolectric tests of the settings fragment inside MainActivity and of the AppsToLog screen, each
 * checked through what it writes to TinyDB or the system screen it starts. The settings test walks
 * through the controls in turn: notification logging, fixed date and time through two pickers,
 * blur, the background image and the SMS ringtone. Results for the background image and the
 * ringtone are fed straight to the fragment's onActivityResult with requests 2002 and 6002. The
 * second test checks that the all-apps switch and each app's switch store PREF_ALL_APPS_SAVED and
 * PREF_APPS_TO_SAVE.
 */
package com.alnera.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.adapter.NotificationAppsAdapter;
import com.alnera.app.common.TinyDB;
import com.alnera.app.fragments.SettingsFragment;
import com.alnera.app.screens.AppsToLog;
import com.alnera.app.screens.MainActivity;
import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.stream.IntStream;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The shared TinyDB instance, taken after the reset so reads see the reset state.
     */
    private TinyDB db;

    @Before
    public void setUp() {
        reset(true);
        db = TinyDB.getTinyDB();
    }

    /** Job 10: each setting of the settings screen is stored or opens the system screen it needs. */
    @Test
    public void settingsAreStored() throws Exception {
        // Built through a controller rather than start, so the activity can later be paused and
        // resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_settings).performClick();
        ShadowLooper.idleMainLooper();
        SettingsFragment settings = (SettingsFragment) main.getFragmentManager().findFragmentById(R.id.main_settings_container);
        // Opening settings shows a TapTargetView guide over the window.
        assertNotNull(CreateFormTest.find(main.getWindow().getDecorView(), TapTargetView.class));

        ((Switch) main.findViewById(R.id.settings_fragment_notification_logging)).setChecked(true);
        // Turning logging on stores the wish and opens the system notification listener settings.
        assertTrue(db.getBoolean("PREF_NOTIFICATION_LISTENER", false));
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // On resume after returning without listener access granted, both the switch and the
        // stored flag go back to off.
        controller.pause().resume();
        assertFalse(((Switch) main.findViewById(R.id.settings_fragment_notification_logging)).isChecked());
        assertFalse(db.getBoolean("PREF_NOTIFICATION_LISTENER", true));

        ((Switch) main.findViewById(R.id.setdate_time)).setChecked(true);
        // The switch opens a DatePickerDialog first; confirming it opens the TimePickerDialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2026, Calendar.MARCH, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The expected value is the chosen day and time with seconds and milliseconds zeroed in
        // the default zone, stored as its millis in a string.
        Calendar fixed = Calendar.getInstance();
        fixed.set(2026, Calendar.MARCH, 5, 14, 30, 0);
        fixed.set(Calendar.MILLISECOND, 0);
        assertTrue(db.getBoolean("setfixdatetime", false));
        assertEquals("" + fixed.getTimeInMillis(), db.getString("fixedtime"));

        // Blur is a plain toggle, stored at once.
        main.findViewById(R.id.setblurbg).performClick();
        assertTrue(db.getBoolean("setblurbg", false));

        // Idling between settings lets the work posted by earlier clicks finish first.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.setnotificationbg).performClick();
        // The background button opens a document picker for a result; the picked file is then
        // passed to onActivityResult with request 2002.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        File picked = new File(main.getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        settings.onActivityResult(2002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked file is copied to backgroundimage/backgroundimage.jpg in external files, and
        // that copy's file address is stored.
        File copy = new File(new File(main.getExternalFilesDir(null), "backgroundimage"), "backgroundimage.jpg");
        assertEquals(4, copy.length());
        assertEquals(copy.toURI().toString(), db.getString("notificationbg"));
        // For a content address whose read fails, the stored value is removed first, and the
        // failed copy then leaves notificationbg empty.
        Uri unreadable = Uri.parse("content://media/external/images/media/9");
        shadowOf(main.getContentResolver()).registerInputStream(unreadable, failingOnce());
        db.remove("notificationbg");
        settings.onActivityResult(2002, Activity.RESULT_OK, new Intent().setData(unreadable));
        assertEquals("", db.getString("notificationbg"));

        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.voiceSmsRingtone).performClick();
        Intent channel = shadowOf(main).getNextStartedActivityForResult().intent;
        // The ringtone button opens the settings of the SMS channel; after the result for 6002,
        // the button reads SMS ringtone: followed by a name, and a tone is stored.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channel.getAction());
        assertEquals("com.alnera.fakecallandsms.SMS", channel.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        settings.onActivityResult(6002, Activity.RESULT_OK, null);
        Button ringtone = main.findViewById(R.id.voiceSmsRingtone);
        assertTrue(ringtone.getText().toString().startsWith("SMS ringtone: "));
        assertFalse(db.getString("PREF_SMS_RING_TONE").isEmpty());

        ShadowLooper.idleMainLooper();
        // Clear resets the button to the select text and the stored tone to empty.
        main.findViewById(R.id.clearSmsFile).performClick();
        assertEquals(main.getString(R.string.select_sms_ringtone), ringtone.getText().toString());
        assertEquals("", db.getString("PREF_SMS_RING_TONE"));

        ShadowLooper.idleMainLooper();
        // The apps-to-save link opens AppsToLog.
        main.findViewById(R.id.settings_fragment_apps_to_save).performClick();
        assertEquals(AppsToLog.class.getName(), startedClass(main));
    }

    /** Job 11: all apps are saved by default; turning that off and one app on stores the choice. */
    @Test
    public void appsToLogStoresTheChosenApps() {
        // Three installed apps give the list rows to search.
        installApp("com.example.mail", "Mail");
        installApp("com.one.notifier", "One");
        installApp("com.two.notifier", "Two");
        AppsToLog screen = start(AppsToLog.class);
        Switch all = screen.findViewById(R.id.apps_to_save_all_apps);
        // All apps are saved by default, and unchecking the switch stores false.
        assertTrue(all.isChecked());
        all.setChecked(false);
        assertFalse(db.getBoolean("PREF_ALL_APPS_SAVED", true));

        RecyclerView list = screen.findViewById(R.id.apps_to_save_recycler);
        RecyclerView.Adapter<?> apps = list.getAdapter();
        // Every row reports its own item id, so the count of distinct ids equals the item count.
        assertEquals(apps.getItemCount(), IntStream.range(0, apps.getItemCount()).mapToObj(apps::getItemId).distinct().count());
        ((NotificationAppsAdapter) list.getAdapter()).updateSearch("mai");
        // The search mai matches Mail only, so exactly one row is laid out.
        waitUntil(() -> list.getChildCount() == 1);
        Switch mail = list.getChildAt(0).findViewById(R.id.item_apps_to_save_status);
        assertFalse(mail.isChecked());
        // Switching Mail on while all apps is off stores a list holding only that package.
        mail.setChecked(true);
        assertEquals(Collections.singletonList("com.example.mail"), db.getStringArray("PREF_APPS_TO_SAVE"));

        // Switching one app off while all apps are saved keeps saving every other app.
        all.setChecked(true);
        // Idling applies the all-apps switch before Mail is switched off; the flag then goes false
        // and the stored list holds the other two apps without Mail.
        ShadowLooper.idleMainLooper();
        mail.setChecked(false);
        assertFalse(db.getBoolean("PREF_ALL_APPS_SAVED", true));
        assertFalse(db.getStringArray("PREF_APPS_TO_SAVE").contains("com.example.mail"));
        assertTrue(db.getStringArray("PREF_APPS_TO_SAVE").containsAll(Arrays.asList("com.one.notifier", "com.two.notifier")));
    }
}
