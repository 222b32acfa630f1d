/*
 * Binds each stored business to a row and keeps a list of tools for each business, so that each
 * row can show the total of its new items. The constructor starts one tools query per business.
 * Each answer fills mToolsByPid and refreshes the list, so counts appear as the queries finish.
 * getView reads the tick, logo layout and count again on every bind. The delete-mode flag and the
 * companies' checked marks are the shared state that setOnDeleteMode, setOffDeleteMode and the
 * tick listener change.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Tool;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored businesses, in rows like the search list, each with the number of new items in its
 * tools. In delete mode every row shows a tick box; the ticks are kept on the companies
 * (Company.isChecked), which getCompanies hands back.
 */
public class FavoritiesAdapter extends ArrayAdapter<Company> {

    private LayoutInflater mInflater;
    private List<Company> mCompanies;
    private boolean isDeleteMode;
    private DisplayImageOptions options;
    /**
     * Fallback logo URL, read once from the preferences. It is used when a business has no logo
     * and when loading its logo fails.
     */
    private String mCommingSoonLogo;
    /**
     * The tools of each business by PID, read once; the counts are read from the preferences at
     * every bind, so notifyDataSetChanged shows counts cleared since.
     */
    private Map<String, List<Tool>> mToolsByPid = new HashMap<>();

    public FavoritiesAdapter(Context context, List<Company> companies, DatabaseQueryManager databaseQueryManager) {
        super(context, 0, companies);
        mInflater = LayoutInflater.from(context);
        mCompanies = companies;
        options = Utils.configureOptions();
        mCommingSoonLogo = Preferences.getString(Preferences.PrefType.CommingSoonIcon, context);
        // With a null list or a null manager no tools are read, so every row's count stays 0.
        if (companies != null && databaseQueryManager != null) {
            for (Company company : companies) {
                final String pid = company.getPID();
                // The manager reports on the main thread, so put and notifyDataSetChanged run
                // there. The PID is copied into a final local so that each callback stores its
                // tools under its own business.
                databaseQueryManager.fetchTools(Constants.FETCH_BUSINESS_TOOLS, new DbQueryCallback<List<Tool>>() {
                    @Override
                    public void onQueryCompleted(int queryId, List<Tool> result) {
                        if (result != null) {
                            mToolsByPid.put(pid, result);
                            notifyDataSetChanged();
                        }
                    }

                    // A failed read leaves the business without tools, so its row never shows a
                    // count.
                    @Override
                    public void onQueryResultsFailed(int queryId, String message) {
                    }
                }, pid);
            }
        }
    }

    public List<Company> getCompanies() {
        return mCompanies;
    }

    public void setOnDeleteMode() {
        // Only the flag changes here; ticks already on the companies stay until setOffDeleteMode
        // clears them.
        isDeleteMode = true;
        notifyDataSetChanged();
    }

    /**
     * Leaving delete mode drops the ticks, so the next delete starts with none.
     */
    public void setOffDeleteMode() {
        isDeleteMode = false;
        if (mCompanies != null) {
            for (Company company : mCompanies) {
                company.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.favorites_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Company company = getItem(position);

        // The listener is removed before setChecked. Otherwise the recycled row's old listener
        // would write this item's state into the company the row showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(company.isChecked());
        holder.checkBox.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
        // Ticks go straight onto the company, which is how getCompanies hands the selection back
        // to the caller.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                company.setChecked(isChecked);
            }
        });

        String url = company.getPLogo();
        // A null or empty logo URL falls back to the coming-soon logo.
        if (url == null || url.equals("")) {
            url = mCommingSoonLogo;
        }
        // With a short logo, the small image shows beside the name, address and city lines, and
        // each line shows only when its flag is "true" in any case. Otherwise the long logo fills
        // the row and all three text lines are hidden.
        if ("true".equalsIgnoreCase(company.getIsShortLogo())) {
            holder.imgLongLogo.setVisibility(View.GONE);
            holder.imgLogo.setVisibility(View.VISIBLE);
            holder.tvTitle.setVisibility("true".equalsIgnoreCase(company.getIsPName()) ? View.VISIBLE : View.GONE);
            holder.tvTitle.setText(Utils.getHtmlText(company.getPName()));
            holder.tvAddress.setVisibility("true".equalsIgnoreCase(company.getIsAddress()) ? View.VISIBLE : View.GONE);
            holder.tvAddress.setText(Utils.getHtmlText(company.getAddress()));
            holder.tvCity.setVisibility(View.VISIBLE);
            holder.tvCity.setText(Utils.getHtmlText(getCityLine(company)));
            displayLogo(url, holder.imgLogo);
        } else {
            holder.imgLongLogo.setVisibility(View.VISIBLE);
            holder.imgLogo.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvAddress.setVisibility(View.GONE);
            holder.tvCity.setVisibility(View.GONE);
            displayLogo(url, holder.imgLongLogo);
        }

