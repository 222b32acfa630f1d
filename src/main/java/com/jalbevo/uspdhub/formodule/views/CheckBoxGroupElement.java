package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.formodule.models.DropDownItem;
import com.jalbevo.uspdhub.formodule.response.Element;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

/**
 * A Checkbox or CheckBoxGroup element: its label and one CheckBox per "Option" setting, all direct
 * children, so the form screen collects the ticked texts by walking the children. Without options
 * it is a single CheckBox whose text is the label.
 */
public class CheckBoxGroupElement extends LinearLayout {

    public CheckBoxGroupElement(Context context, Element element) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(LabelView.elementLayoutParams(context));
        List<DropDownItem> options = ElementSettings.getOptions(element);
        if (options.isEmpty()) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(Utils.fromHtml(element.getElementLabel()).toString());
            addView(checkBox);
        } else {
            addView(new LabelView(context, element, false));
            for (DropDownItem option : options) {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setText(Utils.fromHtml(option.getPairValue()).toString());
                addView(checkBox);
            }
        }
    }

    /**
     * Unticks every box.
     */
    public void reset() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CheckBox) {
                ((CheckBox) getChildAt(i)).setChecked(false);
            }
        }
    }
}
