/*
 * Lists companies under section headers for choosing sub-apps. A row is a header when the item is
 * null or its PBName equals one of the three section constants. Otherwise it is a company row with
 * a short or long logo, laid out as in the search list, plus an add or remove button for
 * non-parent companies. Taps on the row and on that button both go to one optional
 * onSubAppsItemSelectedListener, with a boolean telling which was tapped. The constructor reads
 * the coming-soon logo URL from Preferences, while the add and remove icon URLs are read on each
 * bind.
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
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SubAppsAdapter extends ArrayAdapter<Company> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    /**
     * Used for colour resources; getContext() returns the same context passed to the ArrayAdapter
     * constructor.
     */
    private Context context;

    /**
     * Optional; every click handler checks it for null before calling, so taps do nothing until
     * setOnItemSelectedListner is called.
     */
    private onSubAppsItemSelectedListener itemSelectedListener;
    DisplayImageOptions options;
    private String mCommingSoonLogo;
    /**
     * Section names matched against a Company's PBName, ignoring case, to mark header rows.
     */
    public static final String MASTERAPP = "Master App";
    public static final String MyFavorites = "My Favorites";
    public static final String Available = "Available";

    /**
     * Keeps a single listener; a later call replaces the earlier one, and null turns the callbacks
     * off.
     */
    public void setOnItemSelectedListner(onSubAppsItemSelectedListener itemSelectedListner){
        this.itemSelectedListener=itemSelectedListner;
    }

    public SubAppsAdapter(Context context, List<Company> companyList) {
        super(context, 0, companyList);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        options=configureOptions();
        // Read once here; the add and remove icon URLs, by contrast, are read from Preferences on
        // each bind.
        mCommingSoonLogo = Preferences.getString(Preferences.PrefType.CommingSoonIcon, this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        final ViewHolder holder;

        // A non-null convertView is a row inflated here earlier, header or company, so each branch
        // below must reset the views the other kind changes.
        if(convertView==null) {
            final View inflatedView;
            inflatedView = mInflater.inflate(R.layout.subapps_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout) inflatedView);
            rowView= inflatedView;
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView=convertView;
        }

        // The null test comes first, so getPBName is never called on a null item. A PBName of "my
        // favorites" makes a header because the match ignores case; any other non-null item
        // becomes a company row.
        final Company item = getItem(position);
        // Section header rows
        if(item == null
                || item.getPBName().equalsIgnoreCase(MASTERAPP)
                || item.getPBName().equalsIgnoreCase(MyFavorites)
                || item.getPBName().equalsIgnoreCase(Available)
                ){
            // A header shows only the address text view, which holds the section name from
            // getPName (empty for a null row). The row click listener is cleared so a header taps
            // to nothing, even on a view recycled from a company row.
            holder.img__long_logo.setVisibility(View.GONE);
            holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
            holder.tv_search_comapay_city.setVisibility(View.GONE);
            holder.tv_search_company_title.setVisibility(View.GONE);
            holder.img_profile_logo.setVisibility(View.GONE);
            holder.tv_search_comapay_address.setText(item == null ? "" : item.getPName());
            // Header rows set the app background colour and company rows set white, each on every
            // bind, since one recycled view can serve both kinds.
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.app_bg_color));
            // The arrow is hidden for headers; company rows set its visibility again at the end of
            // their branch.
            holder.img_search_arrow.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(null);
        }else if(item != null) {

            // Here a null isShortLogo flag is checked first. As in the search list, any flag other
            // than "true", null included, shows the long logo.
            if(item.getIsShortLogo() != null && item.getIsShortLogo().toLowerCase().equalsIgnoreCase("true")) {

                holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
                holder.tv_search_comapay_city.setVisibility(View.VISIBLE);
                holder.tv_search_company_title.setVisibility(View.VISIBLE);
                holder.img_profile_logo.setVisibility(View.VISIBLE);
                holder.img__long_logo.setVisibility(View.GONE);

                // From here the title, address and city line are built exactly as in the search
                // list: flags are compared to "true" ignoring case, &amp; is turned into &, and
                // HTML is rendered through Utils.getHtmlText.
                if (item.getIsPName().toLowerCase().equalsIgnoreCase("true")) {
                    holder.tv_search_company_title.setText(Utils.getHtmlText(item.getPName().trim().replace("&amp;", "&")));
                    holder.tv_search_company_title.setVisibility(View.VISIBLE);

                } else
                    holder.tv_search_company_title.setVisibility(View.GONE);

                if (item.getIsAddress().toLowerCase().equalsIgnoreCase("true")) {
                    holder.tv_search_comapay_address.setText(Utils.getHtmlText(item.getAddress().replace("&amp;", "&")));
                    holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
                } else
                    holder.tv_search_comapay_address.setVisibility(View.GONE);

                // With city "Austin", state "TX", zip "78701" and all flags on, the line reads
                // "Austin, TX 78701"; an empty state drops the comma.
                String cityString = "";
                if (item.getIsCity().toLowerCase().equalsIgnoreCase("true")) {
                    cityString += item.getCity().trim().replace("&amp;", "&");
                    if (item.getIsState().toLowerCase().equalsIgnoreCase("true"))
                        if(item.getState().length() > 0)
                            cityString += ", ";
                }

                if (item.getIsState().toLowerCase().equalsIgnoreCase("true"))
                    cityString += item.getState().trim().replace("&amp;", "&");

                // Only the zip flag is null-checked before use; a null flag leaves the zip out.
                if (item.getIsZipCode() != null)
                    if (item.getIsZipCode().toLowerCase().equalsIgnoreCase("true"))
                        cityString += " " + item.getZipcode().trim().replace("&amp;", "&");

                holder.tv_search_comapay_city.setText(Utils.getHtmlText(cityString));

                // An empty logo URL uses the coming-soon logo. A URL that fails to load is
                // replaced by the coming-soon logo in the same view through the listener.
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
                // Long-logo layout: the wide logo view alone is shown, with the same empty and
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

            // Only companies whose isParent flag is not "true" get the add or remove button.
            if (!item.getIsParent().toLowerCase().equalsIgnoreCase("true")) {
                // An added company shows the delete icon and any other company the add icon. Both
                // taps send onItemSelected(item, false), so the receiver must tell add from remove
                // by the Company alone.
                if (item.isAdded()) {
                    imageLoader.displayImage(Preferences.getString(Preferences.PrefType.SUBAPP_DELETE, getContext()), holder.img_search_arrow, options);
                    holder.img_search_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemSelectedListener != null)
                                itemSelectedListener.onItemSelected(item, false);
                        }
                    });
                } else {
                    holder.img_search_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemSelectedListener != null)
                                itemSelectedListener.onItemSelected(item, false);
                        }
                    });
                    imageLoader.displayImage(Preferences.getString(Preferences.PrefType.SUBAPP_ADD, getContext()), holder.img_search_arrow, options);
                }


            } else {
                // The click handler and the image are cleared, so a recycled row's add or remove
                // icon does not stay on the button.
                holder.img_search_arrow.setOnClickListener(null);
                imageLoader.cancelDisplayTask(holder.img_search_arrow);
                holder.img_search_arrow.setImageDrawable(null);
            }
            // A white background undoes the header colour a recycled view may carry.
            holder.rootView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            // A new listener is set on every bind, so a tap reports the item last bound to this
            // view, with true for a row tap.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (itemSelectedListener != null) itemSelectedListener.onItemSelected(item,true);
                }
            });
            // The add/remove button is hidden for app id 54
            holder.img_search_arrow.setVisibility(getContext().getString(R.string.app_id).equalsIgnoreCase("54") ? View.GONE : View.VISIBLE);
        }

        return holder.rootView;

    }

    /**
     * Alternative binding of the two layouts. When isShortLogo is "true" it fills the title,
     * address and city as getView does and ends with the profile logo invisible but still taking
     * space. Otherwise it logs and makes the three texts and the profile logo invisible. It loads
     * no images and touches neither the long logo nor the button.
     */
    private void bindToViews(final ViewHolder holder, final Company item){
        if(item.getIsShortLogo().toLowerCase().equalsIgnoreCase("true")) {
            if(item.getIsPName().toLowerCase().equalsIgnoreCase("true")) {
                holder.tv_search_company_title.setText(Utils.getHtmlText(item.getPName().trim().replace("&amp;", "&")));
                holder.tv_search_company_title.setVisibility(View.VISIBLE);
            }else
                holder.tv_search_company_title.setVisibility(View.GONE);
            if(item.getIsAddress().toLowerCase().equalsIgnoreCase("true")) {
                holder.tv_search_comapay_address.setText(Utils.getHtmlText(item.getAddress().replace("&amp;", "&")));
                holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
            }else
                holder.tv_search_comapay_address.setVisibility(View.GONE);

            String cityString = "";
            if(item.getIsCity().toLowerCase().equalsIgnoreCase("true")){
                cityString += item.getCity().trim().replace("&amp;","&");
                if (item.getIsState().toLowerCase().equalsIgnoreCase("true"))
                    if (item.getState().length() > 0)
                        cityString += ", ";
            }
            if (item.getIsState().toLowerCase().equalsIgnoreCase("true"))
                cityString += item.getState().trim().replace("&amp;","&");

            if(item.getIsZipCode() != null)
                if(item.getIsZipCode().toLowerCase().equalsIgnoreCase("true"))
                    cityString += " " + item.getZipcode().trim().replace("&amp;","&");

            holder.tv_search_comapay_city.setText(Utils.getHtmlText(cityString));
            holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
            holder.tv_search_comapay_city.setVisibility(View.VISIBLE);
            holder.tv_search_company_title.setVisibility(View.VISIBLE);
            holder.img_profile_logo.setVisibility(View.VISIBLE);

            holder.img_profile_logo.setVisibility(View.INVISIBLE);
        }else
        {
            LogUtils.LOGE("adapter","long logo");
            holder.img_profile_logo.setVisibility(View.VISIBLE);
            holder.tv_search_comapay_address.setVisibility(View.INVISIBLE);
            holder.tv_search_comapay_city.setVisibility(View.INVISIBLE);
            holder.tv_search_company_title.setVisibility(View.INVISIBLE);
            holder.img_profile_logo.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Same image options as the search list: a transparent placeholder while loading, memory and
     * disk caching, and EXIF orientation applied.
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
     * Views of one row, found by id once at inflation; the same holder serves header and company
     * rows.
     */
    private static class ViewHolder {
        public  final LinearLayout rootView;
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

    /**
     * isItemClick is true for a tap on the row and false for a tap on the add or remove button.
     */
    public interface onSubAppsItemSelectedListener{
        void onItemSelected(Company company, boolean isItemClick);
    }
}
