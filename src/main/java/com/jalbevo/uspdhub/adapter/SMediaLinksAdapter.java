/*
 * Fills a list with one image per social media link. getView inflates the row layout only when no
 * recycled row is offered, keeps its ImageView in a ViewHolder stored as the row's tag, and on
 * every bind passes the item's image URL to the shared ImageLoader with options built once in the
 * constructor.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SMediaLinksAdapter extends ArrayAdapter<SMediaLinks> {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public SMediaLinksAdapter(Context context, List<SMediaLinks> shareItems) {
        super(context, 0, shareItems);
        mInflater = LayoutInflater.from(context);
        // One options object serves every row: the view is reset before each load so a recycled
        // row does not show the previous image, and images are cached on disk, scaled down to the
        // target size, decoded as RGB_565 at 2 bytes per pixel instead of 4, rotated by EXIF data
        // and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        final ViewHolder holder;

        if(convertView==null) {
            final View inflatedView = mInflater.inflate(R.layout.list_item_smedialinks, parent, false);
            holder = ViewHolder.create((LinearLayout) inflatedView);
            rowView= inflatedView;
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView=convertView;
        }

        final SMediaLinks item = getItem(position);


        // Runs for new and recycled rows alike, so the image follows the row's current position.
        imageLoader.displayImage(item.getImageUrl(), holder.imageViewShareItem, options);

        return holder.rootView;
    }

    private static class ViewHolder {
        public  final LinearLayout rootView;
        public final ImageView imageViewShareItem;


        private ViewHolder(LinearLayout rootView, ImageView imageViewShareItem) {
            this.rootView = rootView;
            this.imageViewShareItem = imageViewShareItem;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageViewShareItem = (ImageView) rootView.findViewById(R.id.imageViewSMedia);
            return new ViewHolder(rootView, imageViewShareItem);
        }
    }
}
