package com.jalbevo.uspdhub.formodule.views;

import com.jalbevo.uspdhub.formodule.models.DropDownItem;
import com.jalbevo.uspdhub.formodule.response.Element;
import com.jalbevo.uspdhub.formodule.response.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads an element's settings for the element views. A setting is a KeyName/PairValue pair:
 * "IsRequired" and "IsHidden" with "1" switch on, "MinValue"/"MaxValue" bound a number,
 * "IsEditable" with "1" lets a paragraph be answered, and every "Option" setting is one choice of
 * a checkbox group, radio group or dropdown, in the order sent.
 */
final class ElementSettings {

    static final String IS_REQUIRED = "IsRequired";
    static final String IS_HIDDEN = "IsHidden";
    static final String IS_EDITABLE = "IsEditable";
    static final String MIN_VALUE = "MinValue";
    static final String MAX_VALUE = "MaxValue";
    static final String OPTION = "Option";

    private ElementSettings() {
    }

    /**
     * The value of the first setting with the key (ignoring case), or null.
     */
    static String getValue(Element element, String key) {
        List<Setting> settings = element.getSettings();
        if (settings != null) {
            for (Setting setting : settings) {
                if (setting != null && key.equalsIgnoreCase(setting.getKeyName())) {
                    return setting.getPairValue();
                }
            }
        }
        return null;
    }

    /**
     * True when the setting is "1", as the form screen reads IsRequired and IsHidden.
     */
    static boolean isOn(Element element, String key) {
        return "1".equalsIgnoreCase(getValue(element, key));
    }

    /**
     * The setting as a number; 0, meaning "no bound", when absent or not a number.
     */
    static double getNumber(Element element, String key) {
        String value = getValue(element, key);
        if (value != null) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The element's choices, one per "Option" setting.
     */
    static List<DropDownItem> getOptions(Element element) {
        List<DropDownItem> options = new ArrayList<>();
        List<Setting> settings = element.getSettings();
        if (settings != null) {
            for (Setting setting : settings) {
                if (setting != null && OPTION.equalsIgnoreCase(setting.getKeyName()) && setting.getPairValue() != null) {
                    options.add(new DropDownItem(setting.getKeyName(), setting.getPairValue()));
                }
            }
        }
        return options;
    }
}
