/*
 * Binds a list row from two texts that a subclass takes out of each item: a title shown as HTML
 * and a date line that is hidden when it is empty. Rows are inflated once and then recycled, and
 * each row keeps its two text views in a holder stored on its tag.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

/**
 * Rows of the notifications, events and bulletins lists: each item's title and date line. The
 * list screen says which texts of its model those are.
 */
public abstract class ContentItemAdapter<T> extends ArrayAdapter<T> {

    private LayoutInflater mInflater;

    public ContentItemAdapter(Context context, List<T> items) {
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
    }

    protected abstract String getTitle(T item);

    protected abstract String getDateLine(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the view lookups run only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_content, parent, false);
            holder = new ViewHolder((TextView) convertView.findViewById(R.id.textView_item_title),
                    (TextView) convertView.findViewById(R.id.textView_item_date));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = getItem(position);
        holder.textViewTitle.setText(Utils.getHtmlText(getTitle(item)));
        String dateLine = getDateLine(item);
        holder.textViewDate.setText(dateLine);
        // A null or empty date line hides the view with GONE, so the title gets the row's space,
        // and any non-empty text shows it. Visibility is set on every bind because a recycled row
        // still has the state left by its earlier item.
        holder.textViewDate.setVisibility(dateLine != null && dateLine.length() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        private final TextView textViewTitle;
        private final TextView textViewDate;

        private ViewHolder(TextView textViewTitle, TextView textViewDate) {
            this.textViewTitle = textViewTitle;
            this.textViewDate = textViewDate;
        }
    }
}
