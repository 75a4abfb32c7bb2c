/*
 * Robolectric tests for the notification filter screen, the apps-to-show screen and the ViewUtils
 * filters. Each test drives real views or calls, then checks what TinyDB holds or what the filters
 * return. setUp resets the fixture and takes the TinyDB handle the tests use, so values one screen
 * saves are seen by the next screen or filter call. pickDate confirms the date dialog, and dayOf
 * reads stored millis back as a day of month.
 */
package com.alnera.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.adapter.NotificationAppsAdapter;
import com.alnera.app.common.TinyDB;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.AppsToShow;
import com.alnera.app.screens.NotificationFilters;
import com.alnera.app.utils.ViewUtils;
import com.alnera.app.views.SortOptionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * TinyDB handle the tests use to read back what the screens save and to seed values for the
     * ViewUtils filters.
     */
    private TinyDB db;

    @Before
    public void setUp() {
        // reset(true) runs before the handle is taken, so every test starts from the fixture's
        // reset state.
        reset(true);
        db = TinyDB.getTinyDB();
    }

    /** Job 7: sorts exclude each other, custom dates reset the spinner, Save stores the filters. */
    @Test
    public void filtersAreStoredOnSaveAndShownAgain() {
        NotificationFilters filters = start(NotificationFilters.class);
        SortOptionButton appName = filters.findViewById(R.id.notification_filters_sort_app_name);
        SortOptionButton date = filters.findViewById(R.id.notification_filters_sort_date);
        // Two clicks on the app-name button leave it reporting DISABLE, which is the state a third
        // click would bring in the cycle checked by sortButtonCycles.
        appName.performClick();
        appName.performClick();
        assertEquals(SortOptionButton.SortOptionState.DISABLE, appName.getNextState());
        // Clicking the date button starts its sort and sends app-name back to reporting ASC, so
        // only one sort is active at a time.
        date.performClick();
        assertEquals(SortOptionButton.SortOptionState.DESC, date.getNextState());
        assertEquals(SortOptionButton.SortOptionState.ASC, appName.getNextState());

        Spinner from = filters.findViewById(R.id.notification_filters_date);
        // Preset 2 is chosen first, so the test can see that picking custom dates returns the
        // spinner to position 0.
        from.setSelection(2);
        filters.findViewById(R.id.notification_filters_start_date).performClick();
        // The dialog takes zero-based months while the label shows them one-based, so month index
        // 1 is displayed as 2.
        pickDate(2026, 0, 5);
        filters.findViewById(R.id.notification_filters_end_date).performClick();
        pickDate(2026, 1, 7);
        assertEquals("2026/2/7", ((TextView) filters.findViewById(R.id.notification_filters_end_date)).getText().toString());
        assertEquals(0, from.getSelectedItemPosition());

        // Save stores the sort key "time" with direction ASC. The date button was clicked once, so
        // its current direction is ASC even though getNextState already reports DESC.
        filters.findViewById(R.id.notification_filters_save).performClick();
        assertTrue(filters.isFinishing());
        assertEquals("time", db.getString("PREF_NOTIFICATION_SORT"));
        assertEquals("ASC", db.getString("PREF_NOTIFICATION_SORT_DIRECTION"));
        // The from-date preset is stored as 0 because choosing custom dates reset the spinner.
        assertEquals(0, db.getInt("PREF_NOTIFICATION_FROM_DATE"));
        // Stored dates are millis, and only the day of month is compared, so the time of day the
        // picker stores does not affect the check.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(db.getLong("PREF_NOTIFICATION_START_DATE"));
        assertEquals(5, start.get(Calendar.DAY_OF_MONTH));
        assertEquals(7, dayOf(db.getLong("PREF_NOTIFICATION_END_DATE")));

        // A second screen instance reads the saved values back, restoring both the start-date
        // label and the date sort state.
        NotificationFilters again = start(NotificationFilters.class);
        assertEquals("2026/1/5", ((TextView) again.findViewById(R.id.notification_filters_start_date)).getText().toString());
        assertEquals(SortOptionButton.SortOptionState.DESC,
                ((SortOptionButton) again.findViewById(R.id.notification_filters_sort_date)).getNextState());

        ((Switch) again.findViewById(R.id.notification_filters_apps)).setChecked(true);
        // Checking the apps switch stores both show-apps flags as true and opens AppsToShow, as
        // the started-class check confirms.
        assertTrue(db.getBoolean("PREF_NOTIFICATION_SHOW_APPS", false));
        assertTrue(db.getBoolean("PREF_NOTIFICATION_SHOW_ALL_APPS", false));
        assertEquals(AppsToShow.class.getName(), startedClass(again));
    }

    /** Job 8: one app's switch, the search and the all-apps switch store the apps to show. */
    @Test
    public void appsToShowStoresTheChosenApps() {
        // Two installed apps give the list something to narrow down, and the search below must
        // leave only one.
        installApp("com.example.mail", "Mail");
        installApp("com.example.chat", "Chat");
        AppsToShow screen = start(AppsToShow.class);
        RecyclerView list = screen.findViewById(R.id.apps_to_show_recycler);
        ((NotificationAppsAdapter) list.getAdapter()).updateSearch("cha");
        // The query "cha" narrows the list to the Chat row. waitUntil polls until the list holds a
        // single child.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Chat", CreateFormTest.findText(list.getChildAt(0), R.id.item_apps_to_save_name));
        Switch chat = list.getChildAt(0).findViewById(R.id.item_apps_to_save_status);
        assertFalse(chat.isChecked());
        // Turning on one app's switch writes the chosen packages straight away; here the list
        // holds only the chat package.
        chat.setChecked(true);
        assertEquals(Collections.singletonList("com.example.chat"), db.getStringArray("PREF_NOTIFICATION_SHOWING_APPS"));

        ((Switch) screen.findViewById(R.id.apps_to_show_all_apps)).setChecked(true);
        // The all-apps switch sets the all-apps flag and empties the chosen list.
        assertTrue(db.getBoolean("PREF_NOTIFICATION_SHOW_ALL_APPS", false));
        assertTrue(db.getStringArray("PREF_NOTIFICATION_SHOWING_APPS").isEmpty());
        // Idling the main looper lets the list rebind, so the row's switch now shows as checked
        // under all apps.
        ShadowLooper.idleMainLooper();
        assertTrue(((Switch) list.getChildAt(0).findViewById(R.id.item_apps_to_save_status)).isChecked());
    }

    /** The sort button cycles ASC, DESC, DISABLE and back to ASC. */
    @Test
    public void sortButtonCycles() {
        // The table-heading sort button is used on its own, with no other button clicked first.
        SortOptionButton button = start(NotificationFilters.class).findViewById(R.id.notification_filters_sort_heading);
        List<String> seen = new ArrayList<>();
        // Four clicks run one full cycle of three states plus one more, so the fourth reading
        // repeats the first: DESC, DISABLE, ASC, DESC.
        for (int i = 0; i < 4; i++) {
            button.performClick();
            seen.add(button.getNextState());
        }
        assertEquals(Arrays.asList("DESC", "DISABLE", "ASC", "DESC"), seen);
    }

    /** From-date presets start at midnight; the range swaps reversed bounds and excludes its end. */
    @Test
    public void dateAndAppFiltersKeepTheRightRows() {
        // Day boundaries come from dayStart, and yesterday is taken as 24 hours before today's
        // start.
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(dayStart(System.currentTimeMillis()));
        long yesterday = midnight.getTimeInMillis() - 24 * 3600000L;
        // Each entry's date is set separately from its time. atYesterday is dated exactly at
        // yesterday's start and before one millisecond earlier, on either side of the preset-1
        // cutoff.
        FakeNotification atYesterday = entry("com.example.mail", "a", yesterday + 1000, false);
        atYesterday.setDate(yesterday);
        FakeNotification before = entry("com.example.chat", "b", yesterday - 1000, false);
        before.setDate(yesterday - 1);
        List<FakeNotification> list = Arrays.asList(atYesterday, before);

        // Preset 1 keeps the entry dated at yesterday's start and drops the one a millisecond
        // earlier. Preset 0 hands back the very same list object.
        assertEquals(Collections.singletonList(atYesterday), ViewUtils.filterByFromDate(1, list));
        assertSame(list, ViewUtils.filterByFromDate(0, list));
        // Preset 3 cuts off at midnight on the first day of the previous month. Starting from the
        // 15th of a month, that lands on the 1st of the month before.
        Calendar lastMonth = (Calendar) midnight.clone();
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.MONTH, -1);
        FakeNotification monthStart = entry("com.example.mail", "m", lastMonth.getTimeInMillis(), false);
        monthStart.setDate(lastMonth.getTimeInMillis());
        FakeNotification older = entry("com.example.mail", "o", lastMonth.getTimeInMillis() - 1, false);
        older.setDate(lastMonth.getTimeInMillis() - 1);
        assertEquals(Collections.singletonList(monthStart), ViewUtils.filterByFromDate(3, Arrays.asList(monthStart, older)));

        // A start one day after the end is a reversed range. It is swapped to [yesterday, today's
        // start), which keeps atYesterday and drops before.
        db.putLong("PREF_NOTIFICATION_START_DATE", yesterday + 24 * 3600000L);
        db.putLong("PREF_NOTIFICATION_END_DATE", yesterday);
        assertEquals(Collections.singletonList(atYesterday), ViewUtils.filterByDateRange(list));
        // With the start one millisecond before yesterday and the end at yesterday, before is
        // kept. atYesterday, dated exactly at the end, is left out because the end is exclusive.
        db.putLong("PREF_NOTIFICATION_START_DATE", yesterday - 1);
        db.putLong("PREF_NOTIFICATION_END_DATE", yesterday);
        assertEquals(Collections.singletonList(before), ViewUtils.filterByDateRange(list));

        // Only the chat package is chosen, so only its entry, before, passes the app filter. An
        // empty choice passes nothing.
        db.putStringArray("PREF_NOTIFICATION_SHOWING_APPS", new ArrayList<>(Collections.singletonList("com.example.chat")));
        assertEquals(Collections.singletonList(before), ViewUtils.filterByApps(list));
        db.putStringArray("PREF_NOTIFICATION_SHOWING_APPS", new ArrayList<>());
        assertTrue(ViewUtils.filterByApps(list).isEmpty());
    }

    /**
     * Sets the most recent date dialog and confirms it, then idles the main looper so any work the
     * confirmation posts has run before the caller asserts.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a stored millis value back as the day of month in the default time zone.
     */
    private static int dayOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_MONTH);
    }
}
