/*
 * Robolectric tests of the main screen: the launcher alias that leads to MainActivity, the
 * hand-off to SignIn in the signed-out fixture state, and the three pager pages. They also cover
 * the buttons that open settings and other screens, and the start-up subscription check with its
 * daily popup. Started activities are read back from the activity's shadow instead of being
 * launched, so each click check sees only the intent that click produced. Dialogs are read through
 * ShadowDialog, which keeps the latest one shown.
 */
package com.alnera.app;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.alnera.app.adapter.TabbedPagerAdapter;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.constants.SharedPreferences;
import com.alnera.app.constants.Subscriptions;
import com.alnera.app.fragments.ScheduleFragment;
import com.alnera.app.fragments.ScreenFragment;
import com.alnera.app.fragments.SettingsFragment;
import com.alnera.app.screens.FakeLockScreen;
import com.alnera.app.screens.MainActivity;
import com.alnera.app.screens.NotificationFilters;
import com.alnera.app.screens.SignIn;
import com.alnera.app.screens.SubscriptionActivity;
import com.alnera.app.utils.LicenseUtils;
import com.alnera.app.controller.SubscriptionController;
import com.alnera.app.views.DailyPremiumReminderPopup;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.alnera.app.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The real package manager of the Robolectric application; the first test reads the launcher
     * component from it and changes that component's enabled state.
     */
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    @Before
    public void setUp() {
        // reset(false) gives the state in which the first test expects MainActivity to hand off to
        // SignIn; tests that need the main screen call reset(true) themselves.
        reset(false);
    }

    /** Job 1: the launcher entry, sign-in first, the pages and the screens reachable from them. */
    @Test
    public void launcherEntryOpensSignInThenTheMainScreen() throws Exception {
        Intent launch = pm.getLaunchIntentForPackage("com.alnera.app");
        ComponentName launcher = launch.getComponent();
        ActivityInfo alias = pm.getActivityInfo(launcher, 0);
        // The launch intent names an activity alias, not MainActivity itself: the component's
        // class is the alias, and its targetActivity names MainActivity.
        assertEquals("com.alnera.fakecallandsms.Launcher", launcher.getClassName());
        assertEquals(MainActivity.class.getName(), alias.targetActivity);
        // The alias is disabled before the start, so the assertion that follows can show that
        // starting MainActivity turns it back to ENABLED.
        pm.setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        MainActivity signedOut = start(MainActivity.class, launch);
        // In the reset(false) state, starting from the launch intent forwards to SignIn and
        // finishes MainActivity instead of building the pages.
        assertEquals(SignIn.class.getName(), startedClass(signedOut));
        assertTrue(signedOut.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));

        // reset(true) switches to the state in which MainActivity stays open and builds its pager.
        reset(true);
        MainActivity main = start(MainActivity.class, launch);
        TabbedPagerAdapter pages = (TabbedPagerAdapter) MainActivity.mViewPager.getAdapter();
        // Page 0 must be the very fragment instance held in MainActivity.fakesms, not only one of
        // its type, hence assertSame.
        assertSame(MainActivity.fakesms, pages.getItem(0));
        assertTrue(pages.getItem(1) instanceof ScreenFragment);
        assertTrue(pages.getItem(2) instanceof ScheduleFragment);

        main.findViewById(R.id.main_settings).performClick();
        // The settings click commits a fragment transaction that is posted, so the main looper is
        // idled before the container is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_settings_container) instanceof SettingsFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_settings_container).getVisibility());

        // Parallel arrays: buttons[i] must open screens[i], so both keep the same order and
        // length.
        int[] buttons = {R.id.main_filters, R.id.main_lock_screen, R.id.main_subscription};
        Class<?>[] screens = {NotificationFilters.class, FakeLockScreen.class, SubscriptionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // startedClass reads the next activity started from main, so each pass checks only its
            // own button's intent.
            assertEquals(screens[i].getName(), startedClass(main));
        }
    }

    /** Job 2: the start-up check leaves the user FREE and shows the daily popup once a day. */
    @Test
    public void startUpCheckKeepsUserFreeAndPromptsOncePerDay() {
        reset(true);
        // Started without an intent, in the reset(true) state; the start-up check must leave the
        // user FREE and show a DailyPremiumReminderPopup.
        MainActivity main = start(MainActivity.class);
        assertEquals(Subscriptions.APP_USER_STATE.FREE, MemeiApplication.getInstance().getAppUserState());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof DailyPremiumReminderPopup);
        assertTrue(popup.isShowing());

        // The profile link starts a VIEW intent whose data carries the target package as its id
        // query parameter.
        popup.findViewById(R.id.link_memi_profile).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.memiprofile.app", store.getData().getQueryParameter("id"));

        // Idling lets the work queued by the first click finish before the upgrade button on the
        // same popup is tapped.
        ShadowLooper.idleMainLooper();
        popup.findViewById(R.id.dialog_premium_feature_upgrade).performClick();
        assertEquals(SubscriptionActivity.class.getName(), startedClass(main));
        // The upgrade path opens SubscriptionActivity and also finishes the main screen.
        assertTrue(main.isFinishing());

        // With the recorded dialogs cleared, getLatestDialog stays null unless the second start
        // shows a popup; none is expected because one was already shown that day.
        ShadowDialog.reset();
        start(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A stored licence that cannot be decoded is cleared and the backend check decides: FREE. */
    @Test
    public void unreadableLicenceIsClearedAndUserStaysFree() {
        reset(true);
        // A stored licence string that cannot be decoded as a licence.
        Prefs.putString(SharedPreferences.LICENSE_CODE, "not-a-licence");
        // A one-element array lets the anonymous callback set a flag, since a captured local
        // variable must be effectively final and cannot change.
        boolean[] answered = new boolean[1];
        LicenseUtils.fetchLocalLicense(new SubscriptionController.CommunalSubscriptionStateCallBack() {
            @Override
            public void onSuccess() {
                answered[0] = true;
            }

            @Override
            public void onFailure(String message) {
                // A failure callback fails the test with its message at once instead of leaving
                // waitUntil to run out.
                fail(message);
            }
        });
        // fetchLocalLicense answers asynchronously, so the test polls until onSuccess has set the
        // flag.
        waitUntil(() -> answered[0]);
        // Once the answer has come, the unreadable code must be gone and the state must be FREE,
        // not premium.
        assertFalse(LicenseUtils.isLicenseCodeExist());
        assertFalse(MemeiApplication.getInstance().isPremiumUserState());
        assertEquals(Subscriptions.APP_USER_STATE.FREE, MemeiApplication.getInstance().getAppUserState());
    }
}
