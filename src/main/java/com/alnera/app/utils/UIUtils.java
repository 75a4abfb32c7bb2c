/*
 * Shows a premium-upgrade popup at most once per local calendar day, storing the last day it was
 * shown in preferences. Choosing to upgrade opens SubscriptionActivity and closes the current
 * activity.
 */
package com.alnera.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.alnera.app.constants.SharedPreferences;
import com.alnera.app.screens.SubscriptionActivity;
import com.alnera.app.views.DailyPremiumReminderPopup;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UIUtils {
    public static void promptDailyPremiumUpgrade(Activity activity) {
        String lastPremiumUpdateNoticeDate = Prefs.getString(SharedPreferences.LAST_PREMIUM_UPGRADE_NOTICE, "");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Days are compared as yyyy-MM-dd text in the device's time zone, so the popup can appear
        // again right after midnight.
        if (!lastPremiumUpdateNoticeDate.equals(formatter.format(new Date()))) {
            new DailyPremiumReminderPopup(activity, () -> {
                activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                activity.finish();
            });
            // The day is recorded as soon as the popup is created, whether or not the user acts on
            // it.
            Prefs.putString(SharedPreferences.LAST_PREMIUM_UPGRADE_NOTICE, formatter.format(new Date()));

        }
    }
}
