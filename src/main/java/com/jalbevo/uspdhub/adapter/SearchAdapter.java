/*
 * Renders company search results. The constructor reads the add-button and coming-soon logo URLs
 * from Preferences once. getView binds each Company into a recycled row using one of two layouts,
 * chosen by its isShortLogo flag: a small logo with name, address and a composed city line, or a
 * single long logo with all text hidden. Both layouts fall back to the coming-soon logo when the
 * logo URL is empty or fails to load, and one DisplayImageOptions serves every logo.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<Company> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    private Context context;
    /**
     * getView loads the arrow image only when this URL, read from Preferences in the constructor,
     * is non-empty; every row then shows the same image.
     */
    private String addButtonUrl = "";

    DisplayImageOptions options;
    /**
     * Fallback logo URL, used when a company's logo URL is empty or fails to load.
     */
    private String mCommingSoonLogo;

    public SearchAdapter(Context context, List<Company> companyList) {
        super(context, 0, companyList);
        mInflater = LayoutInflater.from(context);
        this.context = context;

        addButtonUrl = Preferences.getString(Preferences.PrefType.SUBAPP_ADD, context);
        options=configureOptions();
        mCommingSoonLogo = Preferences.getString(Preferences.PrefType.CommingSoonIcon,
                this.context);

    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final View rowView;
        final ViewHolder holder;

        // A non-null convertView is a row this method inflated earlier, so its tag holds its
        // ViewHolder.
        if (convertView == null) {
            final View inflatedView;
            inflatedView = mInflater.inflate(R.layout.search_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout) inflatedView);
            rowView = inflatedView;
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        final Company item = getItem(position);
        if (!addButtonUrl.equalsIgnoreCase(""))
        ImageLoader.getInstance().displayImage(addButtonUrl, holder.img_search_arrow);


        // Flags are compared to "true" ignoring case; any other value, such as "false" or "",
        // selects the long-logo layout. Each branch sets the visibility of all five views because
        // a recycled row may come from the other layout.
        if("true".equalsIgnoreCase(item.getIsShortLogo())) {

            holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
            holder.tv_search_comapay_city.setVisibility(View.VISIBLE);
            holder.tv_search_company_title.setVisibility(View.VISIBLE);
            holder.img_profile_logo.setVisibility(View.VISIBLE);
            holder.img__long_logo.setVisibility(View.GONE);

            if (item.getIsPName().toLowerCase().equalsIgnoreCase("true")) {
                // The name is trimmed and &amp; is turned into & before Utils.getHtmlText renders
                // it; the title shows only when the isPName flag is "true".
                holder.tv_search_company_title.setText(Utils.getHtmlText(item.getPName().trim().replace("&amp;", "&")));
                holder.tv_search_company_title.setVisibility(View.VISIBLE);

            } else
                holder.tv_search_company_title.setVisibility(View.GONE);

            if (item.getIsAddress().toLowerCase().equalsIgnoreCase("true")) {
                holder.tv_search_comapay_address.setText(Utils.getHtmlText(item.getAddress().replace("&amp;", "&")));
                holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
            } else
                holder.tv_search_comapay_address.setVisibility(View.GONE);

            // Built from city, state and zip, each only when its flag is "true". With all flags
            // on, "Austin", "TX" and "78701" give "Austin, TX 78701". The comma is added only when
            // the state flag is on and the state is non-empty, so an empty state gives "Austin
            // 78701".
            String cityString = "";
            if (item.getIsCity().toLowerCase().equalsIgnoreCase("true")) {
                cityString += item.getCity().trim().replace("&amp;", "&");
                if (item.getIsState().toLowerCase().equalsIgnoreCase("true"))
                    if(item.getState().length() > 0)
                        cityString += ", ";
            }

            if (item.getIsState().toLowerCase().equalsIgnoreCase("true"))
                cityString += item.getState().trim().replace("&amp;", "&");

            // The zip flag is the only one checked for null; a null flag leaves the zip out.
            if (item.getIsZipCode() != null)
                if (item.getIsZipCode().toLowerCase().equalsIgnoreCase("true"))
                    cityString += " " + item.getZipcode().trim().replace("&amp;", "&");

            holder.tv_search_comapay_city.setText(Utils.getHtmlText(cityString));

            // An empty PLogo switches to the coming-soon URL up front. The listener handles a URL
            // that is set but fails, by loading the coming-soon logo into the same view.
            String url = item.getPLogo();
            if("".equalsIgnoreCase(item.getPLogo()))
                url = mCommingSoonLogo;
            imageLoader.displayImage(url, holder.img_profile_logo, options, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ImageView img_logo_view = (ImageView) view;
                    imageLoader.displayImage(mCommingSoonLogo, img_logo_view, options);
                }
            });

        }
        else {
            // Long-logo layout: only the wide logo view is shown, with the same empty and
            // failed-load fallback.
            holder.img__long_logo.setVisibility(View.VISIBLE);
            holder.tv_search_comapay_address.setVisibility(View.GONE);
            holder.tv_search_comapay_city.setVisibility(View.GONE);
            holder.tv_search_company_title.setVisibility(View.GONE);
            holder.img_profile_logo.setVisibility(View.GONE);

            String url = item.getPLogo();
            if("".equalsIgnoreCase(item.getPLogo()))
                url = mCommingSoonLogo;
            imageLoader.displayImage(url, holder.img__long_logo, options, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ImageView img_logo_view = (ImageView) view;
                    imageLoader.displayImage(mCommingSoonLogo, img_logo_view, options);
                }
            });
        }


        return holder.rootView;

    }

    /**
     * Shows a transparent placeholder while loading, so a recycled row does not keep the previous
     * company's logo. Caches in memory and on disk, and applies EXIF orientation.
     */
    private DisplayImageOptions configureOptions(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        return options;
    }

    /**
     * Views found by id once at inflation and kept as the row's tag, so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView img_profile_logo, img_search_arrow, img__long_logo;
        public final TextView tv_search_company_title , tv_search_comapay_address, tv_search_comapay_city;


        private ViewHolder(LinearLayout rootView, ImageView profileLogo, TextView search_company_title, TextView search_comapay_address, TextView search_comapay_city, ImageView search_arrow, ImageView img__long_logo) {
            this.rootView = rootView;
            this.img_profile_logo = profileLogo;
            this.tv_search_company_title = search_company_title;
            this.tv_search_comapay_address = search_comapay_address;
            this.tv_search_comapay_city = search_comapay_city;
            this.img_search_arrow = search_arrow;
            this.img__long_logo = img__long_logo;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView profileLogo = (ImageView) rootView.findViewById(R.id.imageView_profileLogo);
            TextView search_company_title = (TextView) rootView.findViewById(R.id.textView_search_company_title);
            TextView search_comapay_address = (TextView) rootView.findViewById(R.id.textView_search_comapay_address);
            TextView search_comapay_city = (TextView) rootView.findViewById(R.id.textView_search_comapay_city);
            ImageView search_arrow = (ImageView) rootView.findViewById(R.id.imageView_search_arrow);
            ImageView img__long_logo = (ImageView) rootView.findViewById(R.id.imageView_profileLogo_Long);
            return new ViewHolder(rootView, profileLogo, search_company_title, search_comapay_address, search_comapay_city, search_arrow, img__long_logo);
        }
    }
}
