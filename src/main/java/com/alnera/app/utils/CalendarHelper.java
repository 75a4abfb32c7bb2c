/*
 * Opens date and time picker dialogs preset to the current moment and hands the user's choice to a
 * listener supplied by the caller. A nested class reports whether the device's active network is
 * Wi-Fi or mobile data. The pickers use the Context passed at construction, which must be able to
 * host a dialog. The network check takes its own Context and keeps no state.
 */
package com.alnera.app.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

public class CalendarHelper {
    private final Context ctx;

    public CalendarHelper(Context context) {
        this.ctx = context;
    }

    public void datePicker(DatePickerDialog.OnDateSetListener dateSetListener) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so it is
        // passed without adjustment.
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        DatePickerDialog datePickerDialog = new DatePickerDialog(ctx, dateSetListener, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    public void timePicker(TimePickerDialog.OnTimeSetListener timeSetListener) {
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, the form the dialog takes even when it displays a 12-hour
        // clock.
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);


        TimePickerDialog timePickerDialog = new TimePickerDialog(ctx, timeSetListener, mHour, mMinute, false); // 12-hour clock
        timePickerDialog.show();
    }

    public static class Internetconnection {

        public static boolean checkConnection(Context context) {
            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

            // A null active network means there is no connection at all. Any other network type,
            // such as Ethernet, also yields false.
            if (activeNetworkInfo != null) { // connected to the internet
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    return true;

                } else return activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            }
            return false;
        }
    }
}
