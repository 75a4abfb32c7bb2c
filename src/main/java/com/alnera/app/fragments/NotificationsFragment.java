/*
 * Builds one fake notification entry from a form and saves it to the app database. The entry lives
 * in the shared static MainActivity.fakeContact. Text watchers, the app picker result (read back
 * from TinyDB), the image picker, and the date-then-time dialogs each write one part of it.
 * addtolist stores it, and schedules it first when schedule mode is chosen. The views sit in
 * static fields, so initView must run before reset or setvalues touch them. setvalues loads an
 * existing entry into the form and marks isedit.
 */
package com.alnera.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;
import com.alnera.app.R;
import com.alnera.app.adapter.TabbedPagerAdapter;
import com.alnera.app.app.MemeiApplication;
import com.alnera.app.common.TinyDB;
import com.alnera.app.db.AppDatabase;
import com.alnera.app.model.FakeNotification;
import com.alnera.app.screens.InstalledAppList;
import com.alnera.app.screens.MainActivity;
import com.alnera.app.utils.CalendarHelper;
import com.alnera.app.utils.NotificationScheduler;
import com.alnera.app.utils.U;
import com.alnera.app.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;

public class NotificationsFragment extends Fragment {

    private static final String TAG = "com.alnera.app.fragments.NotificationsFragment";
    /**
     * Holds the picked date and time: the date listener sets the day at midnight and the time
     * listener then fills in hour, minute and second; setvalues loads it from an existing entry.
     */
    static Calendar calPicker;
    /**
     * Static view references are overwritten each time initView runs, so reset and setvalues
     * always act on the most recently inflated layout.
     */
    private static Button timeBtn, dateBtn, mApplicationname, mAddtonotification, mSchedulenotifiction;
    private static EditText smsMsg, mSendername;
    private static EditText appname;
    private static ImageView mApplicationicon;
    private static LinearLayoutCompat newlayout;
    private static TextView packgname;
    private static LinearLayout totallayout;
    private static EditText mSmsMsg;
    /**
     * Reset to 0 on every onCreateView and set to 1 once setvalues has loaded an existing entry.
     */
    public static int  isedit;
    private Context c;


