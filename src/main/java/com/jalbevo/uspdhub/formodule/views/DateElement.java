package com.jalbevo.uspdhub.formodule.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.OnElementClickListener;
import com.jalbevo.uspdhub.formodule.response.Element;

import java.util.Calendar;

/**
 * A Date element: a tap opens the date picker, and the chosen date shows as MM/dd/yyyy. A hidden
 * one ("IsHidden") is never shown; the form stamps it with the current date when sent.
 */
public class DateElement extends AppCompatTextView implements View.OnClickListener {

    /**
     * The chosen date as MM/dd/yyyy; it counts only while the date is selected.
     */
    public String mDate;
    private boolean mIsDateSelected;
    private final boolean mIsHidden;
    private OnElementClickListener mOnElementClickListener;

    public DateElement(Context context, Element element) {
        super(context);
        mIsHidden = ElementSettings.isOn(element, ElementSettings.IS_HIDDEN);
        setBackgroundResource(R.drawable.form_input_box);
        int padding = LabelView.dp(context, 12);
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTextColor(Color.parseColor("#212121"));
        setHintTextColor(Color.parseColor("#9E9E9E"));
        setHint(R.string.form_select_date);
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

    public boolean isDateSelected() {
        return mIsDateSelected;
    }

    /**
     * Shows mDate when selected; unselecting clears the choice.
     */
    public void setDateSelected(boolean isDateSelected) {
        mIsDateSelected = isDateSelected;
        if (!isDateSelected) {
            mDate = null;
        }
        setText(isDateSelected ? mDate : null);
    }

    /**
     * The chosen date, or null when none is selected.
     */
    public String getDate() {
        return mIsDateSelected ? mDate : null;
    }

    @Override
    public void onClick(View v) {
        if (mOnElementClickListener != null) {
            mOnElementClickListener.onElementClick();
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (mIsDateSelected && mDate != null) {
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
