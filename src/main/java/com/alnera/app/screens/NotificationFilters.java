/*
 * Lets the user choose how the notification list is sorted and filtered, and stores the choices in
 * TinyDB when Save is pressed. onCreate wires every control's listener first. It then restores the
 * saved sort column and direction, the date-range spinner position and the custom start and end
 * dates into the controls. The sort choice lives in sortColumn and sortDirection, and the date
 * range lives in startCal and endCal; Save reads these fields and the views and writes them back
 * under the same preference keys. At most one sort button is left in a state other than DISABLE,
 * and a preset range and a custom date range clear each other.
 */
package com.alnera.app.screens;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnera.app.R;
import com.alnera.app.common.TinyDB;
import com.alnera.app.views.SortOptionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NotificationFilters extends AppCompatActivity {

    @BindView(R.id.notification_filters_sort_app_name)
    SortOptionButton sortAppName;

    @BindView(R.id.notification_filters_sort_heading)
    SortOptionButton sortHeading;

    @BindView(R.id.notification_filters_sort_date)
    SortOptionButton sortDate;

    @BindView(R.id.notification_filters_start_date)
    TextView startDate;

    @BindView(R.id.notification_filters_end_date)
    TextView endDate;

    @BindView(R.id.notification_filters_date)
    Spinner fromDate;

    @BindView(R.id.notification_filters_apps)
    Switch filterApps;

    @BindView(R.id.notification_filters_save)
    Button save;


    /**
     * Preference value written on Save: "" when no sort is active, otherwise "name", "number" or
     * "time", depending on which button was set last.
     */
    String sortColumn;
    /**
     * State string of the last clicked SortOptionButton, stored as the direction; it reads
     * "DISABLE" when that click turned the button off, and "" when no sort was restored.
     */
    String sortDirection;

    /**
     * Only year, month and day are ever set on these, so the time of day comes from when the
     * Calendar was created or from the restored millis.
     */
    Calendar startCal;
    Calendar endCal;

    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_filters);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tinyDB = TinyDB.getTinyDB();
        endCal = Calendar.getInstance();
        startCal = Calendar.getInstance();
        // Each sort button advances its own state, and the other two are forced to DISABLE so only
        // one column drives the sort. A click that lands on DISABLE clears sortColumn while
        // sortDirection records "DISABLE".
        sortAppName.setOnClickListener(view -> {
            String state = sortAppName.getNextState();
            sortAppName.setState(state);
            sortColumn = state.equals("DISABLE") ? "" : "name";
            sortDirection = state;
            sortHeading.setState("DISABLE");
            sortDate.setState("DISABLE");
        });
        sortHeading.setOnClickListener(view -> {
            String state = sortHeading.getNextState();
            sortHeading.setState(state);
            sortColumn = state.equals("DISABLE") ? "" : "number";
            sortDirection = state;
            sortAppName.setState("DISABLE");
            sortDate.setState("DISABLE");
        });
        sortDate.setOnClickListener(view -> {
            String state = sortDate.getNextState();
            sortDate.setState(state);
            sortColumn = state.equals("DISABLE") ? "" : "time";
            sortDirection = state;
            sortHeading.setState("DISABLE");
            sortAppName.setState("DISABLE");
        });
        // The saved value is applied before the listener is attached, so restoring a checked
        // switch does not open AppsToShow.
        filterApps.setChecked(tinyDB.getBoolean("PREF_NOTIFICATION_SHOW_APPS", false));
        filterApps.setOnCheckedChangeListener((compoundButton, b) -> {
            tinyDB.putBoolean("PREF_NOTIFICATION_SHOW_APPS", b);
            // Turning the filter on resets the selection to all apps with an empty list before
            // AppsToShow opens; turning it off only stores the flag.
            if(b) {
                tinyDB.putBoolean("PREF_NOTIFICATION_SHOW_ALL_APPS", true);
                tinyDB.putStringArray("PREF_NOTIFICATION_SHOWING_APPS", new ArrayList<>());
                Intent intent = new Intent(NotificationFilters.this, AppsToShow.class);
                startActivity(intent);
            }

        });

        fromDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any preset other than None (position 0) replaces a custom range, so both date
                // texts are emptied and Save will then store 0 for both dates.
                if(position != 0){
                    startDate.setText("");
                    endDate.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        startDate.setOnClickListener(view -> {
            // The dialog opens on the calendar's current value: today on first use, otherwise the
            // restored or last picked date.
            int dayOfMonth = startCal.get(Calendar.DAY_OF_MONTH);
            int monthOfYear = startCal.get(Calendar.MONTH);
            int year = startCal.get(Calendar.YEAR);
            DatePickerDialog datePickerDialog = new DatePickerDialog(NotificationFilters.this, (datepicker, yr, monthOfYr, dayOfYr) -> {
                startCal.set(Calendar.YEAR,yr);
                startCal.set(Calendar.MONTH, monthOfYr);
                startCal.set(Calendar.DAY_OF_MONTH, dayOfYr);
                // Calendar months are zero-based: picking the third month gives monthOfYr 2, which
                // is shown as 3 in the yr/3/d text.
                int month = startCal.get(Calendar.MONTH) + 1;

                startDate.setText(yr + "/" + month + "/" + dayOfYr);
                // A custom date overrides any preset, so the spinner returns to None.
                fromDate.setSelection(0);
            }, year, monthOfYear, dayOfMonth);
            datePickerDialog.show();
        });

        endDate.setOnClickListener(view -> {
            int dayOfMonth = endCal.get(Calendar.DAY_OF_MONTH);
            int monthOfYear = endCal.get(Calendar.MONTH);
            int year = endCal.get(Calendar.YEAR);
            DatePickerDialog datePickerDialog = new DatePickerDialog(NotificationFilters.this, (datepicker, yr, monthOfYr, dayOfYr) -> {
                endCal.set(Calendar.YEAR,yr);
                endCal.set(Calendar.MONTH, monthOfYr);
                endCal.set(Calendar.DAY_OF_MONTH, dayOfYr);
                int month = endCal.get(Calendar.MONTH) + 1;

                endDate.setText(yr + "/" + month + "/" + dayOfYr);
                // As with the start picker, a custom end date resets the preset to None.
                fromDate.setSelection(0);

            }, year, monthOfYear, dayOfMonth);
            datePickerDialog.show();
        });


        save.setOnClickListener(view -> {
            tinyDB.putString("PREF_NOTIFICATION_SORT", sortColumn);
            tinyDB.putString("PREF_NOTIFICATION_SORT_DIRECTION", sortDirection);
            tinyDB.putBoolean("PREF_NOTIFICATION_SHOW_APPS", filterApps.isChecked());
            tinyDB.putInt("PREF_NOTIFICATION_FROM_DATE", fromDate.getSelectedItemPosition());
            // Dates are kept only when both texts are filled; a single chosen date is discarded
            // and both keys get 0, which the restore below reads as unset.
            if(!TextUtils.isEmpty(startDate.getText()) && !TextUtils.isEmpty(endDate.getText())){
                tinyDB.putLong("PREF_NOTIFICATION_START_DATE",startCal.getTimeInMillis());
                tinyDB.putLong("PREF_NOTIFICATION_END_DATE",endCal.getTimeInMillis());
            }
            else {
                tinyDB.putLong("PREF_NOTIFICATION_START_DATE",0);
                tinyDB.putLong("PREF_NOTIFICATION_END_DATE",0);
            }

            // Nothing is passed back to the caller; the choices exist only in TinyDB.
            finish();
        });
        // Restoring only calls setState, so no click handler runs even though the listeners
        // already exist. An empty column leaves the direction "" and disables all three buttons.
        sortColumn = tinyDB.getString("PREF_NOTIFICATION_SORT", "");
        sortDirection = "";
        if(!sortColumn.equals("")){
            sortDirection = tinyDB.getString("PREF_NOTIFICATION_SORT_DIRECTION", "DISABLE");
            switch(sortColumn){
                case "name":
                    sortAppName.setState(sortDirection);
                    sortDate.setState("DISABLE");
                    sortHeading.setState("DISABLE");
                    break;
                case "number":
                    sortHeading.setState(sortDirection);
                    sortAppName.setState("DISABLE");
                    sortDate.setState("DISABLE");
                    break;
                // Any stored column other than "name" or "number" restores onto the date button.
                default:
                    sortDate.setState(sortDirection);
                    sortAppName.setState("DISABLE");
                    sortHeading.setState("DISABLE");
            }
        }
        else{
            sortAppName.setState("DISABLE");
            sortDate.setState("DISABLE");
            sortHeading.setState("DISABLE");
        }

        // The index, not the label, is saved under PREF_NOTIFICATION_FROM_DATE, so this order must
        // hold: 0 None, 1 Last Day, 2 Last Week, 3 Last month.
        List<String> spinnerArray =  new ArrayList<>();
        spinnerArray.add("None");
        spinnerArray.add("Last Day");
        spinnerArray.add("Last Week");
        spinnerArray.add("Last month");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromDate.setAdapter(spinnerArrayAdapter);

        int fromDateVal = tinyDB.getInt("PREF_NOTIFICATION_FROM_DATE");
        // The adapter is set first so that the restored index has an item to select.
        fromDate.setSelection(fromDateVal);

        long startDateVal = tinyDB.getLong("PREF_NOTIFICATION_START_DATE");
        long endDateVal = tinyDB.getLong("PREF_NOTIFICATION_END_DATE");


        // A value of 0 means no custom date. A non-zero value restores both the Calendar used by
        // the picker and the yr/m/d text, with the same +1 shift of the month.
        if(startDateVal != 0){
            startCal.setTimeInMillis(startDateVal);

            int month = startCal.get(Calendar.MONTH) + 1;
            startDate.setText(startCal.get(Calendar.YEAR) + "/" + month + "/" + startCal.get(Calendar.DAY_OF_MONTH));
        }

        if(endDateVal != 0){
            endCal.setTimeInMillis(endDateVal);
            int month = endCal.get(Calendar.MONTH) + 1;
            endDate.setText(endCal.get(Calendar.YEAR) + "/" + month + "/" + endCal.get(Calendar.DAY_OF_MONTH));
        }

    }
}
