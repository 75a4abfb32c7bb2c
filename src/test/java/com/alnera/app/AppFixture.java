/*
 * Static helpers shared by the test classes. reset puts sign-in, preferences and click debouncing
 * into a known state. onWorker, rows and insert reach the Room database on a separate thread, and
 * waitUntil pumps the main looper until work posted from other threads lands. entry, dayStart and
 * installApp build test data. start launches an activity fully, and startedClass reads which
 * screen it opened.
 */
package com.alnera.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.TinyDB;
import com.alnera.app.controller.AuthController;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.utils.U;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: sign-in state, the database off the main thread, waiting. */
final class AppFixture {
    private AppFixture() {
    }

    /**
     * A fresh TinyDB over this test's preferences, signed in or out as asked, and clicks taken
     * again: a click of the last test may have left ButterKnife's debounce closed.
     */
    static void reset(boolean signedIn) {
        new TinyDB(RuntimeEnvironment.getApplication());
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The null target works because the field is static; the change affects every
            // debounced listener.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Always signs out first, so reset(true) never keeps a user from the previous test.
        AuthController.getInstance().logOut();
        if (signedIn) {
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-of-ann", null));
        }
    }

    static <T> T onWorker(Callable<T> work) {
        try {
            // Each call makes a new single-thread executor and blocks for up to 10 seconds. A
            // timeout or an exception from the work becomes an AssertionError.
            return Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<FakeNotification> rows() {
        return onWorker(() -> MemeiApplication.getDB().fakeContactDao().getAll());
    }

    static void insert(FakeNotification... notifications) {
        onWorker(() -> {
            // All inserts run in order on one worker thread, within a single wait.
            for (FakeNotification n : notifications) MemeiApplication.getDB().fakeContactDao().insert(n);
            return null;
        });
    }

    /** An entry of the given app at the given time, dated at that day's start. */
    static FakeNotification entry(String pkg, String heading, long time, boolean scheduled) {
        // The key comes from the time through currentTimeInteger, as in the copy constructor.
        // callType is 1, the image is a resource URI of the app's package, and the type is a
        // received SMS. entry(pkg, h, t, true) gives a scheduled row keyed currentTimeInteger(t).
        return new FakeNotification(U.currentTimeInteger(time), 1, "App " + pkg, heading,
                "android.resource://" + pkg + "/1", pkg, dayStart(time), time, 0, false, false, "",
                "message " + heading, null, "SMS (RECEIVE)", scheduled);
    }

    static long dayStart(long time) {
        // Uses the default time zone; a time of 14:05:09.250 gives 00:00:00.000 of the same day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static void installApp(String pkg, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label.toString();
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.icon = 1;
        // Registering the package with the shadow package manager makes it show up in app lists
        // and label lookups.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper, frames included, until the condition holds, for work that other threads post. */
    static void waitUntil(BooleanSupplier condition) {
        // Ten-second deadline, checked before each round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each round advances the looper clock by 20 ms and sleeps 20 ms of real time. That
            // way both delayed main-thread tasks and worker threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever was posted just as the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** A stream whose first read fails, as when its owner withdraws access, and which then ends. */
    static InputStream failingOnce() {
        return new InputStream() {
            private boolean failed;

            @Override
            public int read() throws IOException {
                // After the one failure, every read reports end of stream.
                if (failed) return -1;
                failed = true;
                throw new IOException("access withdrawn");
            }
        };
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible. The
        // idle then runs the tasks posted while it was starting.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call reads the following
        // start. The result is null when none is left or the intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
