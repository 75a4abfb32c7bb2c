/*
 * Runs the notification DAOs' queries and deletes through AppFixture's helpers on three rows that
 * setUp inserts before each test, checking which rows survive by their getNumber values; the last
 * test writes TinyDB values and reads them back through a new instance.
 */
package com.alnera.app;

import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.TinyDB;
import com.alnera.app.db.FakeContactDao;
import com.alnera.app.db.FakeNotificationTable;
import com.alnera.app.model.FakeNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Times 1000, 2000 and 3000 under three packages; only a has the boolean false, so flag
     * filters and time bounds pick different rows.
     */
    private final FakeNotification a = entry("com.example.a", "a", 1000, false);
    private final FakeNotification b = entry("com.example.b", "b", 2000, true);
    private final FakeNotification c = entry("com.example.c", "c", 3000, true);

    @Before
    public void setUp() {
        reset(true);
        insert(a, b, c);
    }

    /** Pending rows are strictly later than the time, newest first; the two nukes differ. */
    @Test
    public void contactDaoWindowsAndDeletes() {
        FakeContactDao dao = MemeiApplication.getDB().fakeContactDao();
        // b sits at exactly 2000 and is left out, so the bound is strict; 1999 lets it in, and c
        // before b shows newest first.
        assertEquals(Collections.singletonList("c"), headings(onWorker(() -> dao.getAllEntries(true, 2000))));
        assertEquals(Arrays.asList("c", "b"), headings(onWorker(() -> dao.getAllEntries(true, 1999))));

        onWorker(() -> {
            dao.nukeTable(false, 2500);
            return null;
        });
        // After nukeTable(false, 2500) only c at 3000 is left, so a and b both went despite their
        // differing flags.
        assertEquals(Collections.singletonList("c"), headings(rows()));

        insert(a);
        onWorker(() -> {
            dao.nukeTable(true);
            return null;
        });
        // With a back beside c, nukeTable(true) removes c and keeps a, the row whose flag is
        // false.
        assertEquals(Collections.singletonList("a"), headings(rows()));
    }

    /** The window keeps its start and drops its end; deletes by id, sorts, apps and days. */
    @Test
    public void notificationTableQueries() {
        FakeNotificationTable dao = MemeiApplication.getDB().fakeNotificationDao();
        // a at the start 1000 is kept and c at the end 3000 is dropped, newest first.
        assertEquals(Arrays.asList("b", "a"), headings(onWorker(() -> dao.getAllEntries(1000, 3000))));
        assertEquals(Collections.singletonList("b"), headings(onWorker(() -> dao.getAllEntrieswithouttime(1000, 3000, true))));
        assertEquals(Arrays.asList("c", "b"), headings(onWorker(() -> dao.getEntriesNameDESC(2000))));
        // Times of the flagged rows only, 3000 then 2000; a is left out by its false flag.
        assertEquals(Arrays.asList(3000L, 2000L), onWorker(() -> dao.getnotificationdays(0, true)));
        assertEquals(3, onWorker(dao::getappsgroup).size());

        onWorker(() -> {
            dao.deleteNotifications(new ArrayList<>());
            // This removes only b: a is unflagged and c lies on the excluded end 3000, leaving a
            // and c.
            dao.nukeTable(1000, 3000, true);
            return null;
        });
        assertEquals(Arrays.asList("a", "c"), headings(rows()));
        onWorker(() -> {
            dao.deleteNotifications(Arrays.asList(a.getIndex(), c.getIndex()));
            return null;
        });
        assertTrue(rows().isEmpty());
    }

    /** A copy is a second row; TinyDB values, arrays in order, outlive the instance. */
    @Test
    public void copiesAndPreferencesPersist() {
        insert(new FakeNotification(a));
        assertEquals(Arrays.asList("a", "a"), headings(rows()).stream().filter("a"::equals).collect(Collectors.toList()));

        TinyDB db = TinyDB.getTinyDB();
        db.putStringArray("list", new ArrayList<>(Arrays.asList("z", "a", "m")));
        db.putLong("long", 7L);
        db.putBoolean("flag", true);
        // A new TinyDB on the application reads what the shared instance wrote, so the values sit
        // in storage, not in the object.
        TinyDB again = new TinyDB(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("z", "a", "m"), again.getStringArray("list"));
        assertEquals(7L, again.getLong("long"));
        assertTrue(again.getBoolean("flag", false));
        assertEquals("", again.getString("missing"));
    }

    private static List<String> headings(List<FakeNotification> rows) {
        return rows.stream().map(FakeNotification::getNumber).collect(Collectors.toList());
    }
}
