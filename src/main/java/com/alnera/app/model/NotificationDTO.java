/*
 * Turns a posted status-bar notification into plain strings. The constructor keeps the source
 * package and notification, then extract() resolves the app label and an icon URI through the
 * package manager and reads the title and text from the notification extras. The static helpers
 * can also be called on their own. isValidNotification() then tells callers whether the title,
 * body and icon all came out non-empty.
 */
package com.alnera.app.model;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

public class NotificationDTO {

    private String packageName;
    private String appIcon;
    private String appName;
    private String title;
    private String body;
    private Context context;
    private Notification notification;

    public NotificationDTO(Context context, StatusBarNotification sbn) {
        this.context = context;

        notification = sbn.getNotification();
        packageName = sbn.getPackageName();

        // extract() reads the context, package name and notification fields, so it must run after
        // they are assigned above.
        extract();


    }

    private void extract() {
        Bundle extras = NotificationCompat.getExtras(notification);

        this.appName = getAppNameFromPackage(context, this.packageName, false);
        this.appIcon = getAppIconFromPackage(context, this.packageName);

        // Without extras, title and body stay null; isValidNotification() treats null as empty, so
        // such notifications fail the check.
        if (extras != null) {

            this.title = nullToEmptyString(extras.getCharSequence(Notification.EXTRA_TITLE));
            this.body = nullToEmptyString(extras.getCharSequence(Notification.EXTRA_TEXT));
        }

    }

    public static String getAppNameFromPackage(Context context, String packageName, boolean isLink) {
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai;

        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }

        // When isLink is true an unknown package gives null; otherwise the raw package name stands
        // in as the label, e.g. an uninstalled "com.example.x" returns "com.example.x".
        if (isLink)
            return ai != null ? pm.getApplicationLabel(ai).toString() : null;
        else
            return ai != null ? pm.getApplicationLabel(ai).toString() : packageName;
    }

    public static String nullToEmptyString(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    public static String getAppIconFromPackage(Context context, String packageName) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (app.icon != 0)
                return Uri.parse("android.resource://" + packageName + "/" + app.icon).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }


    public boolean isValidNotification() {

        // TextUtils.isEmpty counts both null and "" as empty, so a missing title, body or icon all
        // fail here.
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(body)
                && !TextUtils.isEmpty(appIcon);

    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }


    public String getAppIcon() {
        return appIcon;
    }

    public String getBody() {
        return body;
    }
}
