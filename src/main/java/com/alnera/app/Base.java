/*
 * Activity base class whose subclasses can enable the app's launcher component and record a
 * preference flag.
 */
package com.alnera.app;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alnera.app.common.TinyDB;

public class Base extends AppCompatActivity {
    public static String PACKAGE_NAME;
    protected void showLaunchIcon(){
        TinyDB.getTinyDB().putBoolean("PREF_SHOW_LAUNCHER_ICON",false);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        ComponentName componentName = new ComponentName(PACKAGE_NAME, "com.alnera.fakecallandsms.Launcher");
        // DONT_KILL_APP keeps the running process alive while the launcher component's enabled
        // state changes.
        getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