    /**
     * Only delegates to reset, which writes to the button fields, so it must follow initView.
     */
    private void initilizenotification() {
        reset();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fakesms, container, false);
        // Binding here attaches selectDate, selectTime and onMsgTextChanged through
        // NotificationsFragment_ViewBinding; these are separate from the listeners set by hand in
        // initView.
        ButterKnife.bind(this, view);
        setRetainInstance(true);
        // initView has to come before initilizenotification, because reset reads timeBtn, dateBtn
        // and smsMsg, which are still null until initView assigns them.
        initView(view);
        isedit = 0;
        initilizenotification();
        return view;
    }

    private void initView(final View itemView) {
        // A fresh calendar at the current moment, so a new form starts from now rather than from
        // an earlier pick.
        calPicker = Calendar.getInstance();

        // Replaces the shared entry with an empty one so the watchers below write into a new
        // object, not the last saved one.
        MainActivity.fakeContact = new FakeNotification();
        mApplicationname = itemView.findViewById(R.id.Applicationname);
        packgname=itemView.findViewById(R.id.pckgname);
        appname=itemView.findViewById(R.id.appname);
        newlayout=itemView.findViewById(R.id.newlayout1);
        mSendername=itemView.findViewById(R.id.sendername);
        mApplicationicon=itemView.findViewById(R.id.imageicon);
        smsMsg = itemView.findViewById(R.id.smsMsg);
        dateBtn = itemView.findViewById(R.id.dateBtn);
        timeBtn = itemView.findViewById(R.id.timeBtn);
        mAddtonotification = itemView.findViewById(R.id.addtonotification);
        mSchedulenotifiction=itemView.findViewById(R.id.schedulenotifiction);
        totallayout=itemView.findViewById(R.id.totallayout);
        // Both detail sections stay hidden until an app is picked (request 777) or setvalues loads
        // an entry.
        totallayout.setVisibility(View.GONE);
        newlayout.setVisibility(View.GONE);
        appname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText calls in setvalues and
                // onActivityResult, so programmatic changes also reach the shared entry's name.
                MainActivity.fakeContact.setName(s.toString());
            }
        });
        mSendername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The sender field is stored as the entry's number.
                MainActivity.fakeContact.setNumber(s.toString());

            }
        });
        mApplicationname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onapplicationnameclick();
                // The app button is tinted as set as soon as the picker is launched, whatever the
                // picker later returns.
                ViewUtils.setButtonDrawableColor(getActivity(),mApplicationname, R.color.controlSet,1);
            }
        });
        mApplicationicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below KitKat a chooser over ACTION_GET_CONTENT is launched with request code 1;
                // from KitKat on ACTION_OPEN_DOCUMENT is used with code 2002, which is the code
                // onActivityResult checks before taking a persistable read permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "select image"), 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
                    startActivityForResult(intent, 2002);

                }

            }
        });
        // The add and schedule buttons work as a two-way toggle: each sets isschedule and tints
        // itself set and the other disabled.
        mAddtonotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.fakeContact.setIsschedule(false);
                ViewUtils.setButtonDrawableColor(getActivity(),mAddtonotification, R.color.controlSet,1);
                ViewUtils.setButtonDrawableColor(getActivity(),mSchedulenotifiction,R.color.controlDisabled,1);

            }
        });
        mSchedulenotifiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.fakeContact.setIsschedule(true);
                ViewUtils.setButtonDrawableColor(getActivity(),mSchedulenotifiction, R.color.controlSet,1);
                ViewUtils.setButtonDrawableColor(getActivity(),mAddtonotification,R.color.controlDisabled,1);
            }
        });
    // Selecting add mode here makes isschedule start false and the two button tints match that
    // default.
    mAddtonotification.performClick();

            }


    /**
     * Loads an existing entry into the form and makes it the shared entry, so later edits change
     * that object; a null contact leaves everything untouched. The static views must already
     * exist, so initView has to have run.
     */
    public void setvalues(Activity c, FakeNotification contact) {

        if (contact != null) {


            calPicker.setTimeInMillis(contact.getTime());
            appname.setText(contact.getName());
            mApplicationicon.setImageURI(Uri.parse(contact.getImage()));
            mSendername.setText(contact.getNumber());
            // The time is shown as 12-hour time with seconds and an AM/PM marker, so 14:05:09
            // becomes "02:05:09 PM"; the date is shown as two-digit day, month and year joined by
            // hyphens.
            String myTime = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH).format(contact.getTime());
            String myDate = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH).format(contact.getTime());
            dateBtn.setText(myDate);
            timeBtn.setText(myTime);
            packgname.setText(contact.getPckagename());
            isedit = 1;
            MainActivity.fakeContact=contact;
            smsMsg.setText(contact.getSmsMsg());
            ViewUtils.setButtonDrawableColor(c, dateBtn, R.color.controlSet,1);
            ViewUtils.setButtonDrawableColor(c, timeBtn, R.color.controlSet,1);
            newlayout.setVisibility(View.VISIBLE);
            totallayout.setVisibility(View.VISIBLE);
            // Mirrors the add/schedule toggle tints directly instead of calling performClick,
            // since isschedule is already stored on the contact.
            if(contact.isIsschedule()){
                ViewUtils.setButtonDrawableColor(c, mSchedulenotifiction, R.color.controlSet,1);
                ViewUtils.setButtonDrawableColor(c, mAddtonotification, R.color.controlDisabled,1);
            }else {
                ViewUtils.setButtonDrawableColor(c, mAddtonotification, R.color.controlSet,1);
                ViewUtils.setButtonDrawableColor(c, mSchedulenotifiction, R.color.controlDisabled,1);
            }

        }

    }

    /**
     * Gets the pager adapter's item at position 2, casts it to ScheduleFragment and passes the
     * entry to addNewPending; any other fragment type at that position throws ClassCastException.
     */
    private void addToPendingFragment(FakeNotification contact) {
        ScheduleFragment fragment = (ScheduleFragment) ((TabbedPagerAdapter) MainActivity.mViewPager.getAdapter()).getItem(2);
        fragment.addNewPending(contact);
    }

        /**
         * Must be called while the fragment is attached, because the activity captured below is
         * used both to schedule the notification and to navigate afterwards.
         */
        public void addtolist() {


        // The insert runs on a new single-thread executor so the database call stays off the UI
        // thread. Navigation goes back through runOnUiThread, on the activity taken here, since
        // the fragment may be detached by then.
        final Activity activity = getActivity();
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = MemeiApplication.getDB();
                // The index is computed from the entry's picked time, so it depends on the date
                // and time dialogs having set that time.
                MainActivity.fakeContact.setIndex(U.currentTimeInteger(MainActivity.fakeContact.getTime()));
                MainActivity.fakeContact.setDatabaseType("SMS (RECEIVE)");
                // Scheduling happens only in schedule mode, and it runs before the insert.
                if (MainActivity.fakeContact.isIsschedule())
                    NotificationScheduler.scheduleNotification(MainActivity.fakeContact, activity);
                db.fakeNotificationDao().insert(MainActivity.fakeContact);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A new empty entry replaces the saved one, so later form edits cannot
                        // alter the object just inserted.
                        MainActivity.fakeContact = new FakeNotification();

                       Intent intent=new Intent(activity,MainActivity.class);
                       activity.startActivity(intent);


                    }
                });


            }
        });


    }

    /**
     * Puts the date and time buttons back to their placeholder text and disabled tint, and
     * disables the app button tint. Clearing smsMsg also fires the bound text watcher, which sets
     * the shared entry's message to empty.
     */
    void reset() {
        timeBtn.setText(R.string.time);
        ViewUtils.setButtonDrawableColor(getActivity(), timeBtn, R.color.controlDisabled,1);
        ViewUtils.setButtonDrawableColor(getActivity(), mApplicationname, R.color.controlDisabled,1);
        dateBtn.setText(R.string.date);
        ViewUtils.setButtonDrawableColor(getActivity(), dateBtn, R.color.controlDisabled,1);
        smsMsg.setText("");
    }

    /**
     * Opens the date picker through CalendarHelper; dateListener then chains straight into the
     * time picker.
     */
    @OnClick(R.id.dateBtn)
    void selectDate() {
        CalendarHelper helper = new CalendarHelper(getActivity());
        helper.datePicker(dateListener);
    }

    @OnClick(R.id.timeBtn)
    void selectTime() {
        // The time button also starts with date selection, so a time is always picked together
        // with a new date.
        selectDate();
    }


    /**
     * Uses the same two-digit day-month-year pattern as setvalues and tints the date button as
     * set.
     */
    private void setDateButton() {
        String myDate = new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH).format(calPicker.getTime());
        dateBtn.setText(myDate);
        ViewUtils.setButtonDrawableColor(getActivity(), dateBtn, R.color.controlSet,1);
    }

    // After a date is picked, the time picker opens right away.
    public DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

            // The month comes from the date picker 0-based, which is what Calendar.set expects, so
            // it is passed through unchanged.
            calPicker.set(year, month, dayOfMonth);
            calPicker.set(Calendar.SECOND, 0);
            // Clearing the hour, minute, second and millisecond fields leaves the calendar at
            // midnight of the picked day; the millisecond field stays 0 after the time step too.
            calPicker.set(Calendar.MINUTE, 0);
            calPicker.set(Calendar.HOUR_OF_DAY, 0);
            calPicker.set(Calendar.MILLISECOND, 0);

            setDateButton();

            // The date is stored as midnight of the picked day, separately from the full time set
            // later.
            MainActivity.fakeContact.setDate(calPicker.getTime().getTime());

            // The time dialog opens at the current clock time, not at any earlier pick.
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            int second = mcurrentTime.get(Calendar.SECOND);
            MyTimePickerDialog mTimePicker;
            mTimePicker = new MyTimePickerDialog(getContext(), new MyTimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour, int seconds) {
                    // Keeps the year, month and day already in calPicker and replaces only the
                    // hour, minute and second.
                    calPicker.set(calPicker.get(Calendar.YEAR), calPicker.get(Calendar.MONTH), calPicker.get(Calendar.DAY_OF_MONTH), hourOfDay, minuteOfHour, seconds);
                    String myTime = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH).format(calPicker.getTime());
                    timeBtn.setText(myTime);
                    ViewUtils.setButtonDrawableColor(getActivity(), timeBtn, R.color.controlSet,1);

                    // The full timestamp is stored here; addtolist derives the index from it and
                    // setvalues reads it back. Cancelling this dialog leaves the entry's previous
                    // time unchanged.
                    MainActivity.fakeContact.setTime(calPicker.getTime().getTime());
                }
            }, hour, minute, second, false);
            mTimePicker.show();

        }
    };

    @OnTextChanged(R.id.smsMsg)
    void onMsgTextChanged(CharSequence msg) {
        // Called from the binding's onTextChanged, so every keystroke copies the whole message
        // into the shared entry.
        MainActivity.fakeContact.setSmsMsg(msg.toString());
    }



    private void onapplicationnameclick(){

        Intent intent=new Intent(getContext(), InstalledAppList.class);
         // The result for request 777 is read from TinyDB in onActivityResult, not from the
         // returned Intent.
         startActivityForResult(intent,777);

                   }

           /**
            * Asks for a sender name in a dialog and stores it as the entry's number; the
            * mSendername field on screen is not updated.
            */
           private void onsendernameclick(){
               AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
               EditText titleBox = new EditText(getContext());
               builder.setMessage("Enter Sender Name");
               builder.setTitle("");
               builder.setView(titleBox);
              builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Editable value = titleBox.getText();
                        MainActivity.fakeContact.setNumber(value.toString());


                    }
                });

             builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {
                 }
             });
              builder.show();



            }

        @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("activityresult", "onActivityResult: "+requestCode);
             if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
                // For request 2002 the document URI comes from the returned Intent.
                Uri selectedFile = data.getData();
                 // Keeps read access to the picked document, so the saved entry can show it
                 // after a restart.
                 getActivity().getContentResolver().takePersistableUriPermission(selectedFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                 Toast.makeText(getContext(), "image selected", Toast.LENGTH_SHORT).show();
                 MainActivity.fakeContact.setImage(selectedFile.toString());
                 mApplicationicon.setImageURI(Uri.parse(selectedFile.toString()));
            }else
                 if (requestCode == 777 && resultCode == Activity.RESULT_OK) {
            // The app's package, name and icon are read from TinyDB keys, so those keys must be
            // stored before the picker returns RESULT_OK.
            TinyDB tinyDB = TinyDB.getTinyDB();
            String pkgname= tinyDB.getString("selectedpakage");
            String appname1=tinyDB.getString("selectedappname");

            String appicon=tinyDB.getString("selectedappicon");

            // This setText fires the name watcher; the explicit setName below then writes the same
            // value again.
            appname.setText(appname1);
            appname.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            packgname.setText(pkgname);
            mApplicationicon.setImageURI(Uri.parse(appicon));
             MainActivity.fakeContact.setPckagename(pkgname);
        MainActivity.fakeContact.setImage(appicon);
            MainActivity.fakeContact.setName(appname1);
             // Picking an app reveals the detail sections that initView hid.
             newlayout.setVisibility(View.VISIBLE);
             totallayout.setVisibility(View.VISIBLE);

        }
    }


    }
