/*
 * Renders Company rows for a search list. getView reuses each row's views through a ViewHolder
 * stored in the view's tag. Each row has one of two layouts. If the company's short-logo flag is
 * "True", the row shows the small logo and name, address and location lines, each switched on by
 * its own string flag. Any other value shows only the long logo.
 */
package com.jalbevo.uspdhub.fragments;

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
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class SearchAdapter_New extends ArrayAdapter<Company> {

    private Context mContext;
    /**
     * getCount and getItem read this list directly, and getCount reports 0 when it is null.
     */
    private List<Company> mList;

    public SearchAdapter_New(Context context, int resource, List<Company> list) {

        super(context, resource, list);

        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Company getItem(int position) {

        // The position must be within mList; List.get throws otherwise.
        return mList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // The ViewHolder is filled only when a row is first inflated; recycled rows get it back
        // from the tag, so every visibility must be set again below for each position.
        LayoutInflater li = LayoutInflater.from(mContext);
        if (convertView == null) {
            vh = new ViewHolder();

            // inflate the layout
            convertView = li.inflate(R.layout.search_list_item, null);

            // set up the ViewHolder

            vh.img_profile_logo = (ImageView) convertView.findViewById(R.id.imageView_profileLogo);
            vh.tv_search_company_title = (TextView) convertView.findViewById(R.id.textView_search_company_title);
            vh.tv_search_comapay_address = (TextView) convertView.findViewById(R.id.textView_search_comapay_address);
            vh.tv_search_comapay_city = (TextView) convertView.findViewById(R.id.textView_search_comapay_city);
            vh.img_search_arrow = (ImageView) convertView.findViewById(R.id.imageView_search_arrow);
            vh.img__long_logo =(ImageView)convertView.findViewById(R.id.imageView_profileLogo_Long);

            // store the holder with the view.

            convertView.setTag(vh);

        } else {

            // reuse the stored ViewHolder instead of calling findViewById() again
            vh = (ViewHolder) convertView.getTag();

        }


        final Company company = mList.get(position);


        String isShortLogo = company.getIsShortLogo();
        // Only a case-insensitive "True" selects the text layout; "false" or any other string
        // falls to the long-logo branch.
        if (isShortLogo.equalsIgnoreCase("True")) {
            vh.tv_search_comapay_address.setVisibility(View.VISIBLE);
            vh.tv_search_comapay_city.setVisibility(View.VISIBLE);
            vh.tv_search_company_title.setVisibility(View.VISIBLE);
            vh.img_profile_logo.setVisibility(View.VISIBLE);
            vh.img__long_logo.setVisibility(View.GONE);

            String companyName, companyAdress, companyCity, companyState, companyZipcode, isCompanyName, isCompanyAdress, isCompanyCity, isComPanyState, isCompanyZipCode;

            // Each display flag is a string compared case-insensitively with "true"; any other
            // value hides that line.
            isCompanyName = company.getIsPName().toLowerCase();
            if (isCompanyName.equalsIgnoreCase("true")) {
                companyName = company.getPName().trim();
                // Escaped ampersands are turned back into "&" before the text is passed to
                // Utils.getHtmlText.
                companyName = companyName.replace("&amp;", "&");
                vh.tv_search_company_title.setText(Utils.getHtmlText(companyName));
                vh.tv_search_company_title.setVisibility(View.VISIBLE);
            } else {
                vh.tv_search_company_title.setVisibility(View.GONE);
            }

            isCompanyAdress = company.getIsAddress().toLowerCase();
            if (isCompanyAdress.equalsIgnoreCase("true")) {
                companyAdress = company.getAddress();
                companyAdress = companyAdress.replace("&amp;", "&");
                vh.tv_search_comapay_address.setText(Utils.getHtmlText(companyAdress));

                vh.tv_search_comapay_address.setVisibility(View.VISIBLE);
            } else {
                vh.tv_search_comapay_address.setVisibility(View.GONE);
            }

            isCompanyCity = company.getIsCity().toLowerCase();
            isComPanyState = company.getIsState().toLowerCase();
            isCompanyZipCode = company.getIsZipCode();

            // City, state and zip are joined into one line. With all three flags true and the
            // values "Austin", "TX" and "78701", it reads "Austin, TX 78701". The comma is added
            // only when the state flag is true and the state is non-empty.
            String locationTxt = "";
            if (isCompanyCity.equalsIgnoreCase("true")) {
                companyCity = company.getCity().trim();
                companyCity = companyCity.replace("&amp;", "&");
                locationTxt += companyCity;
                if (isComPanyState.equalsIgnoreCase("true") && company.getState().length() > 0) {
                    locationTxt += ", ";
                }
            }

            if (isComPanyState.equalsIgnoreCase("true")) {
                companyState = company.getState().trim();
                companyState = companyState.replace("&amp;", "&");
                locationTxt += companyState;
            }

            // Unlike the other flags, the zip flag is null-checked. The zip always gets a leading
            // space, so with only the zip shown the line is " 78701".
            if (isCompanyZipCode != null && isCompanyZipCode.toLowerCase().equalsIgnoreCase("true")) {
                companyZipcode = company.getZipcode().trim();
                companyZipcode = companyZipcode.replace("&amp;", "&");
                locationTxt += " " + companyZipcode;
            }
            vh.tv_search_comapay_city.setText(Utils.getHtmlText(locationTxt));
        }

        else{
            // The long-logo layout hides every text line and the small logo.
            vh.img__long_logo.setVisibility(View.VISIBLE);
            vh.tv_search_comapay_address.setVisibility(View.GONE);
            vh.tv_search_comapay_city.setVisibility(View.GONE);
            vh.tv_search_company_title.setVisibility(View.GONE);
            vh.img_profile_logo.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views so they are looked up once per inflated row rather than on every
     * getView call.
     */
    class ViewHolder {
        LinearLayout rootView;
        ImageView img_profile_logo, img_search_arrow,img__long_logo;
        TextView tv_search_company_title, tv_search_comapay_address, tv_search_comapay_city;
    }


}
