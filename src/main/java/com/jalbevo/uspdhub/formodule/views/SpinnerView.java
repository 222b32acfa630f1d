/*
 * Builds a dropdown whose list is the localized Select prompt followed by the element's Option
 * settings, in order. It also keeps whether the element is required. A private ArrayAdapter uses
 * the platform's simple spinner layouts and rewrites each row's text from the item's HTML value.
 * It does this both for the closed spinner and for the open list.
 */
package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.models.DropDownItem;
import com.jalbevo.uspdhub.formodule.response.Element;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a Dropdown element. Position 0 is the "Select" prompt, which stands for no choice;
 * the element's "Option" settings follow.
 */
public class SpinnerView extends AppCompatSpinner {

    private final boolean mIsRequired;

    public SpinnerView(Context context, Element element) {
        super(context);
        mIsRequired = ElementSettings.isOn(element, ElementSettings.IS_REQUIRED);
        List<DropDownItem> items = new ArrayList<>();
        // Because of this prompt, the option at index i of getOptions sits at spinner position i +
        // 1.
        items.add(new DropDownItem("", context.getString(R.string.form_select)));
        items.addAll(ElementSettings.getOptions(element));
        setAdapter(new DropDownAdapter(context, items));
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    /**
     * Shows each item by its value, which may hold HTML.
     */
    private static class DropDownAdapter extends ArrayAdapter<DropDownItem> {

        DropDownAdapter(Context context, List<DropDownItem> items) {
            super(context, android.R.layout.simple_spinner_item, items);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bind(super.getView(position, convertView, parent), position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return bind(super.getDropDownView(position, convertView, parent), position);
        }

        /**
         * The simple spinner layouts are single TextViews, which is why this cast holds. Setting
         * the text after super has filled the view replaces the adapter's default text with
         * rendered HTML, including on recycled views.
         */
        private View bind(View view, int position) {
            ((TextView) view).setText(Utils.fromHtml(getItem(position).getPairValue()));
            return view;
        }
    }
}
