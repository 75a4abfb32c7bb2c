// Stand-in for TimePickerWithSeconds' picker: hour (0-23), minute and second wheels.
package com.ikovac.timepickerwithseconds;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Has no 12-hour mode or time-change listener, unlike the library's picker.
 */
public class TimePicker extends LinearLayout {
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;

    public TimePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        hour = wheel(23);
        minute = wheel(59);
        second = wheel(59);
    }

    private NumberPicker wheel(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        addView(picker);
        return picker;
    }

    public int getCurrentHour() {
        return hour.getValue();
    }

    public void setCurrentHour(int value) {
        hour.setValue(value);
    }

    public int getCurrentMinute() {
        return minute.getValue();
    }

    public void setCurrentMinute(int value) {
        minute.setValue(value);
    }

    public int getCurrentSeconds() {
        return second.getValue();
    }

    public void setCurrentSecond(int value) {
        second.setValue(value);
    }
}
