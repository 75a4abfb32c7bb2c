/*
 * Tints a button's compound drawable and text, and filters lists of FakeNotification by a preset
 * start point, by a list of allowed apps, or by a stored date range. The filters read their
 * settings from TinyDB and build new lists, leaving the input untouched. The one exception is
 * filterByFromDate, which returns the input list itself for an unknown option.
 */
package com.alnera.app.utils;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.alnera.app.common.TinyDB;
import com.alnera.app.model.FakeNotification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewUtils {
    private ViewUtils() {
        // Throwing even under reflective construction keeps the class a holder of static helpers
        // only.
        throw new AssertionError();
    }

    public static void setButtonDrawableColor(Activity activity, Button button, int colorResourceId, int drawablePosition) {
        if (button != null) {
            Drawable[] drawables = button.getCompoundDrawables();
            // drawablePosition indexes left, top, right and bottom as 0 to 3; any other value
            // throws ArrayIndexOutOfBoundsException.
            if (drawables[drawablePosition] != null) {
                // mutate gives this drawable its own state, so the tint does not spread to other
                // views that share the same resource.
                drawables[drawablePosition].mutate().setColorFilter(ContextCompat.getColor(activity, colorResourceId), PorterDuff.Mode.SRC_IN);
                // Setting the drawables again makes the button redraw with the tinted one.
                button.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            }
            // The text is tinted even when the chosen slot holds no drawable.
            button.setTextColor(ContextCompat.getColor(activity, colorResourceId));
        }
    }

    public static List<FakeNotification> filterByFromDate(int fromDate, List<FakeNotification> list) {
        Calendar cal = Calendar.getInstance();
        // Starts from local midnight today, so each option counts in whole days.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Option 1 starts at yesterday's midnight, 2 at the first day of the previous week, and 3
        // at the first day of the previous month. Any other value returns the list unchanged.
        if (fromDate == 1) {
          //from yesterday
            cal.add(Calendar.DATE, -1);
            Long fromDateLongValue = cal.getTimeInMillis();
            List<FakeNotification> fakeNotifications = new ArrayList<>();
            for (FakeNotification notification : list) {
                // Notifications dated on or after the start are kept, future dates included.
                if (notification.getDate() >= fromDateLongValue) {
                    fakeNotifications.add(notification);
                }
            }
            return fakeNotifications;

        } else if (fromDate == 2) {
            //from the beginning of last week
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

            // Moving to this week's first day and then back seven days gives last week's start:
            // with Monday first, from Wednesday the 10th this reaches Monday the 8th, then Monday
            // the 1st.
            cal.add(Calendar.DATE, -7);
            Long fromDateLongValue = cal.getTimeInMillis();
            List<FakeNotification> fakeNotifications = new ArrayList<>();
            for (FakeNotification notification : list) {
                if (notification.getDate() >= fromDateLongValue) {
                    fakeNotifications.add(notification);
                }
            }

            return fakeNotifications;
        } else if (fromDate == 3) {
            //from the beginning of last month
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // Day 1 is set before going back a month, so from the 31st the result is the 1st of
            // the previous month, whatever that month's length.
            cal.add(Calendar.MONTH, -1);
            Long fromDateLongValue = cal.getTimeInMillis();

            List<FakeNotification> fakeNotifications = new ArrayList<>();
            for (FakeNotification notification : list) {
                if (notification.getDate() >= fromDateLongValue) {
                    fakeNotifications.add(notification);
                }
            }
            return fakeNotifications;
        }
        return list;
    }

    public static List<FakeNotification> filterByApps(List<FakeNotification> notifications) {
        // Only notifications whose package name appears in the stored list pass; an empty list
        // removes them all.
        ArrayList<String> packageNameFilter = TinyDB.getTinyDB().getStringArray("PREF_NOTIFICATION_SHOWING_APPS");
        List<FakeNotification> returnedList = new ArrayList<>();

        for (FakeNotification notification : notifications) {
            if (packageNameFilter.contains(notification.getPckagename())) {
                returnedList.add(notification);
            }
        }

        return returnedList;
    }

    public static List<FakeNotification> filterByDateRange(List<FakeNotification> notifications) {
        Long fromDate = TinyDB.getTinyDB().getLong("PREF_NOTIFICATION_START_DATE");
        Long toDate = TinyDB.getTinyDB().getLong("PREF_NOTIFICATION_END_DATE");


        // The swap lets the two stored dates be picked in either order.
        if (fromDate > toDate) {
          //swap fromDate and toDate
            Long tempDate = fromDate;
            fromDate = toDate;
            toDate = tempDate;
        }

        List<FakeNotification> returnedList = new ArrayList<>();
        for (FakeNotification notification : notifications) {
            // The range includes its start and excludes its end: with 100 and 200, a date of 200
            // is dropped.
            if (notification.getDate() >= fromDate && notification.getDate() < toDate) {
                returnedList.add(notification);
            }
        }
        return returnedList;
    }
}
