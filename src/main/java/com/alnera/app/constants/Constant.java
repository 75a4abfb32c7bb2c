/*
 * Holds app-wide static helpers: a flag that is true on API 23 (Android 6.0) or later, and a
 * battery level read from the sticky battery broadcast.
 */
package com.alnera.app.constants;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

public class Constant {
    public static final boolean HAS_M = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * The battery level in percent as a bare integer string, e.g. "85"; "0" when unknown.
     */
    public static String getBatteryPercentage(Context context) {
        // Passing a null receiver returns the last sticky battery intent without registering
        // anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) return "0";
        // The percent is truncated by integer division: level 170 on scale 200 gives "85".
        return String.valueOf(level * 100 / scale);
    }
}
