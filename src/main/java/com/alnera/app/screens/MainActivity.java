/*
 * Shows the main screen only to a signed-in user; anyone else is sent to SignIn before any layout
 * is set. For a signed-in user it fills a three-page pager and wires the toolbar buttons, one to
 * the create page's save and the rest to other screens. It then fetches the local license. The
 * pager, the create page and the two entries are static, so they belong to the class rather than
 * to one instance.
 */
package com.alnera.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alnera.app.Base;
import com.alnera.app.R;
import com.alnera.app.adapter.TabbedPagerAdapter;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.controller.AuthController;
import com.alnera.app.controller.SubscriptionController;
import com.alnera.app.fragments.NotificationsFragment;
import com.alnera.app.fragments.ScheduleFragment;
import com.alnera.app.fragments.ScreenFragment;
import com.alnera.app.fragments.SettingsFragment;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.utils.LicenseUtils;
import com.alnera.app.utils.UIUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: the create form, the saved and the scheduled pages, and the ways to the
 * settings, filters, lock screen and subscription screens. A signed-out user signs in first.
 */
public class MainActivity extends Base {
    /**
     * Static, which lets other classes switch pages; CreateFormTest moves it to index 2, the
     * scheduled page.
     */
    public static ViewPager mViewPager;
    public static NotificationsFragment fakesms;
    /** The draft the create form edits. */
    public static FakeNotification fakeContact;
    /** A copy of the entry last opened from the saved or scheduled page. */
    public static FakeNotification fakecontactdublicate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the sign-in check, so it also runs for a user who is sent to SignIn.
        showLaunchIcon();
        if (!AuthController.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, SignIn.class));
            // Without the return, the layout and listeners would still be built for a signed-out
            // user.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        fakesms = new NotificationsFragment();
        // The page order must match the title list below.
        List<Fragment> pages = Arrays.asList(fakesms, new ScreenFragment(), new ScheduleFragment());
        mViewPager = findViewById(R.id.main_pager);
        // All three pages keep their views: the scheduled page fills its list only when the
        // pending rows change.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new TabbedPagerAdapter(getSupportFragmentManager(), pages,
                Arrays.asList("Create", "Saved", "Scheduled")));

        View settings = findViewById(R.id.main_settings_container);
        // The settings overlay lives on the platform fragment manager, not on the support manager
        // the pager uses, so the listener is registered there. The container shows while any
        // settings entry is on the back stack and hides when back pops the last one.
        getFragmentManager().addOnBackStackChangedListener(() ->
                settings.setVisibility(getFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));
        findViewById(R.id.main_save).setOnClickListener(v -> fakesms.addtolist());
        findViewById(R.id.main_settings).setOnClickListener(v -> getFragmentManager().beginTransaction()
                .replace(R.id.main_settings_container, new SettingsFragment()).addToBackStack(null).commit());
        findViewById(R.id.main_filters).setOnClickListener(v -> startActivity(new Intent(this, NotificationFilters.class)));
        findViewById(R.id.main_lock_screen).setOnClickListener(v -> startActivity(new Intent(this, FakeLockScreen.class)));
        findViewById(R.id.main_subscription).setOnClickListener(v -> startActivity(new Intent(this, SubscriptionActivity.class)));

        // Both outcomes run the same prompt, so a failed license load still leads to the free-user
        // check.
        LicenseUtils.fetchLocalLicense(new SubscriptionController.CommunalSubscriptionStateCallBack() {
            @Override
            public void onSuccess() {
                promptUpgradeWhenFree();
            }

            @Override
            public void onFailure(String message) {
                promptUpgradeWhenFree();
            }
        });
    }

    private void promptUpgradeWhenFree() {
        // Skipped when the activity is already finishing by the time the callback runs.
        if (!isFinishing() && !MemeiApplication.getInstance().isPremiumUserState()) {
            UIUtils.promptDailyPremiumUpgrade(this);
        }
    }
}
