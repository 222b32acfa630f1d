package com.jalbevo.uspdhub.formodule.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.OnElementClickListener;
import com.jalbevo.uspdhub.formodule.response.Element;

import java.util.Calendar;

/**
 * A Time element: a tap opens the time picker, and the chosen time shows as "hh:mm AM". A hidden
 * one ("IsHidden") is never shown; the form stamps it with the current time when sent.
 */
public class TimeElement extends AppCompatTextView implements View.OnClickListener {

    private String mTime;
    private boolean mIsTimeSelected;
    private final boolean mIsHidden;
    private OnElementClickListener mOnElementClickListener;

    public TimeElement(Context context, Element element) {
        super(context);
        mIsHidden = ElementSettings.isOn(element, ElementSettings.IS_HIDDEN);
        setBackgroundResource(R.drawable.form_input_box);
        int padding = LabelView.dp(context, 12);
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(Color.parseColor("#212121"));
        setHintTextColor(Color.parseColor("#9E9E9E"));
        setHint(R.string.form_select_time);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
        mOnElementClickListener = onElementClickListener;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    public boolean isTimeSelected() {
        return mIsTimeSelected;
    }

    /**
     * Shows the time when selected; unselecting clears the choice.
     */
    public void setTimeSelected(boolean isTimeSelected) {
        mIsTimeSelected = isTimeSelected;
        if (!isTimeSelected) {
            mTime = null;
        }
        setText(isTimeSelected ? mTime : null);
    }

    /**
     * The chosen time, or null when none is selected.
     */
    public String getTime() {
        return mIsTimeSelected ? mTime : null;
    }

    public void setTime(String time) {
        mTime = time;
    }

    @Override
    public void onClick(View v) {
        if (mOnElementClickListener != null) {
            mOnElementClickListener.onElementClick();
        }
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
