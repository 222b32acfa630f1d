/*
 * Shows share targets as rows of an icon and a name, backed by either a List or an array of
 * ShareItem. getView inflates a row only when none is recycled, keeps its two views in a
 * ViewHolder set as the row's tag, and copies the item's name and icon into them on each bind.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.ShareItem;

import java.util.List;

public class ShareItemAdapter extends ArrayAdapter<ShareItem> {

    private LayoutInflater mInflater;

    public ShareItemAdapter(Context context, List<ShareItem> shareItems) {
        super(context, 0, shareItems);
        mInflater = LayoutInflater.from(context);
    }

    public ShareItemAdapter(Context context, ShareItem[] shareItems) {
        super(context, 0, shareItems);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        final ViewHolder holder;

        // A recycled convertView already carries its ViewHolder as its tag, set when this method
        // inflated it.
        if(convertView==null) {
            final View inflatedView = mInflater.inflate(R.layout.share_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout) inflatedView);
            rowView= inflatedView;
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView=convertView;
        }

        final ShareItem item = getItem(position);
        holder.textViewShareItemName.setText(item.getName());
        // The icon is set as the view's background, not its image; a null icon clears the
        // background, so a recycled row drops the previous item's icon.
        holder.imageViewShareItem.setBackground(item.getIcon()!=null ? item.getIcon() : null);
        return holder.rootView;
    }

    /**
     * Caches the views found by id at inflation so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public  final LinearLayout rootView;
        public final ImageView imageViewShareItem;
        public final TextView textViewShareItemName;

        private ViewHolder(LinearLayout rootView, ImageView imageViewShareItem, TextView textViewShareItemName) {
            this.rootView = rootView;
            this.imageViewShareItem = imageViewShareItem;
            this.textViewShareItemName = textViewShareItemName;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageViewShareItem = (ImageView) rootView.findViewById(R.id.imageViewShareItem);
            TextView textViewShareItemName = (TextView) rootView.findViewById(R.id.textViewShareItemName);
            return new ViewHolder(rootView, imageViewShareItem, textViewShareItemName);
        }
    }
}
