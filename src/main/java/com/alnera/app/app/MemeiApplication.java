/*
 * Application object that sets up process-wide services at start and holds state that screens
 * share. onCreate publishes the instance, installs the emoji provider and preferences, registers a
 * connectivity receiver, stores the application context and opens the Room database, then creates
 * the notification channel. Static getters hand out the instance and the database. Instance
 * methods track whether the user is free or premium and which Play subscription backs that.
 */
package com.alnera.app.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.room.Room;

import com.alnera.app.common.TinyDB;
import com.alnera.app.constants.Subscriptions.APP_USER_STATE;
import com.alnera.app.controller.SubscriptionController.CommunalSubscriptionState;
import com.alnera.app.controller.SubscriptionController.GooglePLAYSubscription;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.utils.ConnectivityReceiver;
import com.alnera.app.utils.ConnectivityReceiver.ConnectivityReceiverListener;
import com.pixplicity.easyprefs.library.Prefs;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

public class MemeiApplication extends MultiDexApplication {
    /**
     * Set first in onCreate, so getInstance returns null until the application has started.
     */
    private static MemeiApplication mInstance;
    private static final String FAKECALL_DATABASE_NAME = "fakecallandsms.db";
    private APP_USER_STATE appUserState = APP_USER_STATE.UNDETECTED;
    private GooglePLAYSubscription googlePLAYSubscription;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Must be assigned before initDB runs, because the Room builder takes it; onCreate sets it
     * just before opening the database.
     */
    static Context appContext;
    private static AppDatabase mDatabase;

    /**
     * Opens the database lazily if onCreate has not done so yet; synchronized so that concurrent
     * first callers share one instance.
     */
    public static synchronized AppDatabase getDB() {
        if (mDatabase == null)
            mDatabase = initDB();
        return mDatabase;
    }

    public static synchronized MemeiApplication getInstance() {
        return mInstance;
    }

    private static AppDatabase initDB() {
        // When the schema version changes without a migration, Room drops and recreates the tables
        // instead of failing, so stored rows are lost.
        return Room.databaseBuilder(appContext,
                AppDatabase.class, FAKECALL_DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build();
    }

    @Override
    public void onCreate() {
        mInstance = this;
        super.onCreate();
        EmojiManager.install(new IosEmojiProvider());
        new Prefs.Builder()
                .setContext(this)
                .setMode(MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        broadcastReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver stays registered for the life of the process and reports to whichever
        // listener setConnectivityListener last stored.
        registerReceiver(broadcastReceiver, intentFilter);

        MultiDex.install(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with nothing enabled yields a policy with no checks, which replaces any VM
        // policy set earlier.
        StrictMode.setVmPolicy(builder.build());

        appContext = getApplicationContext();
        // A new TinyDB is built only when getTinyDB reports none.
        if (TinyDB.getTinyDB() == null) {
            new TinyDB(this);
        }
        mDatabase = initDB();

        MemeiApplication.createNotificationChannel(this);
    }

    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "AlneRa Notifications";
            String description = "Fake Notifications from AlneRa";
            // Notifications must be posted with this same channel id to appear under it.
            NotificationChannel notificationChannel = new NotificationChannel("920514", name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    public APP_USER_STATE getAppUserState() {
        return appUserState;
    }

    public void setAppUserState(APP_USER_STATE appUserState) {
        this.appUserState = appUserState;
    }

    /**
     * For a premium state the state's subscription is kept. Otherwise the user becomes FREE and
     * the stored subscription is cleared, so getGooglePLAYSubscription returns null instead of an
     * earlier one.
     */
    public void setAppUserCommunalSubscriptionState(CommunalSubscriptionState communalSubscriptionState) {
        appUserState = communalSubscriptionState.isPremiumUser() ? APP_USER_STATE.PREMIUM : APP_USER_STATE.FREE;
        if (communalSubscriptionState.isPremiumUser())
            googlePLAYSubscription = communalSubscriptionState.getSubscription();
        else googlePLAYSubscription = null;
    }

    public GooglePLAYSubscription getGooglePLAYSubscription() {
        return googlePLAYSubscription;
    }

    public boolean isPremiumUserState() {
        return appUserState == APP_USER_STATE.PREMIUM;
    }

    /**
     * The listener is held in a static field, so only the most recently set one gets callbacks.
     */
    public void setConnectivityListener(ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
