/*
 * Robolectric tests for the fake lock screen, which reads stored notification rows, groups them
 * under day headers and per-app groups, and lets rows be expanded, swiped and deleted. setUp
 * stores four entries: three today (two from mail, one from chat) and one mail entry on the
 * previous day. The tests read the screen's groupedEntries and the list's children, polling with
 * waitUntil while the screen rebuilds, and check the store through rows() after deletes. Filter
 * and sort values put in TinyDB before the screen starts change which rows are grouped and in what
 * order.
 */
package com.alnera.app;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.adapter.FakeLockScreenAdapter;
import com.alnera.app.common.FakeContactdub;
import com.alnera.app.common.TinyDB;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.FakeLockScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every row of the list is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LockScreenTest {
    /**
     * Start of the current day; entry times are offsets from it in hours.
     */
    private final long today = dayStart(System.currentTimeMillis());
    private final long hour = 3600000L;

    @Before
    public void setUp() {
        reset(true);
        // today minus 20 hours falls on the previous day, so d goes under its own day header.
        insert(entry("com.example.mail", "a", today + hour, false), entry("com.example.mail", "b", today + 2 * hour, false),
                entry("com.example.chat", "c", today + 3 * hour, false), entry("com.example.mail", "d", today - 20 * hour, false));
    }

    /** Job 9: rows grouped by day and app; expand, show less, swipe View deletes one, Clear all. */
    @Test
    public void lockScreenGroupsExpandsAndClears() {
        TinyDB db = TinyDB.getTinyDB();
        Calendar fixed = Calendar.getInstance();
        // A fixed clock time is stored as a millis string, and the screen then shows that time and
        // date instead of the live clock.
        fixed.set(2026, Calendar.MARCH, 5, 10, 20);
        db.putBoolean("setfixdatetime", true);
        db.putString("fixedtime", "" + fixed.getTimeInMillis());
        db.putBoolean("setblurbg", true);

        FakeLockScreen lock = start(FakeLockScreen.class);
        // Six children: today's header, the index -1 row, the mail group, c, yesterday's header
        // and d.
        waitUntil(() -> lock.mNotificiationrc.getChildCount() == 6);
        List<FakeContactdub> rows = lock.groupedEntries;
        // Index -2 marks a day header, whose date is that day's start. The mail group's parent row
        // carries one child beyond itself.
        assertEquals(-2, rows.get(0).getIndex());
        assertEquals(-1, rows.get(1).getIndex());
        assertEquals("com.example.mail", rows.get(2).getPckagename());
        assertEquals(1, rows.get(2).getChildren().size());
        assertEquals("c", rows.get(3).getNumber());
        assertEquals(-2, rows.get(4).getIndex());
        assertEquals(today - hour * 24, rows.get(4).getDate());
        assertEquals("d", rows.get(5).getNumber());
        assertEquals("10:20", ((TextView) lock.findViewById(R.id.faketime)).getText().toString());
        assertEquals("Thursday, March 05", ((TextView) lock.findViewById(R.id.fakedate)).getText().toString());
        assertTrue(((TextView) lock.findViewById(R.id.battery_level)).getText().toString().endsWith("%"));

        // The mail group shows a count of its hidden rows, which is one here.
        View parent = lock.mNotificiationrc.getChildAt(2);
        assertEquals("1 more notifications", CreateFormTest.findText(parent, R.id.totalnotification));
        assertEquals(View.VISIBLE, parent.findViewById(R.id.actualblur).getVisibility());
        // Tapping the group expands it in place, adding one row to both the children and
        // groupedEntries, and the row at 1 shows its top header.
        parent.findViewById(R.id.actuallayout).performClick();
        waitUntil(() -> lock.mNotificiationrc.getChildCount() == 7);
        assertEquals(7, rows.size());
        assertEquals(View.VISIBLE, lock.mNotificiationrc.getChildAt(1).findViewById(R.id.topheader).getVisibility());

        // Show less folds the group back to six rows.
        lock.mNotificiationrc.getChildAt(1).findViewById(R.id.showless).performClick();
        waitUntil(() -> lock.mNotificiationrc.getChildCount() == 6);
        assertEquals(6, rows.size());

        View chat = lock.mNotificiationrc.getChildAt(3);
        // A left swipe reveals View and close-all on the chat row. View deletes c from the store
        // and then from the list.
        PagesTest.swipeLeft(chat.findViewById(R.id.actuallayout));
        View viewButton = chat.findViewById(R.id.viewbtn);
        assertEquals(View.VISIBLE, viewButton.getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.closeallbtn).getVisibility());
        viewButton.performClick();
        waitUntil(() -> rows().size() == 3);
        assertTrue(rows().stream().noneMatch(r -> "c".equals(r.getNumber())));
        waitUntil(() -> lock.mNotificiationrc.getChildCount() == 5);

        View mail = lock.mNotificiationrc.getChildAt(2);
        // Close-all on the mail group empties the store entirely, d included, and the adapter then
        // has no items.
        PagesTest.swipeLeft(mail.findViewById(R.id.actuallayout));
        mail.findViewById(R.id.closeallbtn).performClick();
        waitUntil(() -> rows().isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(0, lock.mNotificiationrc.getAdapter().getItemCount());
    }

    /**
     * A row binds for its own position and listens once; a group's close removes it from the
     * screen; a closed screen stops its clock.
     */
    @Test
    public void lockScreenRowsAnswerForTheirOwnPosition() {
        // Built through a controller so the screen can be paused, stopped and destroyed at the
        // end.
        ActivityController<FakeLockScreen> controller = Robolectric.buildActivity(FakeLockScreen.class).setup();
        FakeLockScreen lock = controller.get();
        waitUntil(() -> lock.mNotificiationrc.getChildCount() == 6);
        FakeLockScreenAdapter adapter = (FakeLockScreenAdapter) lock.mNotificiationrc.getAdapter();
        // A type-2 holder shows a day name. Bound at 4 after asking for position 3's type, it must
        // show the header for its own position: yesterday.
        RecyclerView.ViewHolder day = adapter.createViewHolder(lock.mNotificiationrc, 2);
        adapter.getItemViewType(3);
        adapter.bindViewHolder(day, 4);
        assertEquals("Yesterday ", CreateFormTest.findText(day.itemView, R.id.dayname));

        // One type-1 holder is rebound from 3 to 5. A single open and close of its swipe layout
        // then reports exactly one change, at 4, so rebinding does not stack listeners.
        FakeLockScreenAdapter.Holder reused = (FakeLockScreenAdapter.Holder) adapter.createViewHolder(lock.mNotificiationrc, 1);
        adapter.bindViewHolder(reused, 3);
        adapter.bindViewHolder(reused, 5);
        List<Integer> changed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        reused.acutallayout.open();
        reused.acutallayout.close();
        assertEquals(Collections.singletonList(4), changed);

        // The close tag on child 1 removes the mail group: a and b leave the store, the list drops
        // to four children, and c becomes second.
        lock.mNotificiationrc.getChildAt(1).findViewById(R.id.headerclosetag).performClick();
        waitUntil(() -> rows().size() == 2);
        waitUntil(() -> lock.mNotificiationrc.getChildCount() == 4);
        assertEquals("c", lock.groupedEntries.get(1).getNumber());

        // After destroy, the clock text is blanked and two seconds of main-looper time pass. It
        // stays blank, so the clock no longer updates.
        controller.pause().stop().destroy();
        TextView clock = lock.findViewById(R.id.faketime);
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", clock.getText().toString());
    }

    /** The saved sort and the app filter decide which rows the lock screen groups. */
    @Test
    public void lockScreenAppliesTheSavedFilters() {
        TinyDB db = TinyDB.getTinyDB();
        // Only the mail app is shown, and the sort is by time ascending.
        db.putBoolean("PREF_NOTIFICATION_SHOW_APPS", true);
        db.putBoolean("PREF_NOTIFICATION_SHOW_ALL_APPS", false);
        db.putStringArray("PREF_NOTIFICATION_SHOWING_APPS", new java.util.ArrayList<>(java.util.Collections.singletonList("com.example.mail")));
        db.putString("PREF_NOTIFICATION_SORT", "time");
        db.putString("PREF_NOTIFICATION_SORT_DIRECTION", "ASC");

        FakeLockScreen lock = start(FakeLockScreen.class);
        // Five children: yesterday's header and d come first under the ascending sort, then
        // today's header, the index -1 row and the mail group. No chat row appears.
        waitUntil(() -> lock.mNotificiationrc.getChildCount() == 5);
        List<FakeContactdub> rows = lock.groupedEntries;
        assertEquals(today - 24 * hour, rows.get(0).getDate());
        assertEquals("d", rows.get(1).getNumber());
        assertEquals(today, rows.get(2).getDate());
        assertEquals(-1, rows.get(3).getIndex());
        for (FakeContactdub row : rows) assertNotEquals("com.example.chat", row.getPckagename());
    }
}
