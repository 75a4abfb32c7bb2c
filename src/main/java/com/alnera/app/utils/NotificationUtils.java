package com.alnera.app.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The SMS channel whose sound the settings screen lets the user pick.
 */
public class NotificationUtils {
    public static final String SMS_CHANNEL_ID = "com.alnera.fakecallandsms.SMS";
    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * The SMS channel, made first when it does not exist yet.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel getChannel() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager.getNotificationChannel(SMS_CHANNEL_ID);
        if (channel == null) {
            channel = new NotificationChannel(SMS_CHANNEL_ID, "SMS", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        return channel;
    }
}
