/*
 * Loads the forms of a business from the server and shows them as one flat list in which each
 * category heading is followed by its forms. getAllForms sends the request on first view and on
 * swipe-to-refresh; its callback passes the forms and categories to bindToListView, which rebuilds
 * mRows through FormMapper and hands the result to the base fragment. The adapter draws from
 * mRows, so a clicked position indexes straight into it. A missing company, no network, an error
 * code or a failed call each end in an empty list.
 */
package com.jalbevo.uspdhub.formodule.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.CategoryRowsAdapter;
import com.jalbevo.uspdhub.formodule.models.FormCategory;
import com.jalbevo.uspdhub.formodule.models.FormItem;
import com.jalbevo.uspdhub.formodule.response.list.Category;
import com.jalbevo.uspdhub.formodule.response.list.FormDataResponse;
import com.jalbevo.uspdhub.formodule.response.list.GetAllFormsResponseData;
import com.jalbevo.uspdhub.fragments.BaseFragment;
import com.jalbevo.uspdhub.mapper.FormMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.forms.AllFormsRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The forms tool of a business: its forms (Forms/GetAllForms) under their categories. A tap on a
 * form opens it in FormModuleActivity.
 */
public class FormModuleListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Category headings and their forms, in list order.
     */
    private final List<Object> mRows = new ArrayList<>();
    /**
     * Built over mRows, which bindToListView clears and refills in place rather than replacing.
     */
    private FormListAdapter mAdapter;
    /**
     * Read from the arguments, then sent both in the list request and to each form that is opened.
     */
    private String mUserModuleId;

    /**
     * Adds the user module id to the shared tool arguments so onCreate can read it back.
     */
    public static FormModuleListFragment newInstance(Company company, String title, String imgUrl,
                                                     String emptyMessage, String userModuleId) {
        FormModuleListFragment fragment = new FormModuleListFragment();
        Bundle args = toolArguments(company, title, imgUrl, emptyMessage);
        args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // Without arguments mUserModuleId stays null.
        if (arg != null) {
            readToolArguments(arg);
            mUserModuleId = arg.getString(BundleUtils.KEY_USER_MODULE_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_list, container, false);
        findViewInToolFragment(view);
        // Created before the first getAllForms so bindToListView always has an adapter to pass on.
        mAdapter = new FormListAdapter(getActivity(), mRows);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllForms();
            }
        });
        // Shown for the first load; bindToListView calls stopProgress on every outcome while the
        // fragment is attached.
        showProgreesBar();
        getAllForms();
        return view;
    }

    private void getAllForms() {
        // With no company there is nothing to request, so the list is emptied with no message;
        // with a company but no network, a toast explains the empty list.
        if (mCompany == null || !NetworkConnection.isNetworkAvailable(getActivity())) {
            if (mCompany != null) {
                Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
            }
            bindToListView(null, null);
            return;
        }
        AllFormsRequest request = new AllFormsRequest(mCompany.getPID(), mUserModuleId, getString(R.string.app_id),
                Preferences.getUniqueID(getActivity()), Preferences.getDeviceID(getActivity()), getString(R.string.device_type));
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiService.getAllForms(request).enqueue(new Callback<GetAllFormsResponseData>() {
            @Override
            public void onResponse(Call<GetAllFormsResponseData> call, Response<GetAllFormsResponseData> response) {
                // The reply can arrive after the fragment has left its activity, where getString
                // and getActivity no longer work, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                GetAllFormsResponseData data = response.body();
                if (response.isSuccessful()) {
                    // No content (204) leaves the body null: no forms.
                    bindToListView(data == null ? null : data.getForms(), data == null ? null : data.getCategories());
                } else {
                    // Any non-2xx code empties the list first, then shows the error dialog for
                    // that code.
                    bindToListView(null, null);
                    ErrorUtil.showErrorDialog(response.code(), getActivity());
                }
            }

            @Override
            public void onFailure(Call<GetAllFormsResponseData> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                bindToListView(null, null);
                // Network errors and unreadable replies land here; the exception's message is
                // shown as a toast.
                Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Each category that holds forms, followed by its forms. A form of no listed category is not
     * shown.
     */
    private void bindToListView(List<FormDataResponse> forms, List<Category> categories) {
        stopProgress();
        mRows.clear();
        // Null lists become empty ones so the mapper always receives a list.
        List<FormItem> formItems = FormMapper.mapFormItem(forms == null ? Collections.<FormDataResponse>emptyList() : forms);
        List<FormCategory> formCategories = FormMapper.mapFormCategory(
                categories == null ? Collections.<Category>emptyList() : categories, formItems);
        // Example: category A with two forms and category B with none give the rows [A, a1, a2]; B
        // is left out.
        for (FormCategory formCategory : formCategories) {
            if (!formCategory.getFormList().isEmpty()) {
                mRows.add(formCategory);
                mRows.addAll(formCategory.getFormList());
            }
        }
        // The flag is true when no category had forms, for example after any of the failure paths.
        showListRows(mAdapter, mRows.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match mRows because the adapter was built over that same list.
        Object row = mRows.get(position);
        // Heading rows are ignored; only form rows open a form.
        if (row instanceof FormItem) {
            // Not opened from an add-on page, so there is no item id.
            FormModuleActivity.startActivity(getActivity(), mCompany, ((FormItem) row).getFormID(), "", mUserModuleId);
        }
    }

    /**
     * Category heading rows and form rows; only form rows can be tapped.
     */
    private static class FormListAdapter extends CategoryRowsAdapter {

        FormListAdapter(Context context, List<Object> rows) {
            super(context, rows, FormCategory.class);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows of TYPE_CATEGORY are cast to FormCategory and the rest to FormItem, so mRows
            // must hold only these two types.
            if (getItemViewType(position) == TYPE_CATEGORY) {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_form_category, parent, false);
                }
                FormCategory category = (FormCategory) mRows.get(position);
                ((TextView) convertView.findViewById(R.id.textView_form_category_name)).setText(Utils.getHtmlText(category.getCategoryName()));
                showImage((ImageView) convertView.findViewById(R.id.imageView_form_category_icon), category.getCategoryIcon());
            } else {
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_form, parent, false);
                }
                FormItem form = (FormItem) mRows.get(position);
                ((TextView) convertView.findViewById(R.id.textView_form_title)).setText(Utils.getHtmlText(form.getFormTitle()));
                TextView description = (TextView) convertView.findViewById(R.id.textView_form_description);
                String text = Utils.getHtmlText(form.getFormDescription());
                description.setText(text);
                // Hides the description line when the converted text is empty, so the title stands
                // alone.
                description.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
                showImage((ImageView) convertView.findViewById(R.id.imageView_form_thumbnail), form.getFormThumbnail());
            }
            return convertView;
        }

        private static void showImage(ImageView imageView, String url) {
            // Hiding the view also keeps a recycled row from showing the previous row's picture.
            if (url != null && url.length() > 0) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(url, imageView, Utils.configureOptions());
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
