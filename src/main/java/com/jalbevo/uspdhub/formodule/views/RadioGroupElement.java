package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jalbevo.uspdhub.formodule.models.DropDownItem;
import com.jalbevo.uspdhub.formodule.response.Element;
import com.jalbevo.uspdhub.utils.Utils;

/**
 * A Radio or RadioGroup element: its label and a RadioGroup, whose view id is the element id, with
 * one button per "Option" setting.
 */
public class RadioGroupElement extends LinearLayout {

    private final RadioGroup mRadioGroup;

    public RadioGroupElement(Context context, Element element) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(LabelView.elementLayoutParams(context));
        addView(new LabelView(context, element, false));
        mRadioGroup = new RadioGroup(context);
        mRadioGroup.setId(element.getElementId());
        mRadioGroup.setOrientation(VERTICAL);
        for (DropDownItem option : ElementSettings.getOptions(element)) {
            RadioButton radioButton = new AppCompatRadioButton(context);
            radioButton.setId(ViewCompat.generateViewId());
            radioButton.setText(Utils.fromHtml(option.getPairValue()).toString());
            mRadioGroup.addView(radioButton);
        }
        addView(mRadioGroup);
    }

    /**
     * The text of the chosen button, or null when none is chosen.
     */
    public String getChechedValue() {
        RadioButton radioButton = (RadioButton) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId());
        return radioButton == null ? null : radioButton.getText().toString();
    }

    public void clearCheck() {
        mRadioGroup.clearCheck();
    }
}
