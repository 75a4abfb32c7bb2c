/*
 * Builds and posts a custom-layout notification from intent extras when its broadcast arrives.
 * onReceive makes sure the notification channel exists, then createNShowNotification fills a
 * RemoteViews from the NAME, NUMBER, MESSAGE and IMAGE extras, with a fallback for each one that
 * is missing, attaches a tap intent that opens FakeLockScreen, and posts the result.
 * setNotificationIcon then loads a non-resource image into the posted notification asynchronously,
 * so it must be given the same id the notification is posted under.
 */
package com.alnera.app.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.alnera.app.R;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.TinyDB;
import com.alnera.app.screens.FakeLockScreen;

import java.util.Random;

/**
 * this class takes the data from intent and shows it  as a notification
 */
public class FakeSmsReceiver extends BroadcastReceiver {

    /**
     * On API 26 and above the channel must already exist; onReceive creates it before calling
     * here.
     */
    public static void createNShowNotification(Context context, Intent intent) {

        //create global data
        String appName, sender, message, imagePath;
        // One RemoteViews serves as both the collapsed and the expanded layout below.
        RemoteViews smallNotiView = new RemoteViews(context.getPackageName(), R.layout.notification_schedule_customdesign);

        /* ex:: sms, twitter, instagram */
        if (intent.hasExtra("NAME"))
            appName = intent.getStringExtra("NAME");
        else
            appName = "Unknown";

        /* ex: mail, Test, Jhon */
        if (intent.hasExtra("NUMBER"))
            sender = intent.getStringExtra("NUMBER");
        else
            sender = "Unknown";

        /* ex: sad, wrong, there */
        if (intent.hasExtra("MESSAGE"))
            message = intent.getStringExtra("MESSAGE");
        else
            message = "Received message was corrupted.";

        /* file path of an image */
        if (intent.hasExtra("IMAGE"))
            imagePath = intent.getStringExtra("IMAGE");
        else
            imagePath = null;


        // Without an IMAGE extra the inbox drawable is shown; any path is first set as a URI, and
        // setNotificationIcon may later replace it with a loaded bitmap.
        if (imagePath == null)
            smallNotiView.setImageViewResource(R.id.imageView4, R.drawable.ic_inbox);
        else
            smallNotiView.setImageViewUri(R.id.imageView4, Uri.parse(imagePath));

        smallNotiView.setTextViewText(R.id.app_name_text, appName);
        smallNotiView.setTextViewText(R.id.msgDate, "now");
        smallNotiView.setTextViewText(R.id.sendername, sender);
        smallNotiView.setTextViewText(R.id.sendermsg, message);

        // Create the Fake Lock screen activity intent
        Intent newIntent = new Intent(context, FakeLockScreen.class);
        // Cancel any existing pending intent before creating this one
        PendingIntent pIntentHotspot = PendingIntent.getActivity(context, 0, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26 and above the sound comes from the channel settings, so the stored ringtone
        // preference is applied only in the older branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builderAPI26 = new Notification.Builder(context, "920514");
            // The second argument is the icon level, used when the drawable is a level-list.
            builderAPI26.setSmallIcon(R.drawable.ic_sms, 1);
            builderAPI26.setContentIntent(pIntentHotspot);
            builderAPI26.setCustomContentView(smallNotiView).setCustomBigContentView(smallNotiView);
            notification = builderAPI26.build();

            // This branch always uses id 2001, so each new notification replaces the previous one.
            setNotificationIcon(imagePath, context, smallNotiView, notification, 2001);
            notificationManager.notify(2001, notification);
        } else {
            NotificationCompat.Builder builderDefault = new NotificationCompat.Builder(context, "920514");
            builderDefault.setSmallIcon(R.drawable.ic_sms, 1);
            builderDefault.setContentIntent(pIntentHotspot);
            builderDefault.setCustomContentView(smallNotiView).setCustomBigContentView(smallNotiView);

            // An empty or missing PREF_SMS_RING_TONE leaves the builder's default sound behaviour
            // unchanged.
            String ringtone = TinyDB.getTinyDB().getString("PREF_SMS_RING_TONE");
            if (!TextUtils.isEmpty(ringtone)) {
                builderDefault.setSound(Uri.parse(ringtone));
                // DEFAULT_SOUND stays off so the custom sound set above is kept.
                builderDefault.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }
            //create a unique NOTI  id
            int id = new Random(System.currentTimeMillis()).nextInt(1000);
            // The id above is drawn from 0 to 999 with a clock seed, so successive notifications
            // here normally get different ids and stack instead of replacing each other.
            notification = builderDefault.build();

            setNotificationIcon(imagePath, context, smallNotiView, notification, id);
            notificationManager.notify(id, notification);
        }
    }

    private static void setNotificationIcon(String imagePath, Context mContext, RemoteViews notiView, Notification noti_builder, int NOTI_ID) {
        if (imagePath != null) {
            if (!imagePath.contains("android.resource://")) {
                NotificationTarget notificationTarget = new NotificationTarget(mContext, R.id.imageView4, notiView, noti_builder, NOTI_ID);
                Glide.with(mContext.getApplicationContext())
                        .asBitmap()
                        .load(imagePath)
                        .into(notificationTarget);
            }
        }
    }


    private static Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap outputbit = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(outputbit);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        bitmap.recycle();

        return outputbit;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The channel is created first so that the notification built next has a channel to post
        // to.
        MemeiApplication.createNotificationChannel(context);
        createNShowNotification(context, intent);

    }
}
