/*
 * Creates one text field inside a TextInputLayout and sets its keyboard from the element type,
 * compared without regard to case. Long text gets a multi-line field at least three lines high,
 * with text starting at the top left; Url, Phone and Email or EmailAddress get matching input
 * types; any other type gets a single-line field that capitalizes sentences.
 */
package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.response.Element;

/**
 * The text input of a ShortText, LongText, Url, Phone or Email element. The keyboard suits the
 * type; the form screen reads and checks the text through getEditText().
 */
public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context, Element element) {
        super(context);
        // Built with this layout's getContext(), which is the context passed in.
        TextInputEditText editText = new TextInputEditText(getContext());
        String type = element.getElementType();
        if ("LongText".equalsIgnoreCase(type)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            editText.setMinLines(3);
            editText.setGravity(Gravity.TOP | Gravity.START);
        } else if ("Url".equalsIgnoreCase(type)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        } else if ("Phone".equalsIgnoreCase(type)) {
            // The form takes a phone number of 12 characters, e.g. 123-456-7890.
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint(R.string.form_phone_hint);
        } else if ("Email".equalsIgnoreCase(type) || "EmailAddress".equalsIgnoreCase(type)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        // LinearLayout params because TextInputLayout lays its children out as a LinearLayout.
        addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Full width, so the field spans the form column.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
