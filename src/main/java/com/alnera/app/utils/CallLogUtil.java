/*
 * Writes one entry into the device call log through the call-log content provider, so the call
 * appears in the system history. It does nothing unless the WRITE_CALL_LOG permission has been
 * granted.
 */
package com.alnera.app.utils;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.CallLog;

import androidx.core.app.ActivityCompat;

import com.alnera.app.R;

public class CallLogUtil {
    public static void addCallToLog(Context ctx, String contactName, String number,
                                    long duration, int callType, long date) {
        // Returns silently when the permission is missing, so callers get no sign that the entry
        // was skipped.
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (contactName == null && number == null) {
            contactName = ctx.getString(R.string.unknown_caller);
        }

        ContentValues values = new ContentValues();
        // With no number, the name is stored in the number column. When both are null, that name
        // is the unknown-caller string set above.
        values.put(CallLog.Calls.NUMBER, number != null ? number : contactName);
        values.put(CallLog.Calls.DATE, date);
        // duration arrives in milliseconds and is stored in whole seconds, truncated: 65500 ms
        // becomes 65.
        values.put(CallLog.Calls.DURATION, duration / 1000);
        values.put(CallLog.Calls.TYPE, callType);
        values.put(CallLog.Calls.NEW, 1);
        values.put(CallLog.Calls.CACHED_NAME, contactName);
        values.put(CallLog.Calls.CACHED_NUMBER_TYPE, 0);
        values.put(CallLog.Calls.CACHED_NUMBER_LABEL, "");

        ctx.getApplicationContext()
                .getContentResolver()
                .insert(CallLog.Calls.CONTENT_URI, values);
    }
}
