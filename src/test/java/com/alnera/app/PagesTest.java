/*
 * Robolectric tests of the two list pages in MainActivity's pager: page 2 lists pending scheduled
 * rows and page 1 lists stored rows. The tests cover tapping a row to open it in the form on page
 * 0, and Duplicate, Delete and Delete all through the row's options dialog or a swipe, with the
 * alarms kept in step. Rows are seeded and read back through the fixture helpers insert and rows.
 * The pages' adapters are reached through static fields of the fragments and MainActivity, so
 * every check waits with waitUntil for background loads to settle. The private helpers find a
 * page's RecyclerView, find a row by its heading, pick a row option, swipe a row and count
 * ScheduleFragment's polling threads.
 */
package com.alnera.app;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.adapter.ScheduleAdapter;
import com.alnera.app.adapter.ScreenNotificationsAdapter;
import com.alnera.app.adapter.TabbedPagerAdapter;
import com.alnera.app.fragments.ScheduleFragment;
import com.alnera.app.fragments.ScreenFragment;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.MainActivity;
import com.alnera.app.utils.NotificationScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * The application context that supplies the alarm service, the external files folder and the
     * adapters' context.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance, so every entry's time is an offset from the same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Every test here starts from the reset(true) state, in which MainActivity keeps its pages
        // open.
        reset(true);
    }

    /** Job 5: pending rows newest first; tap, Duplicate, Delete and Delete all with their alarms. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void scheduledPageListsOpensDuplicatesAndDeletes() {
        // Two pending scheduled rows, one hour and two hours ahead; a past scheduled row and an
        // unscheduled row are inserted beside them, and only these two are expected on page 2.
        FakeNotification soon = entry("com.example.mail", "soon", now + 3600000, true);
        FakeNotification later = entry("com.example.chat", "later", now + 7200000, true);
        insert(soon, later, entry("com.example.mail", "past", now - 3600000, true),
                entry("com.example.mail", "saved", now + 3600000 + 1, false));
        // Alarms are set for the two pending rows only, so the alarm shadow starts with two and
        // the deletes below are counted against that.
        NotificationScheduler.scheduleNotification(soon, app);
        NotificationScheduler.scheduleNotification(later, app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        MainActivity main = start(MainActivity.class);
        MainActivity.mViewPager.setCurrentItem(2);
        // The adapter exists once the page is shown and is filled in the background, so the test
        // waits for exactly the two pending rows.
        waitUntil(() -> ScheduleFragment.adapter != null && ScheduleFragment.adapter.getItemCount() == 2);
        // Newest first: position 0 holds later, the row with the larger time, and soon sits at
        // position 1.
        assertEquals("later", ScheduleFragment.adapter.getItem(0).getNumber());
        // Tapping child 1 (soon) switches the pager to page 0 and loads that entry into
        // MainActivity.fakeContact and the sender name field.
        pageList(2).getChildAt(1).performClick();
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
        assertEquals("soon", MainActivity.fakeContact.getNumber());
        assertEquals("soon", ((EditText) main.findViewById(R.id.sendername)).getText().toString());
        // Back on page 2, the test waits for both rows to be laid out again before any long press.
        MainActivity.mViewPager.setCurrentItem(2);
        waitUntil(() -> pageList(2).getChildCount() == 2);

        // Duplicating row 0 adds one stored row, so the total goes from the four inserted rows to
        // five.
        optionOnRow(pageList(2), 0, R.id.duplicatetxt);
        waitUntil(() -> rows().size() == 5);
        // The page adds the copy itself and its poll may list it too, so the copy can show twice;
        // the tall screen (h1600dp) lays out every row either way.
        waitUntil(() -> pageList(2).getChildCount() >= 3);

        // Row positions can shift after the copy, so the soon row is found by its heading before
        // its Delete is chosen.
        waitUntil(() -> indexOf(pageList(2), "soon") >= 0);
        optionOnRow(pageList(2), indexOf(pageList(2), "soon"), R.id.deletetxt);
        waitUntil(() -> rows().stream().noneMatch(r -> r.getIndex() == soon.getIndex()));
        // The row is gone by its index, and of the two alarms set above only one is left.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Delete all asks for confirmation; its positive button removes every scheduled row, so
        // only the unscheduled saved row remains.
        optionOnRow(pageList(2), 0, R.id.deletealltxt);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows().size() == 1);
        // The remaining row must be the unscheduled one, and no alarm may be left.
        assertFalse(rows().get(0).isIsschedule());
        assertEquals(0, alarms.getScheduledAlarms().size());
        // With no pending rows, the schedule page shows its empty container.
        assertEquals(View.VISIBLE, ((TabbedPagerAdapter) MainActivity.mViewPager.getAdapter()).getItem(2)
                .getView().findViewById(R.id.emptyContainer).getVisibility());
    }

    /** Job 6: stored rows; tap opens one, a swipe reveals Delete, long press Duplicate and Delete all. */
    @Test
    public void savedPageListsOpensAndDeletes() throws Exception {
        // Two stored, unscheduled rows, two hours and one hour in the past.
        FakeNotification first = entry("com.example.mail", "first", now - 7200000, false);
        FakeNotification second = entry("com.example.chat", "second", now - 3600000, false);
        insert(first, second);
        // The image file is named from the package, then the entry's time, then .jpg, under
        // appimages; deleting the first row is expected to remove it.
        File image = new File(new File(app.getExternalFilesDir(null), "appimages"), "com.example.mail" + first.getTime() + ".jpg");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());

        start(MainActivity.class);
        MainActivity.mViewPager.setCurrentItem(1);
        // Page 1's adapter holds both stored rows once its background load is done.
        waitUntil(() -> ScreenFragment.adapter != null && ScreenFragment.adapter.getItemCount() == 2);
        RecyclerView list = pageList(1);
        waitUntil(() -> list.getChildCount() == 2);

        // Tapping a row's layout opens that entry on page 0, so MainActivity.fakeContact equals
        // the adapter's item 0.
        list.getChildAt(0).findViewById(R.id.item_fake_notification_layout).performClick();
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
        assertEquals(ScreenFragment.adapter.getItem(0), MainActivity.fakeContact);
        MainActivity.mViewPager.setCurrentItem(1);
        // Idling lets the page switch settle before touch events are sent to a row.
        ShadowLooper.idleMainLooper();

        // The row is found by heading, because the list order is set by the adapter.
        View row = list.getChildAt(indexOf(list, "first"));
        // A left swipe across the row uncovers its Delete view.
        swipeLeft(row);
        View delete = row.findViewById(R.id.item_fake_notification_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting removes both the database row and its image file, and both are waited for
        // together.
        waitUntil(() -> rows().size() == 1 && !image.exists());

        // A long press opens the options dialog, and Duplicate brings the count back to two; the
        // adapter is waited on separately because it reloads in the background.
        list.getChildAt(0).findViewById(R.id.item_fake_notification_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.duplicatetxt).performClick();
        waitUntil(() -> rows().size() == 2);
        waitUntil(() -> ScreenFragment.adapter.getItemCount() == 2);

        // Delete all only runs once its confirmation's positive button is pressed, after which
        // every row is gone.
        list.getChildAt(0).findViewById(R.id.item_fake_notification_layout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deletealltxt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rows().isEmpty());
    }

    /** A row bound again for an entry that is no SMS shows no message on either page. */
    @Test
    public void reboundRowsShowOnlyTheirOwnMessage() {
        // Two entries with the same package; clearing the second one's database type makes it a
        // non-SMS entry.
        FakeNotification sms = entry("com.example.mail", "sms", now, false);
        FakeNotification other = entry("com.example.mail", "other", now, false);
        other.setDatabaseType(null);
        // The adapters get null as their first argument and have their lists set directly, so no
        // activity is involved.
        ScheduleAdapter scheduled = new ScheduleAdapter(null);
        scheduled.mList = new ArrayList<>(Arrays.asList(sms, other));
        // Binding the SMS row and then reusing that holder for the other row must leave the
        // message empty, not carry over the SMS text.
        assertEquals("", messageAfterRebind(scheduled));
        ScreenNotificationsAdapter saved = new ScreenNotificationsAdapter(null, app);
        saved.mList = new ArrayList<>(Arrays.asList(sms, other));
        assertEquals("", messageAfterRebind(saved));
    }

    /** Leaving the main screen stops the scheduled page's poll. */
    @Test
    public void scheduledPagePollStopsWithItsView() {
        // The poller threads are counted before the activity is built, so the test compares only
        // against its own change.
        long before = pollers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setting up the activity starts exactly one more poller thread.
        waitUntil(() -> pollers() == before + 1);
        // Taking the activity through pause, stop and destroy must end that thread again.
        controller.pause().stop().destroy();
        waitUntil(() -> pollers() == before);
    }

    /**
     * A thread counts as a poller when any frame of its current stack belongs to a nested or
     * anonymous class of ScheduleFragment (a class name starting with ScheduleFragment$); threads
     * are counted, not frames, so a deep stack counts once.
     */
    private static long pollers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith(ScheduleFragment.class.getName() + "$"))).count();
    }

    /**
     * Creates one holder under a themed FrameLayout parent, binds it to position 0 and then
     * rebinds the same holder to position 1, returning its R.id.msg text so that any text left
     * from the first bind would show.
     */
    private <VH extends RecyclerView.ViewHolder> String messageAfterRebind(RecyclerView.Adapter<VH> adapter) {
        VH row = adapter.createViewHolder(new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme)), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        return CreateFormTest.findText(row.itemView, R.id.msg);
    }

    /**
     * The RecyclerView of the fragment at that pager position; the fragment's view must already
     * exist, or getView returns null.
     */
    private static RecyclerView pageList(int page) {
        return ((TabbedPagerAdapter) MainActivity.mViewPager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns the index among the laid-out children, not the adapter position, of the first row
     * whose heading matches, or -1 if no laid-out row has it.
     */
    private static int indexOf(RecyclerView list, String heading) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CreateFormTest.findText(list.getChildAt(i), R.id.heading).equals(heading)) return i;
        }
        return -1;
    }

    /**
     * Idles first so pending layout is done, long-presses the child at that index, clicks the
     * chosen option in the dialog that opens, then idles so the work the option posts can run.
     */
    private static void optionOnRow(RecyclerView list, int position, int option) {
        ShadowLooper.idleMainLooper();
        list.getChildAt(position).performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger drag from the right edge of the view to its left. */
    static void swipeLeft(View view) {
        // All four events share one down time t and follow 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Starts 5 px inside the right edge; for a 400 px wide row the finger goes 395, then 355,
        // then 5, and lifts at 5.
        float right = view.getWidth() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, right - 40, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 5, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling lets the row respond to the gesture before the caller checks its Delete view.
        ShadowLooper.idleMainLooper();
    }
}
