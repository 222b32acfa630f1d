package com.jalbevo.uspdhub.formodule.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.response.Element;

import java.util.Calendar;

/**
 * A Date element: a tap opens the date picker, and the chosen date shows as MM/dd/yyyy. A hidden
 * one ("IsHidden") is never shown; the form stamps it with the current date when sent.
 */
public class DateElement extends PickerElement {

    /**
     * The chosen date as MM/dd/yyyy; it counts only while the date is selected.
     */
    public String mDate;

    public DateElement(Context context, Element element) {
        super(context, element, R.string.form_select_date);
    }

    public boolean isDateSelected() {
        return isValueSelected();
    }

    /**
     * Shows mDate when selected; unselecting clears the choice.
     */
    public void setDateSelected(boolean isDateSelected) {
        setValueSelected(isDateSelected);
    }

    /**
     * The chosen date, or null when none is selected.
     */
    public String getDate() {
        return getSelectedValue();
    }

    @Override
    String getValue() {
        return mDate;
    }

    @Override
    void setValue(String value) {
        mDate = value;
    }

    @Override
    void showPicker() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (isDateSelected() && mDate != null) {
            // MM/dd/yyyy back into the picker's fields.
            String[] parts = mDate.split("/");
            try {
                month = Integer.parseInt(parts[0]) - 1;
                day = Integer.parseInt(parts[1]);
                year = Integer.parseInt(parts[2]);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mDate = String.format("%02d", month + 1) + "/" + String.format("%02d", dayOfMonth) + "/" + year;
                setDateSelected(true);
            }
        }, year, month, day).show();
    }
}
