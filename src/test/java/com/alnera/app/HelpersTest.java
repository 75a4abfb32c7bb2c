/*
 * Robolectric tests for helper code: icon copying, the file provider, call-log writes, on-screen
 * messages, the subscription check task, the network check and the notification list adapter. Each
 * test starts from reset(true) and uses the Robolectric application, wrapped in the app theme for
 * inflating adapter rows. The adapter tests call getItemViewType, onCreateViewHolder and
 * onBindViewHolder by hand through bound, in the order a RecyclerView would. They then read the
 * bound views, the backing list and the stored rows.
 */
package com.alnera.app;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alnera.app.adapter.fakenotificationadapter;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.SignIn;
import com.alnera.app.services.CommunalSubscriptionCheckTask;
import com.alnera.app.services.Notifier;
import com.alnera.app.utils.CalendarHelper;
import com.alnera.app.utils.CallLogUtil;
import com.alnera.app.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wraps the application in AppTheme so the adapters below inflate their layouts with the app's
     * theme.
     */
    private final ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.AppTheme);

    @Before
    public void setUp() {
        reset(true);
    }

    /** Job 18: icon copies, call-log rows, the file provider, the check task and messages. */
    @Test
    public void helpersDoTheirWork() throws Exception {
        // A five-byte temp file is the source, and the copy must keep all five bytes.
        File source = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[]{1, 2, 3, 4, 5});
        }
        // cloneIcon takes the source as a URI string and returns the copy. The copy sits in an
        // Icons folder under the app's external files dir and is named with digits followed by
        // .png.
        File icon = FileUtils.cloneIcon(Uri.fromFile(source).toString());
        assertEquals(new File(app.getExternalFilesDir(null), "Icons"), icon.getParentFile());
        assertTrue(icon.getName().matches("\\d+\\.png"));
        assertEquals(5, icon.length());

        // The provider authority must map the Icons folder, or getUriForFile throws. Reading
        // through the content resolver then returns the same five bytes.
        Uri shared = FileProvider.getUriForFile(app, "com.alnera.app.provider", icon);
        assertEquals("com.alnera.app.provider", shared.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(shared)) {
            assertEquals(5, in.readAllBytes().length);
        }

        ContentResolver resolver = app.getContentResolver();
        // Without WRITE_CALL_LOG granted, addCallToLog inserts nothing.
        CallLogUtil.addCallToLog(app, "Ann", "555", 65400, CallLog.Calls.INCOMING_TYPE, 1000);
        assertTrue(shadowOf(resolver).getInsertStatements().isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
        // With the permission granted, a null number is stored as the unknown-caller string. The
        // duration 65400 is stored as 65, a thousandth of it with the fraction dropped.
        CallLogUtil.addCallToLog(app, null, null, 65400, CallLog.Calls.INCOMING_TYPE, 1000);
        android.content.ContentValues row = shadowOf(resolver).getInsertStatements().get(0).getContentValues();
        assertEquals(app.getString(R.string.unknown_caller), row.getAsString(CallLog.Calls.NUMBER));
        assertEquals(65L, (long) row.getAsLong(CallLog.Calls.DURATION));

        // With these arguments the message bar is laid out with TOP gravity over the SignIn screen
        // and is gone after three seconds of main-looper time.
        SignIn screen = start(SignIn.class);
        Notifier.showMessageWithPosition("Saved", true, true, screen);
        View bar = AccountTest.textOnScreen(screen, "Saved");
        assertEquals(android.view.Gravity.TOP, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);
        // Advancing the main looper three seconds lets the message's timed removal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(AccountTest.textOnScreen(screen, "Saved"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the check task ends by putting the failure message on screen.
        // waitUntil polls because the task runs asynchronously.
        shadowOf(cm).setActiveNetworkInfo(null);
        new CommunalSubscriptionCheckTask(screen).execute();
        waitUntil(() -> AccountTest.textOnScreen(screen, "Failed to load your subscriptions") != null);
    }

    /** Wi-Fi and mobile count as connected; no network or another type does not. */
    @Test
    public void connectionCheckTellsWifiAndMobile() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each type is set in turn as a connected active network. Wi-Fi and mobile are expected to
        // count as connected; Ethernet is not.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET};
        boolean[] expected = {true, true, false};
        for (int i = 0; i < types.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(expected[i], CalendarHelper.Internetconnection.checkConnection(app));
        }
        // A null active network must read as not connected.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(CalendarHelper.Internetconnection.checkConnection(app));
    }

    /** The adapter lists rows under date headers; a header with nothing after it is hidden. */
    @Test
    public void notificationAdapterShowsRowsUnderHeaders() {
        long now = System.currentTimeMillis();
        FakeNotification row = entry("com.example.mail", "Ann", now - 60000, false);
        // Null entries in the adapter's list are header positions, and the one real row sits
        // between two of them.
        fakenotificationadapter adapter = new fakenotificationadapter(themed, Arrays.asList(null, row, null));
        FrameLayout parent = new FrameLayout(app);
        // Headers report view type 0 and show the date of the row that follows them, formatted by
        // the adapter's own getFormattedDate.
        assertEquals(0, adapter.getItemViewType(0));
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((fakenotificationadapter.myviewholder) header, 0);
        assertEquals(adapter.getFormattedDate(app, row.getTime()), CreateFormTest.findText(header.itemView, R.id.headerappname));

        assertEquals(1, adapter.getItemViewType(1));
        RecyclerView.ViewHolder data = adapter.onCreateViewHolder(parent, 1);
        adapter.onBindViewHolder((fakenotificationadapter.myviewholder) data, 1);
        // The data row binds the app label, sender and message text for its entry.
        assertEquals("App com.example.mail", CreateFormTest.findText(data.itemView, R.id.app_name_text));
        assertEquals("Ann", CreateFormTest.findText(data.itemView, R.id.sendername));
        assertEquals("message Ann", CreateFormTest.findText(data.itemView, R.id.sendermsg));
        // Asking for another position's type between binds must not change what the header at 0
        // shows, because binding goes by the position being bound.
        adapter.getItemViewType(1);
        adapter.onBindViewHolder((fakenotificationadapter.myviewholder) header, 0);
        assertEquals(adapter.getFormattedDate(app, row.getTime()), CreateFormTest.findText(header.itemView, R.id.headerappname));

        // The trailing header at 2 has no row after it, so binding it hides the view.
        adapter.getItemViewType(2);
        RecyclerView.ViewHolder last = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder((fakenotificationadapter.myviewholder) last, 2);
        assertEquals(View.GONE, last.itemView.getVisibility());
    }

    /** Deletes take the rows they were bound to, and the group a header closes, off the list at once. */
    @Test
    public void notificationAdapterDeletesTheRowsItWasBoundTo() {
        long now = System.currentTimeMillis();
        FakeNotification a = entry("com.example.mail", "a", now - 3000, false);
        FakeNotification b = entry("com.example.mail", "b", now - 2000, false);
        FakeNotification c = entry("com.example.mail", "c", now - 1000, false);
        // The three rows are stored as well, so deletes can be checked against the store as well
        // as the list.
        insert(a, b, c);
        // Two groups: a and b under the first header, and c under the header at 3.
        List<FakeNotification> data = new ArrayList<>(Arrays.asList(null, a, b, null, c));
        fakenotificationadapter adapter = new fakenotificationadapter(themed, data);
        FrameLayout parent = new FrameLayout(app);

        // Closing the header at 3 removes it and its group, c, from the list straight away. The
        // store then drops to two rows.
        bound(adapter, parent, 3).itemView.findViewById(R.id.headerclosetag).performClick();
        assertEquals(Arrays.asList(null, a, b), data);
        waitUntil(() -> rows().size() == 2);

        // Both holders are bound before either click. After a goes, b has moved up to position 1,
        // yet rowB's click still removes b, leaving only the leading header.
        fakenotificationadapter.myviewholder rowA = bound(adapter, parent, 1);
        fakenotificationadapter.myviewholder rowB = bound(adapter, parent, 2);
        rowA.itemView.findViewById(R.id.viewbtn).performClick();
        rowB.itemView.findViewById(R.id.viewbtn).performClick();
        assertEquals(Collections.singletonList(null), data);
        waitUntil(() -> rows().isEmpty());
    }

    /**
     * Creates a holder of the type reported for the position and binds it there, as a RecyclerView
     * would but without any layout.
     */
    private static fakenotificationadapter.myviewholder bound(fakenotificationadapter adapter, FrameLayout parent, int position) {
        fakenotificationadapter.myviewholder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
