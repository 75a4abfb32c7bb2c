// Stand-in for TimePickerWithSeconds' dialog: OK hands the picked hour (0-23), minute and second
// to the listener. The hour wheel always counts 0-23, whichever clock the caller asks for.
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;

public class MyTimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, int seconds,
                              boolean is24HourView) {
        super(context);
        TimePicker timePicker = new TimePicker(context);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setCurrentSecond(seconds);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> callBack.onTimeSet(
                timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timePicker.getCurrentSeconds()));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> cancel());
    }
}
