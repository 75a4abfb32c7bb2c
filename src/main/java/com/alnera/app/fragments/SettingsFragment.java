/*
 * Settings screen that binds its switches and buttons through ButterKnife, loads their starting
 * state from TinyDB and writes each change back under fixed string keys. onCreateView inflates the
 * layout, binds views, fills the ringtone label and blur switch, then wires listeners and may
 * start a one-time TapTargetView tour. Every picker result returns through onActivityResult, keyed
 * by request code: 2002 copies a chosen image into app storage, 6001 and 6002 name and store the
 * SMS ringtone, and VOICE_FILE_SELECT reads audio metadata. The fixed date/time is picked in two
 * steps, date then time, both writing into the shared static calPicker, and only the time step
 * saves it. onResume turns notification logging back off when listener access is missing.
 */
package com.alnera.app.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.alnera.app.R;
import com.alnera.app.common.TinyDB;
import com.alnera.app.constants.Constant;
import com.alnera.app.screens.AppsToLog;
import com.alnera.app.utils.CalendarHelper;
import com.alnera.app.utils.Common;
import com.alnera.app.utils.NotificationUtils;
import com.alnera.app.utils.U;
import com.alnera.app.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

/**
 * The ConstantConditions suppression hides nullness warnings on calls such as getActivity() and
 * the cursor query below. The screen is built from its own inflated layout rather than preference
 * XML.
 */
@SuppressWarnings("ConstantConditions")
public class SettingsFragment extends PreferenceFragment {

    private static final String TAG = SettingsFragment.class.getName();
    /**
     * Request code for the audio chooser opened by pickVoiceFile; it must stay distinct from the
     * literal codes 2002, 6001 and 6002 that share onActivityResult.
     */
    private static final int VOICE_FILE_SELECT = 1002;
    /**
     * Passed with the READ_EXTERNAL_STORAGE request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int PERMISSION_STORAGE_RESULT = 1501;
    /**
     * Its text is the stored ringtone label, and its tint marks whether a ringtone is set; clicks
     * go to onRingtoneButton through the binding class.
     */
    @BindView(R.id.voiceSmsRingtone)
    Button voiceSmsRingtone;
    /**
     * Checked state mirrors the "setfixdatetime" flag.
     */
    @BindView(R.id.setdate_time)
    Switch settimeswitch;
    @BindView(R.id.setblurbg)
    Switch setblurbg;
    private Button mSetnotificationbg;
    /**
     * Static, so it is shared across instances; dateListener fills the day and timelistner the
     * time of day before the value is saved.
     */
    static Calendar calPicker;
    /**
     * Kept so screenTour can find the logging switch after onCreateView returns.
     */
    private View rootView;
    /**
     * Set from the root view in onCreateView; checkNotificationAccess and onAppsToSavePress depend
     * on it, so they only work after the view exists.
     */
    private Context context;

