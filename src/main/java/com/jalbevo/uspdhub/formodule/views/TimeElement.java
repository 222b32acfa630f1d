package com.jalbevo.uspdhub.formodule.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.response.Element;

import java.util.Calendar;

/**
 * A Time element: a tap opens the time picker, and the chosen time shows as "hh:mm AM". A hidden
 * one ("IsHidden") is never shown; the form stamps it with the current time when sent.
 */
public class TimeElement extends PickerElement {

    private String mTime;

    public TimeElement(Context context, Element element) {
        super(context, element, R.string.form_select_time);
    }

    public boolean isTimeSelected() {
        return isValueSelected();
    }

    /**
     * Shows the time when selected; unselecting clears the choice.
     */
    public void setTimeSelected(boolean isTimeSelected) {
        setValueSelected(isTimeSelected);
    }

    /**
     * The chosen time, or null when none is selected.
     */
    public String getTime() {
        return getSelectedValue();
    }

    public void setTime(String time) {
        mTime = time;
    }

    @Override
    String getValue() {
        return mTime;
    }

    @Override
    void setValue(String value) {
        setTime(value);
    }

    @Override
    void showPicker() {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // 24-hour to "hh:mm AM/PM": 00:15 gives "12:15 AM", 13:05 gives "01:05 PM".
                int hour = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;
                mTime = String.format("%02d", hour) + ":" + String.format("%02d", minute) + " " + (hourOfDay < 12 ? "AM" : "PM");
                setTimeSelected(true);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }
}
