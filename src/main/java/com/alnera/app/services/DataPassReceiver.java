package com.alnera.app.services;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.TinyDB;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.utils.NotificationScheduler;
import com.alnera.app.utils.U;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.concurrent.Executors;

/*
 * THIS BROADCAST RECEIVER RECEIVES NOTIFICATION DATA FROM AN INTENT,
 * COPIES ITS IMAGE LOCALLY AND SAVES THE NOTIFICATION TO THE DATABASE
 */
public class DataPassReceiver extends BroadcastReceiver {

    FakeNotification fakeContact;
    Context context;
    TinyDB tinyDb;


    public DataPassReceiver() {
    }

    /*
    * name - stores caller name
    * callType - specifies call type
    * number - store caller number
    * image - store caller image in a format of string
    * date - stores the selected date in millis format
    * fakeContact - the notification built from the intent extras
    */
    @Override
    public void onReceive(Context context, Intent intent) {
        String acknowledges = intent.getStringExtra("acknowledge");
        if (acknowledges != null && !acknowledges.isEmpty()) {
            Intent in = new Intent();
            in.setAction(acknowledges);
            context.sendBroadcast(in);
        }

        String name = intent.getStringExtra("getName");
        int type = intent.getIntExtra("calltype",1);
        String number = intent.getStringExtra("getNumber");
        String image = intent.getStringExtra("getImage");
        Long date = intent.getLongExtra("getDate",0);
        Long time = intent.getLongExtra("getTime",0);
        String ringtone = intent.getStringExtra("getRingtone");
        boolean schedule = intent.getBooleanExtra("isIsschedule",true);
        String smsmessage = intent.getStringExtra("getSmsMsg");
        String pname = intent.getStringExtra("packagename");

        fakeContact = new FakeNotification();
        fakeContact.setName(name);
        fakeContact.setCallType(type);
        fakeContact.setNumber(number);
        fakeContact.setImage(image != null ? image : "");
        fakeContact.setDate(date);
        fakeContact.setTime(time);
        fakeContact.setRingtone(ringtone);
        fakeContact.setIsschedule(schedule);
        fakeContact.setSmsMsg(smsmessage);
        fakeContact.setPckagename(pname);

        this.context = context;

        // this is to handle notification when created from within the
        // external apps which do not send timestamp to notifications
        if (fakeContact.getTime() == 0) {
            fakeContact.setTime(System.currentTimeMillis());
        }

        if (fakeContact.getDate() == 0) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MILLISECOND, 0);
            fakeContact.setDate(c.getTimeInMillis());
        }

        //the image return from others app should be copied before they are sent
        //otherwise their data will be lost
        //if uri to a drawable used, its skip this step
        if (!fakeContact.getImage().contains("android.resource")) {

            File file;
            try {
                File myDir = new File(context.getExternalFilesDir(null), "appimages");
                String filename = fakeContact.getPckagename().replace(" ", "") + fakeContact.getTime() + ".jpg";
                file = new File(myDir, filename);
                if (!file.getCanonicalPath().startsWith(myDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid image file name");
                }
                file.getParentFile().mkdirs();

                try {
                    if (!file.toURI().toString().equals(fakeContact.getImage())) {
                        copyFile(fakeContact.getImage(), file);
                        fakeContact.setImage(file.toURI().toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        tinyDb = new TinyDB(context);
        addfakedata();

    }


    private void copyFile(String inFileString, File dst) throws IOException {

        Uri source = Uri.parse(inFileString);
        if (isPrivateSource(source)) {
            throw new IOException("Image source is not accessible");
        }
        // A failed read or write ends the copy with its IOException; both streams are closed.
        try (InputStream inputStream = context.getContentResolver().openInputStream(source);
             FileOutputStream outputStream = new FileOutputStream(dst.getAbsolutePath(), false)) {
            byte[] buf = new byte[1024];
            while (true) {
                int len = inputStream.read(buf);
                if (len > 0) {
                    outputStream.write(buf, 0, len);
                    continue;
                }
                return;
            }
        }
    }

    // true when the uri points to this app's own providers or internal data directory
    private boolean isPrivateSource(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String authority = uri.getAuthority();
            if (authority == null) return false;
            ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
            return info != null && context.getPackageName().equals(info.packageName);
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme) && uri.getPath() != null) {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String path = new File(uri.getPath()).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        }
        return false;
    }


    /*
     * stores the notification, scheduling it first if it is marked as scheduled
     */
    public void addfakedata() {
        writeSms();
    }

    //executor to insert the notification to database in background
    public void addtolist() {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = MemeiApplication.getDB();
                fakeContact.setIndex(U.currentTimeInteger(fakeContact.getTime()));
                fakeContact.setDatabaseType("SMS (RECEIVE)");
                db.fakeNotificationDao().insert(fakeContact);
            }
        });
    }

    /*
     * operates 2 function based on schedule or not
     * if scheduled it schedules the notification and adds it to local database
     * if not scheduled it only adds it to local database
     */
    private void writeSms() {
        if (fakeContact.isIsschedule()) {
            addSmsToDb();
        } else {
            addtolist();
        }
    }

    /*
     *   SAME AS ADDTOLIST.. DIFFERENCE IS THAT IT SCHEDULES THE NOTIFICATION
     *   BEFORE IT IS ADDED TO THE DATABASE
     */
    //executor to insert the scheduled notification to database in background
    private void addSmsToDb() {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = MemeiApplication.getDB();
                fakeContact.setIsschedule(true);
                fakeContact.setIndex(U.currentTimeInteger(fakeContact.getTime()));
                fakeContact.setDatabaseType("SMS (RECEIVE)");
                NotificationScheduler.scheduleNotification(fakeContact, context);
                db.fakeContactDao().insert(fakeContact);
            }
        });
    }



}