        // Until the business's tools query has answered, getNewItemsCount gives 0 and the count
        // view stays hidden.
        int count = getNewItemsCount(company.getPID());
        if (count > 0) {
            holder.tvCount.setText(String.valueOf(count));
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * "City, State Zip" from the parts the business shows, e.g. "Austin, TX 78701".
     */
    private String getCityLine(Company company) {
        String line = "";
        // The state counts only when its flag is "true" and its value is not null. The same test
        // decides both the comma and the state text.
        boolean showState = "true".equalsIgnoreCase(company.getIsState()) && company.getState() != null;
        if ("true".equalsIgnoreCase(company.getIsCity()) && company.getCity() != null) {
            line = company.getCity().trim();
            // The comma is added only when a non-empty state follows, so a city alone, e.g.
            // "Austin", has no trailing comma.
            if (showState && company.getState().trim().length() > 0) {
                line = line + ", ";
            }
        }
        if (showState) {
            line = line + company.getState().trim();
        }
        // When the zip is shown but the city is not, this step adds a leading space, e.g. state
        // hidden and zip "78701" gives " 78701".
        if ("true".equalsIgnoreCase(company.getIsZipCode()) && company.getZipcode() != null) {
            line = line + " " + company.getZipcode().trim();
        }
        // The final trim drops that leading space, so " 78701" becomes "78701".
        return line.trim();
    }

    private void displayLogo(String url, ImageView imageView) {
        // If the load fails, the fallback logo is loaded into the same view with no listener, so a
        // failing fallback is not tried again.
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageLoader.getInstance().displayImage(mCommingSoonLogo, (ImageView) view, options);
            }
        });
    }

    /**
     * The new items of all the business's tools, counted as the tools pager counts them: add-ons
     * by their user module ID, the private forms add-on never, the other tools by their ID.
     */
    private int getNewItemsCount(String pid) {
        // This is null until the business's tools query has answered.
        List<Tool> tools = mToolsByPid.get(pid);
        if (tools == null) {
            return 0;
        }
        int count = 0;
        for (Tool tool : tools) {
            // A null ID is read as "" so that the comparisons below cannot throw.
            String id = tool.getID() == null ? "" : tool.getID();
            if (id.equalsIgnoreCase("PrivateFormsModuleAddOnsTab")) {
                continue;
            }
            // These add-on tabs share one ID, so their counts are kept by user module ID. For
            // example, two AddOnTab tools with user modules A and B add the counts stored for A
            // and for B.
            if (id.equalsIgnoreCase("AddOnTab") || id.equalsIgnoreCase("PrivateAddOnTab")
                    || id.equalsIgnoreCase("PrivateCallAddOnsTab") || id.equalsIgnoreCase("PublicCallAddOnsTab")
                    || id.equalsIgnoreCase("PrivateSmartConnectAddOnsTab")) {
                count += Preferences.getNewlyAddedCount(getContext(), pid, tool.getUserModuleID());
            } else {
                count += Preferences.getNewlyAddedCount(getContext(), pid, id);
            }
        }
        return count;
    }

    /**
     * Holds the row's views so that a recycled row skips the findViewById calls.
     */
    private static class ViewHolder {
        final CheckBox checkBox;
        final ImageView imgLogo, imgLongLogo;
        final TextView tvTitle, tvAddress, tvCity, tvCount;

        ViewHolder(View rowView) {
            checkBox = (CheckBox) rowView.findViewById(R.id.checkBox_favorite);
            imgLogo = (ImageView) rowView.findViewById(R.id.imageView_profileLogo);
            imgLongLogo = (ImageView) rowView.findViewById(R.id.imageView_profileLogo_Long);
            tvTitle = (TextView) rowView.findViewById(R.id.textView_search_company_title);
            tvAddress = (TextView) rowView.findViewById(R.id.textView_search_comapay_address);
            tvCity = (TextView) rowView.findViewById(R.id.textView_search_comapay_city);
            tvCount = (TextView) rowView.findViewById(R.id.textView_fav_count);
        }
    }
}
