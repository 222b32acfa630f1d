/*
 * Binds each photo of a gallery to a recycled row. The row shows the photo's title as HTML text
 * and its picture, which the shared ImageLoader fetches from the photo's URL.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists the photos of a gallery: the picture loaded from its URL, with its title.
 */
public class PhotoAdapter extends ArrayAdapter<Photo> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;

    public PhotoAdapter(Context context, List<Photo> photos) {
        super(context, 0, photos);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated. Recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_photo, parent, false);
            holder = new ViewHolder();
            holder.imageViewPhoto = (ImageView) convertView.findViewById(R.id.imageView_photo);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.textView_photo_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Photo photo = getItem(position);
        holder.textViewTitle.setText(Utils.getHtmlText(photo.getPhotoTitle()));
        // Display options are built anew on every bind. The picture is set into the view only once
        // the loader has fetched it, so a recycled row may briefly show what it held before.
        imageLoader.displayImage(photo.getImageUrl(), holder.imageViewPhoto, Utils.configureOptions());
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageViewPhoto;
        TextView textViewTitle;
    }
}