    /**
     * Checked state mirrors "PREF_NOTIFICATION_LISTENER".
     */
    @BindView(R.id.settings_fragment_notification_logging)
    Switch notificationLogging;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to come before setDefaultValues and initView, which both dereference the
        // bound fields.
        ButterKnife.bind(this, rootView);
        // Keeps this fragment instance across configuration changes, so fields such as rootView
        // are replaced on each onCreateView rather than lost.
        setRetainInstance(true);
        context = rootView.getContext();
        setDefaultValues();
        initView(rootView);
        return rootView;

    }

    private void initView(final View itemView) {
        mSetnotificationbg = itemView.findViewById(R.id.setnotificationbg);


        // Both branches use request code 2002; below KitKat a generic GET_CONTENT chooser is
        // shown, otherwise the document picker limited to images.
        mSetnotificationbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "select image"), 2002);
                } else {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});

                    startActivityForResult(intent, 2002);
                }
            }
        });
        // Resets the picker calendar to the current moment each time the view is built.
        calPicker = Calendar.getInstance();

        notificationLogging.setChecked(TinyDB.getTinyDB().getBoolean("PREF_NOTIFICATION_LISTENER", false));
        // Turning the switch on saves the preference first and then opens system listener settings
        // if access is absent; onResume reverts both if the user comes back without granting it.
        notificationLogging.setOnCheckedChangeListener((b, c) -> {
            if (c) {
                TinyDB.getTinyDB().putBoolean("PREF_NOTIFICATION_LISTENER", true);
                if (!checkNotificationAccess()) {
                    context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
            } else {
                TinyDB.getTinyDB().putBoolean("PREF_NOTIFICATION_LISTENER", false);
            }
        });

        settimeswitch.setChecked(TinyDB.getTinyDB().getBoolean("setfixdatetime", false));
        // Checking only starts the date picker; the flag turns true when the time step finishes in
        // timelistner. Unchecking clears it at once.
        settimeswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    CalendarHelper calendarHelper = new CalendarHelper(getActivity());
                    calendarHelper.datePicker(dateListener);
                } else {
                    TinyDB.getTinyDB().putBoolean("setfixdatetime", false);
                }
            }
        });

        // The tour repeats on every view creation until its target is tapped, which sets this
        // flag.
        boolean touredNotificationLog = TinyDB.getTinyDB().getBoolean("PREF_LOG_PHONE_NOTIFICATION_TOUR", false);
        if (!touredNotificationLog) screenTour();
    }

    /**
     * Sets the enabled state of a fixed launcher component; setting is a PackageManager
     * COMPONENT_ENABLED_STATE value, and DONT_KILL_APP keeps the app running through the change.
     */
    private void showLauncher(int setting) {
        ComponentName componentName = new ComponentName(
                "com.alnera.fakecallandsms",
                "com.alnera.fakecallandsms.Launcher");
        getActivity().getPackageManager().setComponentEnabledSetting(componentName, setting, PackageManager.DONT_KILL_APP);
    }

    /**
     * Second picker step: keeps the date already placed in calPicker and sets the clock time, e.g.
     * hour 14 and min 30 give 14:30:00.000 local time on that day.
     */
    public TimePickerDialog.OnTimeSetListener timelistner = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int min) {
            calPicker.set(Calendar.SECOND, 0);
            calPicker.set(Calendar.MINUTE, min);
            calPicker.set(Calendar.HOUR_OF_DAY, hour);
            calPicker.set(Calendar.MILLISECOND, 0);

            TinyDB tinyDB = TinyDB.getTinyDB();

            // Stored as the decimal string of epoch milliseconds, so readers must parse it back to
            // a long.
            tinyDB.putString("fixedtime", "" + calPicker.getTime().getTime());
            tinyDB.putBoolean("setfixdatetime", true);

        }
    };

    /**
     * First picker step: writes the chosen day into calPicker, then opens the time picker whose
     * listener stores the result.
     */
    public DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {


        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {

            // DatePicker months are zero-based like Calendar's, so month passes through unchanged.
            calPicker.set(year, month, day);
            calPicker.set(Calendar.SECOND, 0);
            calPicker.set(Calendar.MINUTE, 0);
            calPicker.set(Calendar.HOUR, 0);
            calPicker.set(Calendar.MILLISECOND, 0);
            new CalendarHelper(getActivity()).timePicker(timelistner);
        }
    };

    /**
     * Opens strPath as a URI through the ContentResolver and overwrites dst (append is false),
     * copying in 1 KB chunks.
     */
    private void copyFile(String strPath, File dst) throws IOException {
        // A failed read or write ends the copy with its IOException; both streams are closed.
        try (InputStream in = getActivity().getContentResolver().openInputStream(Uri.parse(strPath));
             OutputStream out = new FileOutputStream(dst.getAbsolutePath(), false)) {
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                // A return of -1 marks the end of the input stream.
                if (read <= 0) {
                    return;
                }
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Builds a label from the ringtone's metadata, saves the URI and label together and shows the
     * label on the button. It returns false only for a null URI; any failure while reading
     * metadata still saves the URI with an "Unknown Title" label.
     */
    private boolean showSmsRingtoneName(Uri sms_ringtone) {

        if (sms_ringtone == null)
            return false;
        String title = null;
        String artist = null;
        String txt;
        try {
            // Released in finally so the native retriever is freed even when setDataSource throws.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(getActivity(), sms_ringtone);
                artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            } finally {
                mediaMetadataRetriever.release();
            }
            // With no artist, a missing title falls back to the file name. For content URIs the
            // path comes from the first row's DATA column.
            if (android.text.TextUtils.isEmpty(artist)) {
                if (title == null) {
                    String path;
                    if (ContentResolver.SCHEME_CONTENT.equals(sms_ringtone.getScheme())) {
                        try (Cursor cursor = getActivity().getContentResolver().query(sms_ringtone, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                            cursor.moveToFirst();
                            path = cursor.getString(0);
                        }
                    } else {
                        path = sms_ringtone.getPath();
                    }

                    title = U.fileNameFromUrl(path);
                }

                // The sms_ringtone resource is formatted with one argument, the title alone in
                // this branch.
                txt = getString(R.string.sms_ringtone);
                txt = String.format(txt, title);
            } else {
                txt = getString(R.string.sms_ringtone);
                // With title "Song" and artist "Band" the argument becomes "Song by Band".
                txt = String.format(txt, title + " by " + artist);
            }

        } catch (Exception e) {
            // Any exception above, including a failed cursor read, ends here and the URI is still
            // saved below.
            txt = getString(R.string.sms_ringtone);
            txt = String.format(txt, "Unknown Title");

        }


        // Written only after the label is built, so the URI and its display text are saved
        // together; setDefaultValues reads the display text back.
        TinyDB tinyDB = TinyDB.getTinyDB();
        tinyDB.putString("PREF_SMS_RING_TONE", sms_ringtone.toString());
        tinyDB.putString("PREF_SMS_RING_TONE_DISPLAY", txt);

        voiceSmsRingtone.setText(txt);
        ViewUtils.setButtonDrawableColor(getActivity(), voiceSmsRingtone, R.color.controlSet, 1);
        return true;
    }

    /**
     * Returns true when the permission is already held or Constant.HAS_M is false; otherwise it
     * starts the system request and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean requestPermissions() {
        if (Constant.HAS_M && ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, PERMISSION_STORAGE_RESULT);
            return false;
        }
        return true;
    }

    /**
     * Accepts any audio type; the pick comes back as VOICE_FILE_SELECT.
     */
    private void pickVoiceFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select an Audio File"), VOICE_FILE_SELECT);
    }

    /**
     * Runs after binding and before initView. The ringtone button defaults to the
     * select_sms_ringtone text and is tinted only when a stored label replaces it.
     */
    private void setDefaultValues() {

        TinyDB tinyDB = TinyDB.getTinyDB();
        String path = tinyDB.getString("PREF_DIAL_LAUNCHER");
        boolean isEmpty = Common.isEmpty(path);

        String displayw;
        displayw = tinyDB.getString("PREF_SMS_RING_TONE_DISPLAY", getString(R.string.select_sms_ringtone));
        voiceSmsRingtone.setText(displayw);
        if (!voiceSmsRingtone.getText().equals(getString(R.string.select_sms_ringtone)))
            ViewUtils.setButtonDrawableColor(getActivity(), voiceSmsRingtone, R.color.controlSet, 1);

        setblurbg.setChecked(tinyDB.getBoolean("setblurbg", false));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Any other request code only shows the toast.
            case PERMISSION_STORAGE_RESULT: {
                // A storage permission result leads straight to the audio chooser.
                pickVoiceFile();
            }

            break;

            default:
                Toast.makeText(getActivity(), "Audio will not be available during calls", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Undoes showSmsRingtoneName: restores the default label, removes both stored keys and sets
     * the tint back to black so setDefaultValues also shows it as unset.
     */
    @OnClick(R.id.clearSmsFile)
    void clearSmsRingtone() {
        voiceSmsRingtone.setText(getString(R.string.select_sms_ringtone));
        TinyDB.getTinyDB().remove("PREF_SMS_RING_TONE_DISPLAY");
        TinyDB.getTinyDB().remove("PREF_SMS_RING_TONE");
        ViewUtils.setButtonDrawableColor(getActivity(), voiceSmsRingtone, android.R.color.black, 1);
    }

    /**
     * A Switch toggles before its click listener runs, so isChecked already holds the new state
     * that gets saved.
     */
    @OnClick(R.id.setblurbg)
    void setBlurBG() {
        boolean checked = setblurbg.isChecked();
        TinyDB.getTinyDB().putBoolean("setblurbg", checked);
    }


    /**
     * Prompts for new text with the view's current text as the hint; OK copies the input into the
     * view and passes it to updatePref, Cancel only closes the dialog.
     */
    private void showDlg(String title, String hint, final TextView view) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle(title);
        // Inflated against the fragment root for layout parameters but not attached; the dialog
        // adds it through setView.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.alert_layout, (ViewGroup) getView(), false);
        TextView text = v.findViewById(R.id.text);
        text.setText(hint);
        final EditText input = v.findViewById(R.id.input);
        adb.setView(v);
        input.setHint(view.getText());
        adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(input.getText().toString());
                updatePref(view);
            }
        });
        adb.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adb.show();
    }

    private void updatePref(View v) {
        TinyDB tinyDB = TinyDB.getTinyDB();
    }

    /**
     * Runs again on return from the listener settings opened by the logging switch.
     * setChecked(false) fires that switch's listener, which also writes false.
     */
    @Override
    public void onResume() {
        boolean logNotifications = TinyDB.getTinyDB().getBoolean("PREF_NOTIFICATION_LISTENER", false);
        boolean hasPerms = checkNotificationAccess();
        if (logNotifications && !hasPerms) {
            notificationLogging.setChecked(false);
            TinyDB.getTinyDB().putBoolean("PREF_NOTIFICATION_LISTENER", false);
        }
        super.onResume();
    }

    /**
     * Picks the handler by request code; 2002 and 6001 ignore cancelled or empty results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: " + requestCode);
        switch (requestCode) {
            case 2002:
                if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                    break;
                }
                Uri bgPath = data.getData();

                // The copy always lands at backgroundimage/backgroundimage.jpg under the app's
                // external files directory, so each pick overwrites the last; the bytes are copied
                // unchanged whatever the image format.
                final File backgroundimage = new File(getActivity().getExternalFilesDir(null), "backgroundimage");
                final File destinationFile = new File(backgroundimage, "backgroundimage" + ".jpg");
                destinationFile.getParentFile().mkdirs();

                try {
                    copyFile(bgPath.toString(), destinationFile);
                    TinyDB tinydb = TinyDB.getTinyDB();

                    Toast.makeText(getActivity(), "image selected", Toast.LENGTH_SHORT).show();
                    // The preference changes only after the copy succeeds; an IOException is just
                    // logged and the old value stays.
                    tinydb.putString("notificationbg", destinationFile.toURI().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case VOICE_FILE_SELECT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        Uri uri = Uri.parse(data.getDataString());
                        // A URI that does not resolve to a file path shows a toast and is not read
                        // further.
                        if (android.text.TextUtils.isEmpty(U.getPath(getActivity(), uri))) {
                            Toast.makeText(getActivity(), "Can not read file path!", Toast.LENGTH_SHORT).show();
                        } else {
                            uri = Uri.parse(data.getDataString());
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(getActivity(), uri);
                                String metaArtist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                                String metaTitle = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                            } finally {
                                mediaMetadataRetriever.release();
                            }
                        }
                    } catch (RuntimeException | IOException exc) {
                        Toast.makeText(getActivity(), "Encountered an error parsing the voice file. Please try a different file", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The ringtone picker returns its choice in an extra; a null choice makes
            // showSmsRingtoneName return false, which shows the toast.
            case 6001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri1 = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (!showSmsRingtoneName(uri1))
                        Toast.makeText(getActivity(), "There was an error getting the ringtone path", Toast.LENGTH_SHORT).show();
                }
                break;
            // The channel settings screen returns no data, so whatever sound the channel now has
            // is read and shown each time the user comes back; notification channels exist only
            // from API 26.
            case 6002:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Uri sound = new NotificationUtils(getActivity()).getChannel().getSound();
                    showSmsRingtoneName(sound);
                }
        }
    }

    /**
     * The secure setting lists enabled listener components, or is null when none are enabled; a
     * substring match on the package name counts as granted access.
     */
    public boolean checkNotificationAccess() {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }

    /**
     * Highlights the notification logging switch; the completion flag is written only when the
     * target itself is tapped.
     */
    public void screenTour() {
        TapTargetView.showFor(getActivity(),
                TapTarget.forView(rootView.findViewById(R.id.settings_fragment_notification_logging),
                        "Log Phone Notifications",
                        "Memi Notify needs permission to log and display notifications on your phone. Use this switch and accept permissions"
                )
                        .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle
                        .titleTextColor(R.color.white)      // Specify the color of the title text
                        .descriptionTextColor(R.color.white)            // Specify the color of the description text
                        .textColor(R.color.white)            // Specify a color for both the title and description text
                        .textTypeface(Typeface.SANS_SERIF)           // Specify a typeface for the text
                        .dimColor(R.color.black),            // Dim color behind the target


                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        TinyDB.getTinyDB().putBoolean("PREF_LOG_PHONE_NOTIFICATION_TOUR", true);
                    }
                });
    }

    /**
     * From API 26 the sound belongs to the SMS notification channel, so its system settings are
     * opened (result 6002); earlier versions use the ringtone picker (result 6001).
     */
    @OnClick(R.id.voiceSmsRingtone)
    void onRingtoneButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            // Case 6002 reads the sound from NotificationUtils.getChannel(), the same channel.
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, NotificationUtils.SMS_CHANNEL_ID);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
            startActivityForResult(intent, 6002);
        } else {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.select_ringtone));
            // A null existing URI means no current tone is preselected in the picker.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
            startActivityForResult(intent, 6001);
        }
    }

    /**
     * Opens the AppsToLog screen using the context saved in onCreateView.
     */
    @OnClick(R.id.settings_fragment_apps_to_save)
    void onAppsToSavePress() {
        startActivity(new Intent(context, AppsToLog.class));
    }

}
