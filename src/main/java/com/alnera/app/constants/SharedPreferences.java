/*
 * Preference key names, so that readers and writers share one spelling.
 */
package com.alnera.app.constants;

public class SharedPreferences {

    public static String LICENSE_CODE = "LICENSE_CODE";
    public static String LAST_PREMIUM_UPGRADE_NOTICE = "LAST_PREMIUM_UPGRADE_NOTICE";
}
