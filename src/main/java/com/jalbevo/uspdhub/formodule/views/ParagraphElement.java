package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalbevo.uspdhub.formodule.response.Element;
import com.jalbevo.uspdhub.utils.Utils;

/**
 * A paragraph element: its text (the label, HTML) and, when its "IsEditable" setting is on, a
 * multi-line box for the answer. The box scrolls by itself inside the form's ScrollView.
 */
public class ParagraphElement extends LinearLayout {

    private final boolean mIsEditable;
    private final boolean mIsRequired;
    private final String mText;
    private EditText mEditText;

    public ParagraphElement(Context context, Element element, final ScrollView scrollView) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(LabelView.elementLayoutParams(context));
        mIsEditable = ElementSettings.isOn(element, ElementSettings.IS_EDITABLE);
        mIsRequired = ElementSettings.isOn(element, ElementSettings.IS_REQUIRED);
        mText = Utils.getHtmlText(element.getElementLabel());

        AppCompatTextView textView = new AppCompatTextView(context);
        textView.setText(Utils.fromHtml(LabelView.labelText(element.getElementLabel(), mIsEditable && mIsRequired)));
        textView.setTextColor(Color.parseColor("#424242"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(textView);

        if (mIsEditable) {
            mEditText = new AppCompatEditText(context);
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            mEditText.setMinLines(4);
            mEditText.setMaxLines(8);
            mEditText.setVerticalScrollBarEnabled(true);
            mEditText.setGravity(Gravity.TOP | Gravity.START);
            mEditText.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While the finger is on the box, its own text scrolls rather than the form.
                    if (scrollView != null) {
                        int action = event.getAction() & MotionEvent.ACTION_MASK;
                        scrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                                && action != MotionEvent.ACTION_CANCEL);
                    }
                    return false;
                }
            });
            addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    /**
     * Empties the answer of an editable paragraph, as the form's Reset does.
     */
    public void clear() {
        if (mEditText != null) {
            mEditText.setText("");
        }
    }

    /**
     * The answer typed (null when none) for an editable paragraph, else the paragraph's text.
     */
    public String getResult() {
        if (!mIsEditable) {
            return mText;
        }
        String answer = mEditText.getText().toString().trim();
        return answer.length() == 0 ? null : answer;
    }
}
