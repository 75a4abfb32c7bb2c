/*
 * Shows a full-screen look-alike of a lock screen that lists stored notifications grouped by day
 * and by app, under a clock and battery level that refresh every second. onCreate sets the window
 * flags and layout, then initView builds the empty grouped list, the recycler view, the background
 * image and the clock loop. getDatabaseEntries then loads rows on a worker thread: it reads sort
 * and filter settings, queries the notification table, filters the result, and fills appMap,
 * distinctDates and distinctApps. It flattens those into a list of date headers, app headers and
 * parent notifications with their children. That list is copied into groupedEntries on the UI
 * thread and given to the adapter, and onDestroy stops the clock loop.
 */
package com.alnera.app.screens;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alnera.app.R;
import com.alnera.app.adapter.FakeLockScreenAdapter;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.FakeContactdub;
import com.alnera.app.common.TinyDB;
import com.alnera.app.constants.Constant;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.db.FakeNotificationTable;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.utils.ViewUtils;
import com.multilevelview.MultiLevelRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class FakeLockScreen extends AppCompatActivity {
    public static View decorView;
    /**
     * Static and written from the loading thread; each filter step in getDatabaseEntries replaces
     * it with the filtered list.
     */
    public static List<FakeNotification> entries;
    private final Handler callTimerhandler = new Handler();
    /**
     * Maps a package name to its loaded notifications in query order; rebuilt on the loading
     * thread at every load.
     */
    Map<String, List<FakeNotification>> appMap = new HashMap<>();
    /**
     * Dates and packages in order of first appearance in entries, which fixes the order of the
     * date groups and of the app groups inside each date.
     */
    List<Long> distinctDates;
    List<String> distinctApps;
    /**
     * The same list instance is passed to the adapter; it is cleared and refilled only on the UI
     * thread.
     */
    public List<FakeContactdub> groupedEntries;
    ImageView imageView3;
    private TextView mActionTime;
    private TextView mLevelBattery;
    private TextView mFaketime;
    private TextView mFakedate;
    private ProgressBar mProgressBattery;
    public MultiLevelRecyclerView mNotificiationrc;
    private FakeLockScreenAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are added before setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fake_lockscreen);
        // Kept in a static field, so it points at the decor view of the most recently created
        // instance until that instance is destroyed.
        decorView = getWindow().getDecorView();

        distinctDates = new ArrayList<>();
        distinctApps = new ArrayList<>();

        // initView must run first: it creates groupedEntries and the recycler view that
        // getDatabaseEntries fills from its worker thread.
        initView();
        getDatabaseEntries();

    }

    private AppDatabase getDatabase() {
        return MemeiApplication.getDB();
    }

    /**
     * Collects every notification of the package on the given date, then drops the first one
     * because parentnotification returns that one as the parent. With three matches the last two
     * come back; with one match the list is empty.
     */
    private List<?> getchildren(String pckgname, int position, long date) {
        List<FakeContactdub> kids = new ArrayList<>();

        // A package with no loaded rows yields an empty list rather than a null.
        if (appMap.get(pckgname) == null) {
            return kids;
        }

        for (FakeNotification notification : appMap.get(pckgname)) {
            if (notification.getDate() == date) {
                kids.add(new FakeContactdub(notification, 0));
            }
        }

        // the first notification of the day is shown as the parent
        if (kids.size() > 0) {
            kids.remove(0);
        }

        return kids;
    }

    /**
     * Return only the parent notification for that day for that app.
     *
     * @param packageName Package name of the application.
     * @param date        Creation date.
     * @return Parent notification for that day for the app `packageName`.
     */
    private FakeContactdub parentnotification(String packageName, long date) {

        // Returns the first match in appMap's list, so which notification becomes the parent
        // follows the chosen sort order.
        if (appMap.get(packageName) == null) {
            return null;
        }

        for (FakeNotification notification : appMap.get(packageName)) {
            if (notification.getDate() == date) {
                return new FakeContactdub(notification, 1);
            }
        }

        return null;
    }

    public void getDatabaseEntries() {
        // Each call starts a new single-thread executor, and the query and all grouping run on it,
        // off the main thread.
        Executors.newSingleThreadExecutor().execute(() -> {

            TinyDB tinyDB = TinyDB.getTinyDB();
            String sort = "DESC";
            String savedSort = tinyDB.getString("PREF_NOTIFICATION_SORT_DIRECTION", "DESC");
            String sortBy = "time";
            String savedSortBy = tinyDB.getString("PREF_NOTIFICATION_SORT", "time");
            Boolean showEnabledAppsOnly = tinyDB.getBoolean("PREF_NOTIFICATION_SHOW_APPS", false);
            Long filterByDateFrom = tinyDB.getLong("PREF_NOTIFICATION_START_DATE");
            Long filterByDateTo = tinyDB.getLong("PREF_NOTIFICATION_END_DATE");
            int filterByDateSelectedIndex = tinyDB.getInt("PREF_NOTIFICATION_FROM_DATE");

            // The saved direction is used only when the saved sort key is non-empty; otherwise
            // "DESC" and "time" stay in force.
            if (!savedSortBy.equals("")) {
                sort = savedSort;
                sortBy = savedSortBy;
            }

            // Any direction other than exactly "ASC" sorts descending.
            boolean asc = sort.equals("ASC");


            FakeNotificationTable fakeNotificationTable = getDatabase().fakeNotificationDao();

            // The default branch covers "time" and any unknown key, using the date queries.
            switch (sortBy) {
                default:
                    entries = asc ? fakeNotificationTable.getEntriesDateASC(0) : fakeNotificationTable.getEntriesDateDESC(0);
                    break;
                case "name":
                    entries = asc ? fakeNotificationTable.getEntriesNameASC(0) : fakeNotificationTable.getEntriesNameDESC(0);
                    break;
                case "number":
                    entries = asc ? fakeNotificationTable.getEntriesHeadingASC(0) : fakeNotificationTable.getEntriesHeadingDESC(0);
                    break;
            }

            // An index of 0 means no from-date filter is chosen.
            if (filterByDateSelectedIndex != 0) {
                entries = ViewUtils.filterByFromDate(filterByDateSelectedIndex, entries);
            }

            // The app filter runs only when showing enabled apps is on and showing all apps is
            // off.
            if (showEnabledAppsOnly) {
                Boolean showAllApps = tinyDB.getBoolean("PREF_NOTIFICATION_SHOW_ALL_APPS", false);
                if (!showAllApps) {
                    entries = ViewUtils.filterByApps(entries);
                }
            }

            // The range filter runs only when both stored bounds are non-zero; the bounds
            // themselves are not passed to filterByDateRange.
            if (filterByDateFrom != 0 && filterByDateTo != 0) {
                entries = ViewUtils.filterByDateRange(entries);
            }

            // Cleared first so a reload does not add to the groups of the last load.
            appMap.clear();
            distinctApps.clear();
            distinctDates.clear();

            // Deduplication uses List.contains, keeping first-seen order: dates D2, D1, D2 give
            // distinctDates D2, D1.
            for (FakeNotification notification : entries) {
                if (!distinctDates.contains(notification.getDate())) {
                    distinctDates.add(notification.getDate());
                }

                if (!distinctApps.contains(notification.getPckagename())) {
                    distinctApps.add(notification.getPckagename());
                }

                if (!appMap.containsKey(notification.getPckagename())) {
                    appMap.put(notification.getPckagename(), new ArrayList<>());
                }

                appMap.get(notification.getPckagename()).add(notification);
            }

            // Grouped here and handed to the list on the UI thread, so the adapter never sees a
            // list that is half rebuilt.
            final List<FakeContactdub> grouped = new ArrayList<>();

            // For each date this adds a date header with index -2, then for each app with a row
            // that day an app header with index -1, the parent, and the parent's children.
            for (int i = 0; i < distinctDates.size(); i++) {
                // date header
                FakeContactdub l0header = new FakeContactdub();
                l0header.setDate(distinctDates.get(i));
                l0header.setIndex(-2);
                grouped.add(l0header);
                for (int j = 0; j < distinctApps.size(); j++) {

                    // Apps with no notification on this date get no header and no parent.
                    if (parentnotification(distinctApps.get(j), distinctDates.get(i)) == null) {
                        continue;
                    }

                    // app header
                    FakeContactdub l1header = new FakeContactdub();
                    l1header.setIndex(-1);
                    grouped.add(l1header);

                    grouped.add(parentnotification(distinctApps.get(j), distinctDates.get(i)));

                    // grouped.size() - 1 is the parent just added, so the children are attached to
                    // it.
                    grouped.get(grouped.size() - 1).addChildren((List) getchildren(distinctApps.get(j), grouped.size() - 1, distinctDates.get(i)));

                    // drop the app header when the parent has no children
                    if (!grouped.get(grouped.size() - 1).hasChildren()) {
                        // grouped.size() - 2 is the app header just before the parent: [date
                        // header, app header, parent] becomes [date header, parent], so a lone
                        // notification shows without an app header.
                        grouped.remove(grouped.size() - 2);
                    }

                }
            }

            // With no entries on the first load no adapter is created; a later load with none
            // empties the adapter, so the last deleted rows go too.
            if (entries.size() > 0 || adapter != null) {
                runOnUiThread(() -> {
                    // Clearing and refilling keeps the instance the adapter already holds.
                    groupedEntries.clear();
                    groupedEntries.addAll(grouped);
                    if (adapter != null) {
                        adapter.addList(groupedEntries);
                    } else {
                        // The first load that has entries creates the adapter, passing the
                        // recycler view and this activity.
                        adapter = new FakeLockScreenAdapter(getApplicationContext(), groupedEntries, mNotificiationrc, FakeLockScreen.this);
                        mNotificiationrc.setAdapter(adapter);
                    }
                });
            }
        });
    }


    /**
     * Sets the background from the URI string stored under "notificationbg" when it is non-empty,
     * otherwise from the bundled drawable.
     */
    private void initView() {
        groupedEntries = new ArrayList<>();

        mNotificiationrc = findViewById(R.id.notificiationrc);
        mNotificiationrc.removeItemClickListeners();
        mNotificiationrc.setLayoutManager(new LinearLayoutManager(this));

        imageView3 = findViewById(R.id.bgimg3);

        TinyDB tinyDB = new TinyDB(getApplicationContext());
        if (tinyDB.getString("notificationbg") != null && !tinyDB.getString("notificationbg").equals("")) {
            Uri notificationbg = Uri.parse(tinyDB.getString("notificationbg"));
            imageView3.setImageURI(notificationbg);
        } else {
            imageView3.setImageResource(R.drawable.bg);
        }

        imageView3.setAdjustViewBounds(true);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mActionTime = findViewById(R.id.time_action);
        mLevelBattery = findViewById(R.id.battery_level);
        mFaketime = findViewById(R.id.faketime);
        mFakedate = findViewById(R.id.fakedate);
        mProgressBattery = findViewById(R.id.battery_progress);

        // The runnable reposts itself every 1000 ms after a first run 10 ms from now, so the clock
        // and battery views update until onDestroy removes it.
        final Runnable callTimerRunnable = new Runnable() {
            @Override
            public void run() {

                final Date now = Calendar.getInstance().getTime();
                // When "setfixdatetime" is on, the clock shows the stored "fixedtime" read as
                // epoch milliseconds; a value that is not a number makes Long.parseLong throw.
                if (TinyDB.getTinyDB().getBoolean("setfixdatetime", false)) {
                    now.setTime(Long.parseLong(TinyDB.getTinyDB().getString("fixedtime")));
                }

                // "h:mm" gives a 12-hour time without AM or PM, such as 3:07 for 15:07. The date
                // line shows the weekday, the full month name and a two-digit day.
                SimpleDateFormat statusbarclock = new SimpleDateFormat("h:mm");
                SimpleDateFormat timeaction = new SimpleDateFormat("h:mm aa");

                String time_now = statusbarclock.format(now);
                String time_action = timeaction.format(now);
                String fakedate = new SimpleDateFormat("EEEE, MMMM dd").format(now);

                mFakedate.setText(fakedate);
                mActionTime.setText("");
                mFaketime.setText(time_now);

                mLevelBattery.setText(Constant.getBatteryPercentage(getApplicationContext()) + "%");
                // The same percentage string is parsed to an int for the progress bar, so it must
                // be a plain integer.
                mProgressBattery.setProgress(Integer.parseInt(Constant.getBatteryPercentage(getApplicationContext())));

                callTimerhandler.postDelayed(this, 1000);
            }
        };

        callTimerhandler.postDelayed(callTimerRunnable, 10);
    }

    @Override
    protected void onDestroy() {
        // Stops the clock refresh, which would otherwise repost itself for good.
        callTimerhandler.removeCallbacksAndMessages(null);
        // Clears the static field only if it still holds this instance's decor view, so a newer
        // instance's value is kept.
        if (decorView == getWindow().getDecorView()) {
            decorView = null;
        }
        super.onDestroy();
    }

    /**
     * Orders notifications by date and then by time, both ascending; equal date and time compare
     * as 0.
     */
    private class Sorter implements Comparator<FakeNotification> {

        @Override
        public int compare(final FakeNotification fs1, final FakeNotification fs2) {
            final long time1 = fs1.getTime();
            final long time2 = fs2.getTime();
            final long date1 = fs1.getDate();
            if (date1 < fs2.getDate()) {
                return -1;
            }
            if (date1 > fs2.getDate()) {
                return 1;
            }
            if (time1 < time2) {
                return -1;
            }
            if (time1 > time2) {
                return 1;
            }
            return 0;
        }
    }

}
